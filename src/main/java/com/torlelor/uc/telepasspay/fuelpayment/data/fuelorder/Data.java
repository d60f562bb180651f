/*
 * Plain mutable holder for a fuel order's payment code, expiration date, validity time and
 * transaction id, with one getter and setter per field. No checks or conversions are applied.
 */
package com.torlelor.uc.telepasspay.fuelpayment.data.fuelorder;

public class Data {

    private String paymentCode;

    /**
     * Primitive longs default to 0 until set, so an unset value cannot be told apart from an
     * explicit zero.
     */
    private long expirationDate;

    private long validityTime;

    private String txId;

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public long getValidityTime() {
        return validityTime;
    }

    public void setValidityTime(long validityTime) {
        this.validityTime = validityTime;
    }

    public String getTxID() {
        return txId;
    }

    /**
     * Accessor names use "TxID" while the field is txId, which matters to anything that maps by
     * property or field name.
     */
    public void setTxID(String txId) {
        this.txId = txId;
    }


}
