package com.didichuxing.foundation.a;

import com.didichuxing.foundation.io.StringDeserializer;

/**
 * Obfuscated twin of {@link StringDeserializer}.
 */
public class k extends StringDeserializer {
}
