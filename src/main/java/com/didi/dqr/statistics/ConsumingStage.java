package com.didi.dqr.statistics;

/**
 * The stages of a decode whose time is tracked.
 */
public enum ConsumingStage {
    Binarization,
    Position,
    Decode,
    Camera
}
