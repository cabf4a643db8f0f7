package com.didi.aoe.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.didi.aoe.model.Message;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.ProcessResultData;

import java.util.List;
import java.util.Map;

/**
 * The model service as its clients call it, per client id (module tag): load the models, pick
 * the interceptor, hand over experiments and the callback, run messages, release.
 * init/setCallback and loadModels/setTrackCallback are the names of two client generations.
 * Binder interface in the AIDL shape; the service runs in the app's own process, so a Stub is
 * reached through its local interface.
 */
public interface IAoeProcessService extends IInterface {

    void init(String clientId, List<ModelOption> options) throws RemoteException;

    void loadModels(String clientId, List<ModelOption> options) throws RemoteException;

    void setInterpreter(String clientId, String interpreterName) throws RemoteException;

    void prepareExperiments(String clientId, Map experiments) throws RemoteException;

    void setCallback(String clientId, IAoeCallback callback) throws RemoteException;

    void setTrackCallback(String clientId, IAoeCallback callback) throws RemoteException;

    ProcessResultData process(String clientId, Message message) throws RemoteException;

    void release(String clientId) throws RemoteException;

    abstract class Stub extends Binder implements IAoeProcessService {

        private static final String DESCRIPTOR = "com.didi.aoe.service.IAoeProcessService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAoeProcessService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAoeProcessService ? (IAoeProcessService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
