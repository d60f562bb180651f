/*
 * Wraps a list of charging schedules together with the result code, subcode and error message held
 * by Status. The list is stored as passed, with no copy or null check.
 */
package com.torlelor.uc.myecontrol.models.response;

import com.torlelor.common.ucSecureStore.ChargingSchedule;
import com.torlelor.uc.myecontrol.models.Status;

import java.util.List;

public class ChargingSchedulesResponse extends Status {
    private List<ChargingSchedule> schedules;

    /**
     * Fills the status fields with 0, 0 and a null error message.
     */
    public ChargingSchedulesResponse(List<ChargingSchedule> schedules) {
        super(0, 0, null);
        this.schedules = schedules;
    }

    public ChargingSchedulesResponse(int resultCode, int subCode, String errorMsg,
                     List<ChargingSchedule> schedules) {
        super(resultCode, subCode, errorMsg);
        this.schedules = schedules;
    }

    public List<ChargingSchedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<ChargingSchedule> schedules) {
        this.schedules = schedules;
    }
}
