/*
 * Carries each call across a binder as a numbered transaction. The Proxy writes the interface
 * token and any argument into a parcel and sends it. The Stub's onTransact checks the token, reads
 * the argument in the same order, runs its own implementation, then writes an exception slot
 * followed by any result. Both sides must agree on the descriptor string and the transaction
 * codes, so adding, removing or reordering a method must change them together.
 */
package com.valderia.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The log monitor service's (LogMonitorService) interface to its clients, in the shape the aidl
 * tool generates: a {@link Stub} the service implements and a {@link Stub.Proxy} for callers in
 * another process. Inside one process asInterface hands back the Stub itself.
 */
public interface ILogContentInterface extends IInterface {

    /**
     * The string travels through writeString and readString, so a null result reaches the caller
     * as null.
     */
    String getLogContent() throws RemoteException;

    /**
     * Sends the callback's binder; a null callback goes as a null binder, and asInterface turns it
     * back into null on the service side.
     */
    void registerCallback(ILogContentCallback callback) throws RemoteException;

    /** Adds a piece of log text to what the service collects. */
    void sendLogContent(String log) throws RemoteException;

    /** Stops collecting and saves the log. */
    void finishCollectLog() throws RemoteException;

    /** After a crash: lets the service ask for the storage permission before saving. */
    void checkPermissionWithCrash() throws RemoteException;

    abstract class Stub extends Binder implements ILogContentInterface {
        private static final String DESCRIPTOR = "com.valderia.aidl.ILogContentInterface";
        /**
         * Codes count from FIRST_CALL_TRANSACTION in declaration order. ILogContentCallback reuses
         * the same numbers under its own descriptor.
         */
        static final int TRANSACTION_getLogContent = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sendLogContent = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_finishCollectLog = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_checkPermissionWithCrash = IBinder.FIRST_CALL_TRANSACTION + 4;

        /**
         * Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds it
         * in the same process and calls skip parceling.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local Stub when obj lives in this process, otherwise a Proxy over obj; null for null.
         */
        public static ILogContentInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ILogContentInterface) {
                return (ILogContentInterface) local;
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
                case TRANSACTION_getLogContent: {
                    // enforceInterface throws SecurityException when the token the Proxy wrote
                    // does not match this descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    String result = getLogContent();
                    // The Proxy reads the exception slot before the string, so writeNoException
                    // must come first.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder yields the caller's binder. asInterface wraps it in a
                    // callback Proxy when the caller is in another process, or returns the
                    // caller's Stub in this one.
                    registerCallback(ILogContentCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendLogContent:
                    data.enforceInterface(DESCRIPTOR);
                    sendLogContent(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_finishCollectLog:
                    data.enforceInterface(DESCRIPTOR);
                    finishCollectLog();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_checkPermissionWithCrash:
                    data.enforceInterface(DESCRIPTOR);
                    checkPermissionWithCrash();
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not listed here go to Binder, which handles the framework's own codes
                    // and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ILogContentInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getLogContent() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getLogContent, data, reply, 0);
                    // readException rethrows an exception written into the reply in place of the
                    // no-exception slot, so a failing service call surfaces here before any result
                    // is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(ILogContentCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Shared by the calls that send nothing or one string and read no result. hasArg
             * decides whether arg is written, so onFail-style calls with a null arg still write a
             * null string for the Stub to read.
             */
            private void call(int code, String arg, boolean hasArg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (hasArg) {
                        data.writeString(arg);
                    }
                    // Flag 0 makes the call synchronous: it blocks until the service's onTransact
                    // returns.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendLogContent(String log) throws RemoteException {
                call(TRANSACTION_sendLogContent, log, true);
            }

            @Override
            public void finishCollectLog() throws RemoteException {
                call(TRANSACTION_finishCollectLog, null, false);
            }

            @Override
            public void checkPermissionWithCrash() throws RemoteException {
                call(TRANSACTION_checkPermissionWithCrash, null, false);
            }
        }
    }
}
