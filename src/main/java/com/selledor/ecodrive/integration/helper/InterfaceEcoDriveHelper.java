/*
 * Keeps one process-wide EcoDriveObj in a static field. getInstance lazily creates an
 * EcoDriveObjInfoService on first use, and setMyCarObj overwrites that same static field, so later
 * getInstance calls return the replacement.
 */
package com.selledor.ecodrive.integration.helper;

import com.selledor.ecodrive.integration.EcoDriveObj;
import com.selledor.ecodrive.integration.EcoDriveObjInfoService;

public class InterfaceEcoDriveHelper {
    private static EcoDriveObj ecoDriveObj;
    public static boolean ENABLED_LOG;


    public static EcoDriveObj getInstance() {
        // The null check makes creation lazy; after the first call every caller gets the same
        // object.
        if(ecoDriveObj ==null) {
            ecoDriveObj=new EcoDriveObjInfoService();
        }
        return ecoDriveObj;
    }

    public EcoDriveObj getEcoDriveObj() {
        return ecoDriveObj;
    }

    @SuppressWarnings("unused")
    public void setMyCarObj(EcoDriveObj ef) {
        // Writes the static field, so the change affects all callers, not just this helper
        // instance.
        ecoDriveObj = ef;
    }

}
