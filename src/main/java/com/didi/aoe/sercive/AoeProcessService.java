/*
 * Runs each client's model requests through the Interceptor registered for its client id.
 * loadModels fetches that interceptor from InterpreterManager, calls its init, and on success
 * keeps a ProcessDelegate for the client in a map. Every later call finds that delegate by client
 * id; without one, the setters do nothing and process answers null. Binder calls can arrive on
 * several threads, so every access to the map synchronizes on the map itself. The expected order
 * per client is loadModels (or init), then callbacks, experiments and process calls, then release.
 */
package com.didi.aoe.sercive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.didi.aoe.core.Interceptor;
import com.didi.aoe.core.InterpreterManager;
import com.didi.aoe.core.ProcessDelegate;
import com.didi.aoe.io.Paser;
import com.didi.aoe.model.Message;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.model.ProcessResultData;
import com.didi.aoe.service.IAoeCallback;
import com.didi.aoe.service.IAoeProcessService;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The model service the AoeClients bind: per client id it finds the registered Interceptor
 * (by its alias), lets it load its models, and runs the messages the client sends through it
 * (parts put together, input read back, run, output flattened again). It runs in the app's own
 * process (its binder is reached locally). The models themselves run in the native runtime,
 * whose stand-in loads none, so init answers false and no output comes back.
 */
public class AoeProcessService extends Service {

    private final Logger logger = LoggerFactory.getLogger("AoeProcessService");

    /**
     * Holds a delegate only for clients whose interceptor init returned true; at most one per
     * client id.
     */
    private final Map<String, ProcessDelegate> delegates = new HashMap<>();

    private final IAoeProcessService.Stub binder = new IAoeProcessService.Stub() {

        @Override
        public void init(String clientId, List<ModelOption> options) {
            // Both client generations end up in the same loading path, so init and loadModels
            // behave identically.
            loadModels(clientId, options);
        }

        @Override
        public void loadModels(String clientId, List<ModelOption> options) {
            Interceptor interceptor = InterpreterManager.getInstance().getInterceptor(getApplicationContext(), clientId);
            if (interceptor == null) {
                logger.warn("no interceptor for " + clientId);
                return;
            }
            // A thrown exception counts the same as init returning false.
            boolean loaded;
            try {
                loaded = interceptor.init(getApplicationContext(), options);
            } catch (Exception e) {
                logger.warn("init failed: " + clientId, e);
                loaded = false;
            }
            // A failed reload removes any delegate the client already had, so its later process
            // calls answer null until a load succeeds.
            synchronized (delegates) {
                if (loaded) {
                    delegates.put(clientId, new ProcessDelegate(interceptor));
                } else {
                    delegates.remove(clientId);
                }
            }
            logger.info("models of " + clientId + " loaded: " + loaded);
        }

        @Override
        public void setInterpreter(String clientId, String interpreterName) {
            logger.info("interpreter of " + clientId + ": " + interpreterName);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void prepareExperiments(String clientId, Map experiments) {
            // Experiments or a callback sent before a successful load are dropped, since no
            // delegate exists yet to take them.
            ProcessDelegate delegate = delegate(clientId);
            if (delegate != null) {
                delegate.setExperiments(experiments);
            }
        }

        @Override
        public void setCallback(String clientId, IAoeCallback callback) {
            ProcessDelegate delegate = delegate(clientId);
            if (delegate != null) {
                delegate.setCallback(callback);
            }
        }

        @Override
        public void setTrackCallback(String clientId, IAoeCallback callback) {
            // Shares the single callback slot with setCallback, so whichever of the two is called
            // last is the one the delegate keeps.
            setCallback(clientId, callback);
        }

        @Override
        public ProcessResultData process(String clientId, Message message) {
            ProcessDelegate delegate = delegate(clientId);
            if (delegate == null) {
                return null;
            }
            // A null from parse ends the call with null before any model runs.
            byte[] input = delegate.parse(message);
            if (input == null) {
                return null;
            }
            try {
                // The bytes are turned back into an object for the interceptor, and its output
                // object is serialized again, so only bytes cross the binder.
                ProcessResult result = delegate.run(Paser.deserialize(input));
                ProcessResultData data = new ProcessResultData();
                if (result != null) {
                    Object output = result.getData();
                    data.setData(output == null ? null : Paser.serialize(output));
                    data.setPerformanceData(result.getPerformanceData());
                    data.setExtra(result.getExtra());
                }
                // A null result still returns an empty ProcessResultData; null is kept for a
                // missing delegate, unreadable input or a thrown exception.
                return data;
            } catch (Exception e) {
                logger.warn("process failed: " + clientId, e);
                return null;
            }
        }

        @Override
        public void release(String clientId) {
            ProcessDelegate delegate;
            // The delegate is removed under the lock but released outside it, so a slow release
            // does not hold up other clients' lookups.
            synchronized (delegates) {
                delegate = delegates.remove(clientId);
            }
            if (delegate != null) {
                try {
                    delegate.release();
                } catch (Exception e) {
                    logger.warn("release failed: " + clientId, e);
                }
            }
        }
    };

    private ProcessDelegate delegate(String clientId) {
        synchronized (delegates) {
            return delegates.get(clientId);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        synchronized (delegates) {
            for (String clientId : delegates.keySet().toArray(new String[0])) {
                try {
                    // Swallowing each failure lets every remaining delegate still be released
                    // before the map is cleared.
                    delegates.get(clientId).release();
                } catch (Exception ignored) {
                    // already gone
                }
            }
            delegates.clear();
        }
        super.onDestroy();
    }
}
