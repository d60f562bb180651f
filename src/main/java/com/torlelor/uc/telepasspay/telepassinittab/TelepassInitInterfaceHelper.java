/*
 * Lazily creates one TelepassInitObjInfoService and returns that same object on every later call,
 * so all callers share its session-backed state.
 */
package com.torlelor.uc.telepasspay.telepassinittab;

public class TelepassInitInterfaceHelper {


    private static TelepassInitObj telepassInitObj;

    public static TelepassInitObj getInstance(){
        if (telepassInitObj==null){
            telepassInitObj = new TelepassInitObjInfoService();
        }
        return  telepassInitObj;
    }
}
