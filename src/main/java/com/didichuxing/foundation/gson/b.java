package com.didichuxing.foundation.gson;

/**
 * Obfuscated twin of {@link GsonSerializer}.
 */
public class b<T> extends GsonSerializer<T> {
}
