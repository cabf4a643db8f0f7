package com.didi.sdk.logging.file.bandwidth;

// Moving average computed on the logarithms of the samples; until warmupCount
// samples have been seen, the weight of the previous average is reduced.
class EwmaAverager {

    private final double smoothingFactor;

    private final int warmupCount;
    private int sampleCount;

    private double average = -1;

    public EwmaAverager(double factor) {
        smoothingFactor = factor;

        // Factor 0.05 gives warmupCount 20; a zero factor never leaves warm-up.
        warmupCount = ((factor == 0D) ? Integer.MAX_VALUE : (int) Math.ceil(1.0D / factor));
    }

    public void addSample(double sample) {
        double factor = 1 - smoothingFactor;
        if (sampleCount > warmupCount) {
            // Samples must be positive; the log of zero or a negative value breaks the average.
            average = Math.exp(factor * Math.log(average) + smoothingFactor * Math.log(sample));
        } else if (sampleCount > 0) {
            // In warm-up the old average weighs (1-a)*n/(n+1), e.g. second sample with a=0.05:
            // 0.95*1/2 = 0.475.
            factor = factor * sampleCount / (sampleCount + 1D);
            average = Math.exp(factor * Math.log(average) + (1 - factor) * Math.log(sample));
        } else {
            average = sample;
        }
        sampleCount++;
    }

    public double getAverage() {
        return average;
    }
}
