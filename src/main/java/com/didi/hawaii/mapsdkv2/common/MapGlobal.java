/*
 * Holds one process-wide mutable language value, starting at 0.
 */
package com.didi.hawaii.mapsdkv2.common;

public class MapGlobal {
    public static int curLanguage = 0;

}
