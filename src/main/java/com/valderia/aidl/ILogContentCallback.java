package com.valderia.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback from the log monitor service (LogMonitorService) to the app's test-tool delegate, in
 * the shape the aidl tool generates for an interface with these four oneway-free methods: a
 * {@link Stub} that the receiving side extends and a {@link Stub.Proxy} that calls across
 * processes. Inside one process asInterface hands back the Stub itself.
 */
public interface ILogContentCallback extends IInterface {

    /** The user asked (from the notification) to stop collecting. */
    void onStopCollectLog() throws RemoteException;

    /** Saving the log failed. */
    void onFail(String errorMsg) throws RemoteException;

    /** Saving ended (after success or failure); the service may be released. */
    void onFinish() throws RemoteException;

    /** The log was saved. */
    void onSuccess() throws RemoteException;

    abstract class Stub extends Binder implements ILogContentCallback {
        private static final String DESCRIPTOR = "com.valderia.aidl.ILogContentCallback";
        static final int TRANSACTION_onStopCollectLog = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onFail = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onFinish = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local Stub when obj lives in this process, otherwise a Proxy over obj; null for null.
         */
        public static ILogContentCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ILogContentCallback) {
                return (ILogContentCallback) local;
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
                case TRANSACTION_onStopCollectLog:
                    data.enforceInterface(DESCRIPTOR);
                    onStopCollectLog();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFail:
                    data.enforceInterface(DESCRIPTOR);
                    onFail(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFinish:
                    data.enforceInterface(DESCRIPTOR);
                    onFinish();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ILogContentCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, String arg, boolean hasArg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (hasArg) {
                        data.writeString(arg);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStopCollectLog() throws RemoteException {
                call(TRANSACTION_onStopCollectLog, null, false);
            }

            @Override
            public void onFail(String errorMsg) throws RemoteException {
                call(TRANSACTION_onFail, errorMsg, true);
            }

            @Override
            public void onFinish() throws RemoteException {
                call(TRANSACTION_onFinish, null, false);
            }

            @Override
            public void onSuccess() throws RemoteException {
                call(TRANSACTION_onSuccess, null, false);
            }
        }
    }
}
