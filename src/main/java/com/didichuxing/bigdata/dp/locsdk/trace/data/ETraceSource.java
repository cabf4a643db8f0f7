package com.didichuxing.bigdata.dp.locsdk.trace.data;

/**
 * Where a location came from: satellite fix, Google's fused provider or the network provider.
 */
public enum ETraceSource {
    gps, googleflp, nlp
}
