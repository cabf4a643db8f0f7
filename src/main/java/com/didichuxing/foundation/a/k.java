package com.didichuxing.foundation.a;

import com.didichuxing.foundation.io.StringDeserializer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Obfuscated twin of {@link StringDeserializer}: {@code b(in)} is deserialize.
 */
public class k extends StringDeserializer {

    public String b(InputStream in) throws IOException {
        return deserialize(in);
    }
}
