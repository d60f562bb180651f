/*
 * Element type of the price Datum's amountDetail list; it adds only a constructor that forwards a
 * BaseTariffDetail to the superclass.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.parkingprice;

import com.torlelor.uc.telepasspay.parkingpayment.data.common.BaseTariffDetail;

public class AmountDetail extends BaseTariffDetail {

    public AmountDetail(BaseTariffDetail baseTariffDetail) {
        super(baseTariffDetail);
    }
}
