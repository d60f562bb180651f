package com.torlelor.uc.myjourney;

/**
 * La classe si occupa di fornire un' istanza della classe che invoca il modulo MyJourney
 */
public final class MyJourneyInterfaceHelper {

    private static MyJourneyObj myJourneyObj;

    /**
     * Lazily creates one MyJourneyObjInfoService and returns that same object on every later call.
     */
    public static MyJourneyObj getInstance() {
        if (myJourneyObj == null) {
            myJourneyObj = new MyJourneyObjInfoService();
        }
        return myJourneyObj;
    }
}
