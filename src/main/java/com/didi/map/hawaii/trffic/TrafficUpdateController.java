/*
 * Wraps a TrafficUpdateEngine that runs the given task with a loop time of 60 * 1000. The
 * constructor sets that time and calls init before start can be reached. Each public method
 * forwards to the engine behind a null guard.
 */
package com.didi.map.hawaii.trffic;

public class TrafficUpdateController {

    private static final int TRAFFIC_HTTP_LOOP_INTERVAL = 60 * 1000;

    TrafficUpdateEngine trafficUpdateEngine;

    public TrafficUpdateController(Runnable task) {
        trafficUpdateEngine = new TrafficUpdateEngine(task);
        trafficUpdateEngine.setLooperTime(TRAFFIC_HTTP_LOOP_INTERVAL);

        trafficUpdateEngine.init();
    }

    public void startLoop() {
        if (null != trafficUpdateEngine) {
            trafficUpdateEngine.start();
        }
    }

    public void stopLoop() {
        if (null != trafficUpdateEngine) {
            trafficUpdateEngine.stop();
        }
    }

    public void setPause(boolean isPause) {
        if (null != trafficUpdateEngine) {
            trafficUpdateEngine.setPause(isPause);
        }
    }

    public boolean isRelease() {
        return null == trafficUpdateEngine || trafficUpdateEngine.isRelease();
    }

    public boolean isRunning() {
        return null != trafficUpdateEngine && trafficUpdateEngine.isRunning();
    }
}
