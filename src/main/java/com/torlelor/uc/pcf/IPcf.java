package com.torlelor.uc.pcf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of the bound PcfWrapperService. The service runs in the app's own process, so the
 * binder handed to onServiceConnected is the Stub itself and callers cast it to IPcf.Stub.
 */
public interface IPcf extends IInterface {

    /** Loads (or reuses) the PCF manager; false when it cannot be created. */
    boolean loadPcfManager() throws RemoteException;

    /** Puts the service in the foreground with its link notification. */
    void startForeground() throws RemoteException;

    /** Takes the service out of the foreground and removes its notification. */
    void stopForeground() throws RemoteException;

    /** In-process binder implementing IPcf. */
    abstract class Stub extends Binder implements IPcf {

        private static final String DESCRIPTOR = "com.torlelor.uc.pcf.IPcf";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The IPcf behind a binder of this process, or null. */
        public static IPcf asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPcf ? (IPcf) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
