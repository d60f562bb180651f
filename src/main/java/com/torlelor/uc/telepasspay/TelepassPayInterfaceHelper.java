/*
 * Lazily builds one shared TelepassPayObj, an info-service instance, on the first getInstance call
 * and reuses it afterwards.
 */
package com.torlelor.uc.telepasspay;

public class TelepassPayInterfaceHelper {
    private static TelepassPayObj telepassPayObj;

    public static TelepassPayObj getInstance(){
        if(telepassPayObj == null){
            telepassPayObj = new TelepassPayObjInfoService();
        }
        return telepassPayObj;
    }
}
