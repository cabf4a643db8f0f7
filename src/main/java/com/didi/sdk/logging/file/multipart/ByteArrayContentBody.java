/*
 * Part body backed by an in-memory byte array, written whole in a single call and labelled with
 * the binary transfer encoding.
 */
package com.didi.sdk.logging.file.multipart;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 按 byte 数据组合混合 body
 */
class ByteArrayContentBody extends AbstractContentBody {

    private final byte[] content;

    public ByteArrayContentBody(final byte[] content,
                                final MediaType mediaType,
                                final String fileName) {
        super(mediaType, fileName);
        // The array is stored by reference, so any change made to it after construction shows up
        // in the bytes that writeTo sends.
        this.content = content;
    }

    public void writeTo(OutputStream output) throws IOException {
        output.write(content);
    }

    public String getTransferEncoding() {
        return "binary";
    }

}
