/*
 * Pairs an ElectricVehicle with the result code, subcode and error message held by Status. The
 * short constructor fills those fields with 0, 0 and null.
 */
package com.torlelor.uc.myecontrol.models.response;

import com.torlelor.common.ucSecureStore.ElectricVehicle;
import com.torlelor.uc.myecontrol.models.Status;

public class ChargingStatusResponse extends Status {
    private ElectricVehicle ev;

    public ChargingStatusResponse(ElectricVehicle ev) {
        super(0, 0, null);
        this.ev = ev;
    }

    public ChargingStatusResponse(int resultCode, int subCode, String errorMsg,
                                  ElectricVehicle ev) {
        super(resultCode, subCode, errorMsg);
        this.ev = ev;
    }

    public ElectricVehicle getEv() {
        return ev;
    }

    public void setEv(ElectricVehicle ev) {
        this.ev = ev;
    }
}
