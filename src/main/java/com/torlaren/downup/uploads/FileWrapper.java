package com.torlaren.downup.uploads;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * One file part of a multipart upload: the local file, the form field it goes under, the file name
 * sent to the server and its content type.
 */
public class FileWrapper {
    private static final String NEW_LINE = "\r\n";

    public final String localFile;
    public final String paramName;
    public final String fileName;
    public final String contentType;

    public FileWrapper(String localFile, String paramName, String fileName, String contentType) {
        this.localFile = localFile;
        this.paramName = paramName;
        this.fileName = fileName != null ? fileName : new File(localFile).getName();
        this.contentType = contentType != null ? contentType : "application/octet-stream";
    }

    /** The part's header lines, ending with the blank line before the file's bytes. */
    public byte[] getMultipartHeader() throws UnsupportedEncodingException {
        String header = "Content-Disposition: form-data; name=\"" + paramName + "\"; filename=\""
                + fileName + "\"" + NEW_LINE
                + "Content-Type: " + contentType + NEW_LINE + NEW_LINE;
        return header.getBytes("UTF-8");
    }

    public InputStream getStream() throws IOException {
        return new FileInputStream(localFile);
    }

    public long length() {
        return new File(localFile).length();
    }

    /** Bytes this part adds to the body besides its boundary line: header, content, line end. */
    public long getPartLength() throws UnsupportedEncodingException {
        return getMultipartHeader().length + length() + NEW_LINE.length();
    }
}
