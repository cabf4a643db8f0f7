package com.didi.common.map;

/**
 * {@link OnMapReadyCallback} as callers of the obfuscated SDK name it.
 */
public interface g extends OnMapReadyCallback {
}
