package com.valrelin.function.enums;

/**
 * Where an event goes: Omega, Raven or both.
 */
public enum TrackType {
    TRACK_OMEGE,
    TRACK_RAVEN,
    TRACK_ALL
}
