package com.didi.dqr;

/**
 * The binarizers a decode may use; the remote config picks one by its ordinal.
 */
public enum BinarizerEnum {
    HybridBinarizer,
    GlobalHistogramBinarizer,
    OpenCV,
    Commixture,
    CommixtureWithOpenCV
}
