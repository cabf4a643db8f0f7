/*
 * Holds the media type and optional file name that every part body shares; subclasses add writeTo
 * and the transfer encoding, and FormPart reads all of these when it builds the part headers.
 */
package com.didi.sdk.logging.file.multipart;

/**
 * 混合 body 的基类
 */
abstract class AbstractContentBody implements CharsetConstants, ContentBody {

    private final MediaType mediaType;
    private final String fileName;

    public AbstractContentBody(MediaType mediaType, String fileName) {
        this.mediaType = mediaType;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

}
