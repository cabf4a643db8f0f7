package com.didi.common.map.model;

/**
 * {@link PolygonOptions} under the name that callers of the obfuscated SDK give it; the short
 * setters are {@link PolygonOptions}'s own.
 */
public class ae extends PolygonOptions {
}
