package com.didi.sdk.logging.file.multipart;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 抽象混合 body ，允许看起来的 content 才是由 MediaType 定义，
 * 作为一个单个的 part 。
 */
public interface ContentBody {

    /**
     * Writes the raw part body only; headers and boundaries are written by the caller.
     */
    void writeTo(final OutputStream output) throws IOException;

    String getTransferEncoding();

    String getFileName();
    
    /**
     * FormPart calls toString on this value, so it must not be null.
     */
    MediaType getMediaType();

}
