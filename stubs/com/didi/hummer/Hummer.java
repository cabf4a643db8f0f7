// Replacement: the name under which most callers use Hummer's entry point.
package com.didi.hummer;

/**
 * Twin of {@link HummerSDK}.
 */
public class Hummer extends HummerSDK {
}
