/*
 * Gives a response body as a String decoded as UTF-8, whatever charset the response declares.
 */
package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the body as UTF-8 text.
 */
public class StringDeserializer extends AbstractDeserializer<String> {

    public StringDeserializer() {
        super(String.class);
    }

    @Override
    public String deserialize(InputStream in) throws IOException {
        return Streams.readFullyNoClose(in, StandardCharsets.UTF_8);
    }
}
