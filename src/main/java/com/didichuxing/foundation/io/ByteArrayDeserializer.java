/*
 * Gives a response body as its raw bytes, for callbacks that expect byte[].
 */
package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the body as raw bytes.
 */
public class ByteArrayDeserializer extends AbstractDeserializer<byte[]> {

    public ByteArrayDeserializer() {
        super(byte[].class);
    }

    @Override
    public byte[] deserialize(InputStream in) throws IOException {
        // Reads to the end of the stream without closing it, which is left to the stream's owner.
        return Streams.readFully(in);
    }
}
