/*
 * Two mutable public static settings: a delay value and an on/off switch.
 */
package com.didi.map.hawaii;

/**
 * didi sctx Config
 */
public class DidiSCTXConfig {
    public static int ZOOM_AMIN_START_DELAY_AFTERGESTURE = 15000;

    public static boolean BEST_BOUND_SWITCH = true;

}
