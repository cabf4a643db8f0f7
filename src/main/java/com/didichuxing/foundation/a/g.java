package com.didichuxing.foundation.a;

import com.didichuxing.foundation.io.JSONDeserializer;

/**
 * Obfuscated twin of {@link JSONDeserializer}.
 */
public class g extends JSONDeserializer {
}
