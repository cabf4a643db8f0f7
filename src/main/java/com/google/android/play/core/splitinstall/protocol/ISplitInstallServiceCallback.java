/*
 * Defines a one-way binder callback contract that carries install-session events between
 * processes. It pairs a Stub, which receives and unpacks transactions, with a Proxy, which packs
 * and sends them. A sender holding a remote IBinder gets a Proxy from Stub.asInterface; each Proxy
 * method writes the interface token and its arguments into a Parcel and sends it under a numeric
 * code. In the receiving process, Stub.onTransact checks the token, reads the same fields in the
 * same order and calls the matching abstract method on the concrete subclass. If the remote
 * reports a code as unhandled, the Proxy hands the call to a process-wide default set through
 * setDefaultImpl, and Default supplies empty bodies for all twelve callbacks.
 */
package com.google.android.play.core.splitinstall.protocol;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ISplitInstallServiceCallback extends IInterface {

    /**
     * The token that every Proxy call writes first and that every Stub case checks first, and also
     * the key under which the Stub registers itself for local lookup. Changing it on only one side
     * makes enforceInterface reject every incoming call.
     */
    public static final String DESCRIPTOR = "com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback";

    /**
     * Each callback returns void because the Proxy sends it one-way, so a caller learns nothing
     * back from the receiver. A null Bundle is legal and travels as a 0 marker followed by no
     * Bundle data.
     */
    public abstract void onStartInstall(int sessionId, Bundle bundle) throws RemoteException;
    public abstract void onCompleteInstall(int sessionId) throws RemoteException;
    public abstract void onCancelInstall(int sessionId, Bundle bundle) throws RemoteException;
    public abstract void onGetSessionState(int sessionId, Bundle bundle) throws RemoteException;
    public abstract void onError(Bundle bundle) throws RemoteException;
    /**
     * A null list is passed through writeTypedList and comes back as null from
     * createTypedArrayList, so receivers must handle null as well as an empty list.
     */
    public abstract void onGetSessionStates(List<Bundle> list) throws RemoteException;
    public abstract void onDeferredUninstall(Bundle bundle) throws RemoteException;
    public abstract void onDeferredInstall(Bundle bundle) throws RemoteException;
    /**
     * Carries no arguments, so only the interface token crosses the binder for this call and for
     * onCompleteInstallForAppUpdate.
     */
    public abstract void onGetSplitsForAppUpdate() throws RemoteException;
    public abstract void onCompleteInstallForAppUpdate() throws RemoteException;
    public abstract void onDeferredLanguageInstall(Bundle bundle) throws RemoteException;
    public abstract void onDeferredLanguageUninstall(Bundle bundle) throws RemoteException;

    /**
     * Concrete receivers extend this class and implement the callbacks; the class turns raw
     * transactions into those method calls and builds proxies for remote binders.
     */
    public static abstract class Stub extends Binder implements ISplitInstallServiceCallback {

        /**
         * These codes are the wire contract shared by the Proxy and onTransact, numbered 2 through
         * 13 in declaration order. A peer built with different numbers would have its calls
         * dispatched to the wrong method or to super.onTransact.
         */
        static final int TRANSACTION_onStartInstall = 2;
        static final int TRANSACTION_onCompleteInstall = 3;
        static final int TRANSACTION_onCancelInstall = 4;
        static final int TRANSACTION_onGetSessionState = 5;
        static final int TRANSACTION_onError = 6;
        static final int TRANSACTION_onGetSessionStates = 7;
        static final int TRANSACTION_onDeferredUninstall = 8;
        static final int TRANSACTION_onDeferredInstall = 9;
        static final int TRANSACTION_onGetSplitsForAppUpdate = 10;
        static final int TRANSACTION_onCompleteInstallForAppUpdate = 11;
        static final int TRANSACTION_onDeferredLanguageInstall = 12;
        static final int TRANSACTION_onDeferredLanguageUninstall = 13;

        /**
         * attachInterface stores this object under DESCRIPTOR, which is what lets
         * queryLocalInterface in asInterface find it when caller and receiver share a process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the same object when the binder is a local Stub, and
         * otherwise a new Proxy that marshals each call. A new Proxy is built on every call, so
         * callers should keep the result rather than call this repeatedly.
         */
        public static ISplitInstallServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
                // In the local case the callbacks run as direct Java calls on the caller's thread,
                // and no Parcel, token check or one-way dispatch takes place.
                if (iInterface != null && iInterface instanceof ISplitInstallServiceCallback) {
                    return (ISplitInstallServiceCallback) iInterface;
                } else {
                    return new Proxy(obj);
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without a token check, since the query
                // itself carries no token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onStartInstall: {
                    // The token must be read before any argument, because the Proxy writes it
                    // first; a mismatch makes enforceInterface throw before the callback is
                    // reached.
                    data.enforceInterface(DESCRIPTOR);
                    int sessionId = data.readInt();
                    // Reads fields in the order the Proxy wrote them. For example,
                    // onStartInstall(7, null) arrives as token, 7, 0, so sessionId is 7 and the 0
                    // marker yields a null bundle without reading further.
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data): null;
                    onStartInstall(sessionId, bundle);
                    return true;
                }
                case TRANSACTION_onCompleteInstall: {
                    data.enforceInterface(DESCRIPTOR);
                    int sessionId = data.readInt();
                    onCompleteInstall(sessionId);
                    return true;
                }
                case TRANSACTION_onCancelInstall: {
                    data.enforceInterface(DESCRIPTOR);
                    int sessionId = data.readInt();
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data): null;
                    onCancelInstall(sessionId, bundle);
                    return true;
                }
                case TRANSACTION_onGetSessionState: {
                    data.enforceInterface(DESCRIPTOR);
                    int sessionId = data.readInt();
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data): null;
                    onGetSessionState(sessionId, bundle);
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    // onError carries no session id, so the null marker is the first field after
                    // the token, unlike the session-based cases above.
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    onError(bundle);
                    return true;
                }
                case TRANSACTION_onGetSessionStates: {
                    data.enforceInterface(DESCRIPTOR);
                    // The list is rebuilt by createTypedArrayList from the count and elements that
                    // writeTypedList produced, so both sides must use the typed-list pair.
                    List<Bundle> list = data.createTypedArrayList(Bundle.CREATOR);
                    onGetSessionStates(list);
                    return true;
                }
                case TRANSACTION_onDeferredUninstall: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data): null;
                    onDeferredUninstall(bundle);
                    return true;
                }
                case TRANSACTION_onDeferredInstall: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data): null;
                    onDeferredInstall(bundle);
                    return true;
                }
                // No locals are declared here, so this case and the next need no braces; after the
                // token check, nothing else is read.
                case TRANSACTION_onGetSplitsForAppUpdate:
                    data.enforceInterface(DESCRIPTOR);
                    onGetSplitsForAppUpdate();
                    return true;
                case TRANSACTION_onCompleteInstallForAppUpdate:
                    data.enforceInterface(DESCRIPTOR);
                    onCompleteInstallForAppUpdate();
                    return true;
                case TRANSACTION_onDeferredLanguageInstall: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data): null;
                    onDeferredLanguageInstall(bundle);
                    return true;
                }
                case TRANSACTION_onDeferredLanguageUninstall: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    onDeferredLanguageUninstall(bundle);
                    return true;
                }
            }
            // Any code outside 2 through 13 and INTERFACE_TRANSACTION goes to Binder.onTransact,
            // which handles the framework's own codes.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Succeeds at most once per process. A null argument returns false and leaves the slot
         * empty, so a later call can still succeed. Once a default is stored, any further call
         * throws, even one passing null.
         */
        public static boolean setDefaultImpl(ISplitInstallServiceCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else {
                if (impl != null) {
                    Proxy.sDefaultImpl = impl;
                    return true;
                }
                return false;
            }
        }

        /**
         * Every Proxy call that finds its code unhandled reads this accessor, so the value applies
         * across all proxies in the process.
         */
        public static ISplitInstallServiceCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Instantiated only by asInterface, for binders that live in another process.
         */
        private static class Proxy implements ISplitInstallServiceCallback {

            /**
             * The remote binder every call is sent through; asBinder hands it back, so a Proxy can
             * be unwrapped to the binder it wraps.
             */
            private IBinder mRemote;

            /**
             * Static, so it is shared by all Proxy instances and read on each fallback. It is
             * meant to be set through setDefaultImpl, which enforces the single assignment.
             */
            public static ISplitInstallServiceCallback sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onStartInstall(int sessionId, Bundle bundle) throws RemoteException {
                // The Parcel comes from the platform pool; the finally block returns it even when
                // transact throws RemoteException.
                Parcel data = Parcel.obtain();
                try {
                    // Argument order below must mirror the reads in the matching onTransact case
                    // exactly: session id, then marker, then Bundle.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sessionId);
                    // Writes a 1 marker before a Bundle or a lone 0 for null, which is the flag
                    // the Stub tests with readInt() != 0.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY is why no reply parcel is passed. A false
                    // return means the remote did not recognise the code. In that case the call
                    // goes to the default implementation if one is set, and otherwise it is
                    // dropped silently.
                    if (!this.mRemote.transact(TRANSACTION_onStartInstall, data, null, IBinder.FLAG_ONEWAY)) {
                        if (getDefaultImpl() != null) {
                            // The default receives the original Java arguments rather than the
                            // Parcel, so the fallback needs no unmarshalling.
                            getDefaultImpl().onStartInstall(sessionId, bundle);
                        }
                    }
                } finally {
                    // The Parcel must not be touched after recycle, which is why it stays local to
                    // this method.
                    data.recycle();
                }
            }

            @Override
            public void onCompleteInstall(int sessionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the id follows the token; the Stub's case 3 reads exactly one int after
                    // its token check.
                    data.writeInt(sessionId);
                    if (!this.mRemote.transact(TRANSACTION_onCompleteInstall, data, null, IBinder.FLAG_ONEWAY)) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().onCompleteInstall(sessionId);
                        }
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onCancelInstall(int sessionId, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same id, marker and Bundle layout as onStartInstall, read by case
                    // 4.
                    data.writeInt(sessionId);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_onCancelInstall, data, null, IBinder.FLAG_ONEWAY)) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().onCancelInstall(sessionId, bundle);
                        }
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onGetSessionState(int sessionId, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same layout as onStartInstall and pairs with case 5 in onTransact.
                    data.writeInt(sessionId);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_onGetSessionState, data, null, IBinder.FLAG_ONEWAY)) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().onGetSessionState(sessionId, bundle);
                        }
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onError(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    // No session id precedes the marker, which matches case 6 reading the marker
                    // right after the token.
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_onError, data, null, IBinder.FLAG_ONEWAY)) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().onError(bundle);
                        }
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onGetSessionStates(List<Bundle> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList writes the element count before the elements, which is what
                    // createTypedArrayList in case 7 expects.
                    data.writeTypedList(list);
                    if (!this.mRemote.transact(TRANSACTION_onGetSessionStates, data, null, IBinder.FLAG_ONEWAY)) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().onGetSessionStates(list);
                        }
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onDeferredUninstall(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same marker and Bundle layout as onError, under code 8.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_onDeferredUninstall, data, null, IBinder.FLAG_ONEWAY)) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().onDeferredUninstall(bundle);
                        }
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onDeferredInstall(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the marker and Bundle layout again, sent under code 9.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_onDeferredInstall, data, null, IBinder.FLAG_ONEWAY)) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().onDeferredInstall(bundle);
                        }
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onGetSplitsForAppUpdate() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is written, matching case 10, which reads nothing after
                    // enforceInterface.
                    if (!this.mRemote.transact(TRANSACTION_onGetSplitsForAppUpdate, data, null, IBinder.FLAG_ONEWAY)) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().onGetSplitsForAppUpdate();
                        }
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onCompleteInstallForAppUpdate() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is written here too, under code 11.
                    if (!this.mRemote.transact(TRANSACTION_onCompleteInstallForAppUpdate, data, null, IBinder.FLAG_ONEWAY)) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().onCompleteInstallForAppUpdate();
                        }
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onDeferredLanguageInstall(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the marker and Bundle layout again, sent under code 12.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_onDeferredLanguageInstall, data, null, IBinder.FLAG_ONEWAY)) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().onDeferredLanguageInstall(bundle);
                        }
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onDeferredLanguageUninstall(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the marker and Bundle layout again, sent under code 13, the highest
                    // code in the table.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_onDeferredLanguageUninstall, data, null, IBinder.FLAG_ONEWAY)) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().onDeferredLanguageUninstall(bundle);
                        }
                    }
                } finally {
                    data.recycle();
                }
            }

            /**
             * Returns the same DESCRIPTOR that the proxied calls write, without asking the remote
             * side.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * A do-nothing implementation, suitable for passing to setDefaultImpl when unhandled calls
     * should simply be dropped.
     */
    class Default implements ISplitInstallServiceCallback {
        @Override
        public void onStartInstall(int sessionId, Bundle bundle) throws RemoteException {

        }

        @Override
        public void onCompleteInstall(int sessionId) throws RemoteException {

        }

        @Override
        public void onCancelInstall(int sessionId, Bundle bundle) throws RemoteException {

        }

        @Override
        public void onGetSessionState(int sessionId, Bundle bundle) throws RemoteException {

        }

        @Override
        public void onError(Bundle bundle) throws RemoteException {

        }

        @Override
        public void onGetSessionStates(List<Bundle> list) throws RemoteException {

        }

        @Override
        public void onDeferredUninstall(Bundle bundle) throws RemoteException {

        }

        @Override
        public void onDeferredInstall(Bundle bundle) throws RemoteException {

        }

        @Override
        public void onGetSplitsForAppUpdate() throws RemoteException {

        }

        @Override
        public void onCompleteInstallForAppUpdate() throws RemoteException {

        }

        @Override
        public void onDeferredLanguageInstall(Bundle bundle) throws RemoteException {

        }

        @Override
        public void onDeferredLanguageUninstall(Bundle bundle) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            // Returns null because a Default is not backed by any binder, so it cannot be sent
            // across processes.
            return null;
        }
    }
}
