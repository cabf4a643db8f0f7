/*
 * Writes a map as a multipart/form-data body in memory: each entry becomes a part with its headers
 * and content, and the body ends with the closing boundary. The boundary is a random UUID fixed
 * per instance, so the content type from getContentType matches only bodies written by the same
 * instance.
 */
package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.io.AbstractSerializer;
import com.didichuxing.foundation.io.Streams;
import com.didichuxing.foundation.net.MimeType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Writes a map as multipart/form-data: files and byte arrays as binary parts, parts as they are,
 * anything else as text.
 */
public class MultipartSerializer extends AbstractSerializer<Map<String, Object>> {
    private final String mBoundary = UUID.randomUUID().toString();

    public MimeType getContentType() {
        return MimeType.parse("multipart/form-data; boundary=" + mBoundary);
    }

    @Override
    public InputStream serialize(Map<String, Object> value) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null or empty map writes only the closing boundary, --B-- and CRLF for boundary B.
        if (value != null) {
            for (Map.Entry<String, Object> entry : value.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                // For name a with text value x, the part is the --B line, Content-Disposition:
                // form-data; name="a", the part's Content-Type, its Content-Transfer-Encoding and
                // a blank line, then x and CRLF.
                ByteArrayMultipartBody part = part(entry.getValue());
                StringBuilder head = new StringBuilder();
                head.append("--").append(mBoundary).append("\r\n");
                head.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append('"');
                // A filename parameter is written only for parts that carry a file name, as files
                // and byte arrays do.
                if (part.getFilename() != null) {
                    head.append("; filename=\"").append(part.getFilename()).append('"');
                }
                head.append("\r\n");
                if (part.getContentType() != null) {
                    head.append("Content-Type: ").append(part.getContentType()).append("\r\n");
                }
                head.append("Content-Transfer-Encoding: ").append(part.getTransferEncoding()).append("\r\n\r\n");
                // The head is encoded as UTF-8, so non-ASCII field or file names go out as UTF-8
                // bytes.
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                // The part's content is copied whole into the buffer, so a large file is held in
                // memory.
                out.write(Streams.readFully(part.getContent()));
                out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
            }
        }
        out.write(("--" + mBoundary + "--\r\n").getBytes(StandardCharsets.US_ASCII));
        return new ByteArrayInputStream(out.toByteArray());
    }

    private static ByteArrayMultipartBody part(Object value) throws IOException {
        // A ready part is used as it is, with its own type, file name and encoding.
        if (value instanceof ByteArrayMultipartBody) {
            return (ByteArrayMultipartBody) value;
        }
        if (value instanceof File) {
            File file = (File) value;
            InputStream in = new FileInputStream(file);
            try {
                // A file is read completely and sent as application/octet-stream under its own
                // name, and the stream is closed even when the read fails.
                return new ByteArrayMultipartBody(Streams.readFully(in), MimeType.APPLICATION_OCTET_STREAM, file.getName());
            } finally {
                Streams.closeQuietly(in);
            }
        }
        if (value instanceof byte[]) {
            // Raw bytes are sent under the file name file.
            return new ByteArrayMultipartBody((byte[]) value, MimeType.APPLICATION_OCTET_STREAM, "file");
        }
        // Anything else, numbers and booleans included, is sent as its String.valueOf text, typed
        // as UTF-8 plain text.
        return new StringMultipartBody(String.valueOf(value), MimeType.parse("text/plain;charset=utf-8"));
    }
}
