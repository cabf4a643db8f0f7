/*
 * Holds what one location request asks for: an interval mode whose value is the gap in
 * milliseconds between locations, and strings naming the asking module, scene and source for the
 * logs. The engine's requestLocationUpdates takes it with a listener; setTag and setIntervalMode
 * are second names that write the same fields.
 */
package com.didichuxing.bigdata.dp.locsdk;

/**
 * How often a request wants locations, and who asks (module key, scene, source) for the logs.
 */
public class DIDILocationUpdateOption {

    /**
     * Each mode carries its gap: HIGH_FREQUENCY asks for one location a second, BATTERY_SAVE for
     * one every 36 seconds; getInterval and getValue return the same number.
     */
    public enum IntervalMode {
        HIGH_FREQUENCY(1000),
        NORMAL(3000),
        LOW_FREQUENCY(9000),
        BATTERY_SAVE(36000);

        private final long mInterval;

        IntervalMode(long interval) {
            mInterval = interval;
        }

        /** Milliseconds between two locations. */
        public long getInterval() {
            return mInterval;
        }

        public long getValue() {
            return mInterval;
        }
    }

    /**
     * NORMAL (3000 ms) until a non-null mode is set; the strings start empty rather than null.
     */
    private IntervalMode mIntervalMode = IntervalMode.NORMAL;
    private String mModuleKey = "";
    private String mModuleName = "";
    private String mScene = "";
    private String mSource = "";

    public IntervalMode getInterval() {
        return mIntervalMode;
    }

    public void setInterval(IntervalMode mode) {
        // A null mode is ignored, so the option always keeps some mode.
        if (mode != null) {
            mIntervalMode = mode;
        }
    }

    public void setIntervalMode(IntervalMode mode) {
        setInterval(mode);
    }

    public String getModuleKey() {
        return mModuleKey;
    }

    public void setModuleKey(String moduleKey) {
        mModuleKey = moduleKey;
    }

    /** The key of the asking module (its tag in the logs). */
    public void setTag(String tag) {
        setModuleKey(tag);
    }

    public String getModuleName() {
        return mModuleName;
    }

    public void setModuleName(String moduleName) {
        mModuleName = moduleName;
    }

    public String getScene() {
        return mScene;
    }

    public void setScene(String scene) {
        mScene = scene;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        mSource = source;
    }

    @Override
    public String toString() {
        return "{" + mModuleKey + "," + mIntervalMode + "," + mScene + "," + mSource + "}";
    }
}
