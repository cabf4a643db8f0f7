// Replacement for the maker's class of this name (its package holds no file of this program),
// written from its callers.
package com.didi.common.map.b;

/**
 * An element drawn on the map, as callers of the obfuscated SDK name it; every
 * {@link com.didi.common.map.internal.IMapElement} is one.
 */
public interface i {
}
