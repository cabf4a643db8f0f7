package com.didichuxing.dfbasesdk.sensor;

/**
 * Sensor readings as the face SDK collects them.
 */
class SensorData {

    /** One reading: its values (one per axis), and the link of the pool's free list. */
    static class Sample {
        float[] values;
        Sample next;
    }
}
