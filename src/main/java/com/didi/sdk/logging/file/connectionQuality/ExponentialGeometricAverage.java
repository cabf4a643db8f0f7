package com.didi.sdk.logging.file.connectionQuality;

/**
 * A moving average of bandwidth samples taken in the log domain (a geometric mean), each new
 * sample weighted by the decay constant, so a few outliers move it little.
 */
class ExponentialGeometricAverage {

    private final double mDecayConstant;
    private final int mCutover;

    private double mValue = -1;
    private int mCount;

    ExponentialGeometricAverage(double decayConstant) {
        mDecayConstant = decayConstant;
        // Until this many samples are in, every sample weighs the same (a plain geometric mean).
        mCutover = decayConstant == 0.0 ? Integer.MAX_VALUE : (int) Math.ceil(1 / decayConstant);
    }

    /** Adds a sample; samples of zero or less are not measurements and are ignored. */
    void addMeasurement(double measurement) {
        if (measurement <= 0) {
            return;
        }
        double keepConstant = 1 - mDecayConstant;
        if (mCount > mCutover) {
            mValue = Math.exp(keepConstant * Math.log(mValue) + mDecayConstant * Math.log(measurement));
        } else if (mCount > 0) {
            double retained = keepConstant * mCount / (mCount + 1.0);
            double newcomer = 1.0 - retained;
            mValue = Math.exp(retained * Math.log(mValue) + newcomer * Math.log(measurement));
        } else {
            mValue = measurement;
        }
        mCount++;
    }

    /** The average so far; -1 while there is no sample. */
    double getAverage() {
        return mValue;
    }

    void reset() {
        mValue = -1.0;
        mCount = 0;
    }
}
