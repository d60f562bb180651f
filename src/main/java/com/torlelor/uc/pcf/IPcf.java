package com.torlelor.uc.pcf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of PcfWrapperService (what the aidl tool makes from IPcf.aidl): load the PCF
 * manager, and move the service to and from the foreground.
 */
public interface IPcf extends IInterface {

    boolean loadPcfManager() throws RemoteException;

    void startForeground() throws RemoteException;

    void stopForeground() throws RemoteException;

    abstract class Stub extends Binder implements IPcf {
        private static final String DESCRIPTOR = "com.torlelor.uc.pcf.IPcf";
        static final int TRANSACTION_loadPcfManager = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_startForeground = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_stopForeground = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPcf asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPcf) {
                return (IPcf) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_loadPcfManager:
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = loadPcfManager();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case TRANSACTION_startForeground:
                    data.enforceInterface(DESCRIPTOR);
                    startForeground();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopForeground:
                    data.enforceInterface(DESCRIPTOR);
                    stopForeground();
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPcf {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public boolean loadPcfManager() throws RemoteException {
                Parcel reply = call(TRANSACTION_loadPcfManager);
                boolean result = reply.readInt() != 0;
                reply.recycle();
                return result;
            }

            @Override
            public void startForeground() throws RemoteException {
                call(TRANSACTION_startForeground).recycle();
            }

            @Override
            public void stopForeground() throws RemoteException {
                call(TRANSACTION_stopForeground).recycle();
            }
        }
    }
}
