/*
 * OkHttp request body that sends one byte range of a file, so a file can be uploaded in slices.
 * create() rejects a null file and fixes the multipart/form-data type, and contentLength reports
 * byteCount. writeTo opens the file read-only, seeks to offset, reads that range into memory and
 * writes it to the sink.
 */
package com.didi.sdk.logging.upload;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;

public class FileChunkRequestBody extends RequestBody {
    private static final MediaType MEDIA_TYPE = MediaType.parse("multipart/form-data");
    private final File file;
    private final long offset;
    private final long byteCount;
    private final MediaType contentType;

    public FileChunkRequestBody(MediaType contentType, File file, long offset, long byteCount) {
        this.contentType = contentType;
        this.file = file;
        this.offset = offset;
        this.byteCount = byteCount;
    }

    @Override
    public MediaType contentType() {
        return this.contentType;
    }

    @Override
    public long contentLength() {
        return this.byteCount;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        RandomAccessFile fileo = null;
        Buffer buffer = new Buffer();

        try {
            fileo = new RandomAccessFile(this.file, "r");
            fileo.seek(this.offset);
            // byteCount is cast to int, so one slice must stay below 2 GiB.
            byte[] bytes = new byte[(int) this.byteCount];
            fileo.read(bytes);
            buffer.write(bytes);
            sink.write(buffer, this.byteCount);
        } finally {
            // Closing in finally releases the file handle even when seeking, reading or writing
            // throws.
            Util.closeQuietly(fileo);
            Util.closeQuietly(buffer);
        }

    }

    public static FileChunkRequestBody create(File file, long offset, long byteCount) {
        if (file == null) {
            throw new NullPointerException("content == null");
        } else {
            return new FileChunkRequestBody(MEDIA_TYPE, file, offset, byteCount);
        }
    }
}
