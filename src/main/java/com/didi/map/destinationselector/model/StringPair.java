/*
 * Mutable key and value pair of strings, both public and unset.
 */
package com.didi.map.destinationselector.model;

/**
 * 键值对
 */
public class StringPair {
    public String key;
    public String value;
}
