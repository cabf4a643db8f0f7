// Replacement for Play Core's split-install service interface (Play Core is not served by the
// registry): the Binder interface a client calls and the app's SplitInstallService implements, in
// the Stub/Proxy form of ISplitInstallServiceCallback beside it. Every call is one-way; results
// come back through the callback.
package com.google.android.play.core.splitinstall.protocol;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ISplitInstallService extends IInterface {

    String DESCRIPTOR = "com.google.android.play.core.splitinstall.protocol.ISplitInstallService";

    void startInstall(String packageName, List<Bundle> modules, Bundle options,
            ISplitInstallServiceCallback callback) throws RemoteException;

    void cancelInstall(String packageName, int sessionId, Bundle options,
            ISplitInstallServiceCallback callback) throws RemoteException;

    void getSessionState(String packageName, int sessionId, ISplitInstallServiceCallback callback)
            throws RemoteException;

    void getSessionStates(String packageName, ISplitInstallServiceCallback callback) throws RemoteException;

    void deferredInstall(String packageName, List<Bundle> modules, Bundle options,
            ISplitInstallServiceCallback callback) throws RemoteException;

    void deferredUninstall(String packageName, List<Bundle> modules, Bundle options,
            ISplitInstallServiceCallback callback) throws RemoteException;

    void deferredLanguageInstall(String packageName, List<Bundle> languages, Bundle options,
            ISplitInstallServiceCallback callback) throws RemoteException;

    void deferredLanguageUninstall(String packageName, List<Bundle> languages, Bundle options,
            ISplitInstallServiceCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements ISplitInstallService {

        // As in ISplitInstallServiceCallback, numbering starts at 2; both sides use these codes.
        static final int TRANSACTION_startInstall = 2;
        static final int TRANSACTION_cancelInstall = 3;
        static final int TRANSACTION_getSessionState = 4;
        static final int TRANSACTION_getSessionStates = 5;
        static final int TRANSACTION_deferredInstall = 6;
        static final int TRANSACTION_deferredUninstall = 7;
        static final int TRANSACTION_deferredLanguageInstall = 8;
        static final int TRANSACTION_deferredLanguageUninstall = 9;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The binder as this interface: the local Stub itself, else a Proxy; null for null. */
        public static ISplitInstallService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISplitInstallService) {
                return (ISplitInstallService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Reads each call in the order Proxy writes it: package, then the call's own arguments. */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_startInstall || code > TRANSACTION_deferredLanguageUninstall) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String packageName = data.readString();
            switch (code) {
                case TRANSACTION_cancelInstall: {
                    int sessionId = data.readInt();
                    Bundle options = readBundle(data);
                    cancelInstall(packageName, sessionId, options, readCallback(data));
                    return true;
                }
                case TRANSACTION_getSessionState: {
                    int sessionId = data.readInt();
                    getSessionState(packageName, sessionId, readCallback(data));
                    return true;
                }
                case TRANSACTION_getSessionStates:
                    getSessionStates(packageName, readCallback(data));
                    return true;
                default: {
                    List<Bundle> list = data.createTypedArrayList(Bundle.CREATOR);
                    Bundle options = readBundle(data);
                    ISplitInstallServiceCallback callback = readCallback(data);
                    if (code == TRANSACTION_startInstall) {
                        startInstall(packageName, list, options, callback);
                    } else if (code == TRANSACTION_deferredInstall) {
                        deferredInstall(packageName, list, options, callback);
                    } else if (code == TRANSACTION_deferredUninstall) {
                        deferredUninstall(packageName, list, options, callback);
                    } else if (code == TRANSACTION_deferredLanguageInstall) {
                        deferredLanguageInstall(packageName, list, options, callback);
                    } else {
                        deferredLanguageUninstall(packageName, list, options, callback);
                    }
                    return true;
                }
            }
        }

        private static Bundle readBundle(Parcel data) {
            return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        }

        private static ISplitInstallServiceCallback readCallback(Parcel data) {
            return ISplitInstallServiceCallback.Stub.asInterface(data.readStrongBinder());
        }

        /** The client side: each call is written into a parcel and sent one-way. */
        private static class Proxy implements ISplitInstallService {

            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void startInstall(String packageName, List<Bundle> modules, Bundle options,
                    ISplitInstallServiceCallback callback) throws RemoteException {
                sendList(TRANSACTION_startInstall, packageName, modules, options, callback);
            }

            @Override
            public void cancelInstall(String packageName, int sessionId, Bundle options,
                    ISplitInstallServiceCallback callback) throws RemoteException {
                Parcel data = start(packageName);
                try {
                    data.writeInt(sessionId);
                    writeBundle(data, options);
                    send(TRANSACTION_cancelInstall, data, callback);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void getSessionState(String packageName, int sessionId,
                    ISplitInstallServiceCallback callback) throws RemoteException {
                Parcel data = start(packageName);
                try {
                    data.writeInt(sessionId);
                    send(TRANSACTION_getSessionState, data, callback);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void getSessionStates(String packageName, ISplitInstallServiceCallback callback)
                    throws RemoteException {
                Parcel data = start(packageName);
                try {
                    send(TRANSACTION_getSessionStates, data, callback);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void deferredInstall(String packageName, List<Bundle> modules, Bundle options,
                    ISplitInstallServiceCallback callback) throws RemoteException {
                sendList(TRANSACTION_deferredInstall, packageName, modules, options, callback);
            }

            @Override
            public void deferredUninstall(String packageName, List<Bundle> modules, Bundle options,
                    ISplitInstallServiceCallback callback) throws RemoteException {
                sendList(TRANSACTION_deferredUninstall, packageName, modules, options, callback);
            }

            @Override
            public void deferredLanguageInstall(String packageName, List<Bundle> languages, Bundle options,
                    ISplitInstallServiceCallback callback) throws RemoteException {
                sendList(TRANSACTION_deferredLanguageInstall, packageName, languages, options, callback);
            }

            @Override
            public void deferredLanguageUninstall(String packageName, List<Bundle> languages, Bundle options,
                    ISplitInstallServiceCallback callback) throws RemoteException {
                sendList(TRANSACTION_deferredLanguageUninstall, packageName, languages, options, callback);
            }

            private static Parcel start(String packageName) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(packageName);
                return data;
            }

            private static void writeBundle(Parcel data, Bundle bundle) {
                if (bundle != null) {
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }

            private void sendList(int code, String packageName, List<Bundle> list, Bundle options,
                    ISplitInstallServiceCallback callback) throws RemoteException {
                Parcel data = start(packageName);
                try {
                    data.writeTypedList(list);
                    writeBundle(data, options);
                    send(code, data, callback);
                } finally {
                    data.recycle();
                }
            }

            /** Adds the callback's binder last and sends the parcel one-way (flag 1). */
            private void send(int code, Parcel data, ISplitInstallServiceCallback callback) throws RemoteException {
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                mRemote.transact(code, data, null, IBinder.FLAG_ONEWAY);
            }
        }
    }
}
