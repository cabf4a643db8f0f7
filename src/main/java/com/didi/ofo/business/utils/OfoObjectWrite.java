/*
 * An ObjectOutputStream that writes no stream header, so objects appended to a file already begun
 * by a normal ObjectOutputStream read back as one stream.
 */
package com.didi.ofo.business.utils;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class OfoObjectWrite extends ObjectOutputStream {

    protected OfoObjectWrite() throws IOException {
    }

    public OfoObjectWrite(OutputStream outstream) throws IOException {
        super(outstream);
    }

    @Override
    protected void writeStreamHeader() throws IOException {
        return;
    }
}
