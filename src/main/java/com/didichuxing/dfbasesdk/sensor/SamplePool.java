/*
 * Reuses Sample objects to avoid allocation, keeping one free list per values length from 0 to 10.
 * obtain pops a sample from the matching list or creates one, and recycle pushes a sample back
 * onto the list for its current length.
 */
package com.didichuxing.dfbasesdk.sensor;

/**
 * Sample 对象池, 按维度分桶复用
 */
class SamplePool {

    /**
     * Slot i heads a singly linked free list, chained through next, of samples whose values array
     * has length i; slot 0 also holds samples with null values.
     */
    static SensorData.Sample[] pool = new SensorData.Sample[11];

    static SensorData.Sample obtain(int dimen) {
        if (dimen >= pool.length) {
            return newSample(dimen);
        } else {
            // Negative dimensions share slot 0, but newSample still gets the original value and so
            // creates a sample with no values array.
            final int safeDimen = Math.max(dimen, 0);
            SensorData.Sample sample = pool[safeDimen];
            if (sample != null) {
                pool[safeDimen] = sample.next;
                sample.next = null;
            } else {
                sample = newSample(dimen);
            }
            return sample;
        }
    }

    static void recycle(SensorData.Sample sample) {
        if (sample == null) {
            return;
        }

        // A sample is filed by its current array length, not by the dimension it was requested
        // with, so a null array lands in slot 0.
        final int dimen = sample.values != null ? sample.values.length : 0;
        // Samples with 11 or more values are not pooled and are left to the garbage collector.
        if (dimen >= pool.length) {
            return;
        }

        final SensorData.Sample head = pool[dimen];
        if (head != null) {
            sample.next = head;
        }
        pool[dimen] = sample;
    }

    private static SensorData.Sample newSample(int dimen) {
        SensorData.Sample sample = new SensorData.Sample();
        if (dimen > 0) {
            sample.values = new float[dimen];
        }
        return sample;
    }
}
