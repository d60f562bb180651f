package com.torlelor.uc.myecontrol.models;

/**
 * Result part of every eControl answer: result code, sub code and error text.
 */
public class Status {
    private int resultCode;
    private int subCode;
    private String errorMsg;

    public Status(int resultCode, int subCode, String errorMsg) {
        this.resultCode = resultCode;
        this.subCode = subCode;
        this.errorMsg = errorMsg;
    }
}
