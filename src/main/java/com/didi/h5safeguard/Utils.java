package com.didi.h5safeguard;

import com.didichuxing.foundation.io.Streams;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers of the safeguard client.
 */
class Utils {

    private Utils() {
    }

    /**
     * Reads the stream to its end and closes it.
     */
    static byte[] consumeInputStream(InputStream in) throws IOException {
        try {
            return Streams.readFully(in);
        } finally {
            in.close();
        }
    }
}
