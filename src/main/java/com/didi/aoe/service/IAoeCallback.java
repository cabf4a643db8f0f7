package com.didi.aoe.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * The model service's way back to its client: tracking events raised while a model runs.
 * Binder interface in the AIDL shape; the service runs in the app's own process, so a Stub is
 * reached through its local interface.
 */
public interface IAoeCallback extends IInterface {

    void onTrackCallback(String eventId, Map params) throws RemoteException;

    abstract class Stub extends Binder implements IAoeCallback {

        private static final String DESCRIPTOR = "com.didi.aoe.service.IAoeCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAoeCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAoeCallback ? (IAoeCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
