/*
 * Wraps a single Interceptor with its own Paser and a callback, passing run, release and
 * experiment calls straight to the interceptor. Until setCallback is called, run passes a null
 * callback.
 */
package com.didi.aoe.core;

import com.didi.aoe.io.Paser;
import com.didi.aoe.model.Message;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.service.IAoeCallback;

import java.util.Map;

public final class ProcessDelegate {
    private Interceptor interceptor;

    /**
     * Null until setCallback; run passes whatever is set at call time.
     */
    private IAoeCallback callback;

    private Paser paser;

    public ProcessDelegate(Interceptor interceptor){
        this.interceptor = interceptor;
        this.paser = new Paser();
    }

    public byte[] parse(Message message) {
        // Decoding is handed to this delegate's own Paser instance.
        return paser.parse(message);
    }

    public ProcessResult run(Object modelInput) throws AoeRemoteException {
        return interceptor.run(modelInput, callback);
    }

    public void release() throws AoeRemoteException {
        interceptor.close();
    }

    public void setExperiments(Map<String, Object> experiments) {
        interceptor.setExperiments(experiments);
    }

    public void setCallback(IAoeCallback callback) {
        this.callback = callback;
    }
}
