/*
 * Part body that streams a whole file to the output in 4096-byte chunks. When no media type is
 * given it falls back to MediaType.DEFAULT, and the file's own name becomes the part's filename.
 */
package com.didi.sdk.logging.file.multipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 按文件组合混合 body
 */
class FileContentBody extends AbstractContentBody {

    protected final File file;

    public FileContentBody(File file, MediaType mediaType) {
        this(file, mediaType, file == null ? null : file.getName());
    }

    private FileContentBody(File file, MediaType mediaType, String fileName) {
        super(mediaType != null ? mediaType : MediaType.DEFAULT, fileName);
        this.file = file;
    }

    public void writeTo(OutputStream output) throws IOException {
        byte[] tmp = new byte[4096];
        int l;
        // The stream is opened on each call, so writeTo can run more than once, and the finally
        // block closes it even when a write throws.
        InputStream input = new FileInputStream(this.file);
        try {
            while ((l = input.read(tmp)) != -1) {
                output.write(tmp, 0, l);
            }
            output.flush();
        } finally {
            input.close();
        }
    }
    
    public String getTransferEncoding() {
        return "binary";
    }

}
