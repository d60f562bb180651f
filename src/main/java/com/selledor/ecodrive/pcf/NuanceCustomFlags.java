/*
 * Keeps one shared record of where the set-access-token step stands, as one of four int states,
 * plus a transient background flag. Every state change, including reset, notifies registered
 * Observers, so other code can react without polling.
 */
package com.selledor.ecodrive.pcf;

import java.util.Observable;

public class NuanceCustomFlags extends Observable {

    private static NuanceCustomFlags instance;
    public static final int SETACCESSTOKEN_NOT_INITIATED = 0;
    public static final int SETACCESSTOKEN_IN_PROGRESS = 1;
    public static final int SETACCESSTOKEN_COMPLETED = 2;
    public static final int SETACCESSTOKEN_FAILED = 3;
    /**
     * Starts at not-initiated; the setter does not check the range, so any int is stored.
     */
    private int setAccessTokenState = SETACCESSTOKEN_NOT_INITIATED;

    /* Transient flags */
    public boolean performSetAccessTokenInBackground = false;

    private NuanceCustomFlags(){

    }

    public static NuanceCustomFlags getInstance(){
        if(instance == null){
            instance = new NuanceCustomFlags();
        }
        return instance;
    }

    public void reset(){
        performSetAccessTokenInBackground = false;
        setSetAccessTokenState(SETACCESSTOKEN_NOT_INITIATED);
    }

    public int getSetAccessTokenState() {
        return setAccessTokenState;
    }

    public void setSetAccessTokenState(int setAccessTokenState) {
        this.setAccessTokenState = setAccessTokenState;
        // Observable only delivers notifyObservers after setChanged, so dropping this line would
        // silence every observer.
        setChanged();
        notifyObservers();
    }
}
