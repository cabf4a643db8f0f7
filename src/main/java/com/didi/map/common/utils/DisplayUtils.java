package com.didi.map.common.utils;

/**
 * The map's name of {@link com.didi.hawaii.utils.DisplayUtils}: the same conversions.
 */
public class DisplayUtils extends com.didi.hawaii.utils.DisplayUtils {
}
