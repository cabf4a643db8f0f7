/*
 * Keeps loop engines by name in a map: the register methods build an engine and store it under the
 * name, and startLoop and stopLoop look it up and drive it. Registering does not start anything,
 * so startLoop must follow. Registering a name already in use stops the old engine if it is
 * running, then replaces it with the new one. startLoop and stopLoop ignore unknown names.
 */
package com.didi.bike.ammox.tech.event;

import android.content.Context;

import com.didi.bike.ammox.tech.TechServices;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

import java.util.HashMap;

@ServiceInfo(value = 2)
public class DefaultLoopService implements LoopService {

    private HashMap<String, LoopEngine> engines = new HashMap<>();

    @Override
    public void registerFixedLoop(String name, Runnable callback, long delay, boolean isBackoff) {

        LoopEngine backoffLoopEngine = new BackoffLoopEngine(callback, delay, isBackoff);

        if (engines.containsKey(name)) {
            LoopEngine engine = engines.get(name);
            if (engine != null && engine.isRunning()) {
                engine.stop();
            }
        }

        engines.put(name, backoffLoopEngine);

    }

    @Override
    public void registerArrayLoop(String name, Runnable callback, long[] delays, boolean isRepeate) {

        // The engine is built before the old one is touched. If the constructor throws, for
        // example ArrayLoopEngine on null or empty delays, the existing entry stays registered and
        // keeps running.
        LoopEngine loopEngine = new ArrayLoopEngine(callback, delays, isRepeate);

        if (engines.containsKey(name)) {
            LoopEngine engine = engines.get(name);
            if (engine != null && engine.isRunning()) {
                engine.stop();
            }
        }

        engines.put(name, loopEngine);
    }

    @Override
    public void registerProviderLoop(String name, DelayedRunnable provider) {

        LoopEngine loopEngine = new ProviderLoopEngine(provider);

        if (engines.containsKey(name)) {
            LoopEngine engine = engines.get(name);
            if (engine != null && engine.isRunning()) {
                engine.stop();
            }
        }

        engines.put(name, loopEngine);

    }


    @Override
    public void init(Context context) {
    }

    @Override
    public void startLoop(String name) {
        if (engines.containsKey(name)) {
            LoopEngine engine = engines.get(name);
            if (engine != null) {
                // Stopping a running engine first resets its index or delay, so startLoop always
                // begins the schedule from its first delay, with an immediate run.
                if (engine.isRunning()) {
                    engine.stop();
                }
                TechServices.getLocationService().debug("LoopService", "startLoop " + name);
                engine.start();
            }
        }
    }

    @Override
    public void stopLoop(String name) {
        if (engines.containsKey(name)) {
            LoopEngine engine = engines.get(name);
            if (engine != null) {
                TechServices.getLocationService().debug("LoopService", "stopLoop " + name);
                engine.stop();
            }
        }
    }

}
