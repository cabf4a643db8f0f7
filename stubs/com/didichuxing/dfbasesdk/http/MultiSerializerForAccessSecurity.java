// Replacement for the face base SDK's multipart serializer (its package came without files): writes the parts for real.
package com.didichuxing.dfbasesdk.http;

import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.ByteArrayMultipartBody;
import com.didichuxing.foundation.net.http.MultipartSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The multipart body of the face service's uploads: like {@link MultipartSerializer}, with the
 * in-memory JPEGs ({@link MemJpg}) written as image/jpeg parts under their own file names.
 */
public class MultiSerializerForAccessSecurity extends MultipartSerializer {

    private static final MimeType IMAGE_JPEG = MimeType.parse("image/jpeg");

    /** A JPEG held in memory (possibly encrypted), with the file name it is sent under. */
    public static class MemJpg {
        public final byte[] data;
        public final String fileName;

        public MemJpg(byte[] data, String fileName) {
            this.data = data;
            this.fileName = fileName;
        }
    }

    @Override
    public InputStream serialize(Map<String, Object> value) throws IOException {
        if (value == null) {
            return super.serialize(null);
        }
        Map<String, Object> parts = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : value.entrySet()) {
            Object part = entry.getValue();
            if (part instanceof MemJpg) {
                MemJpg jpg = (MemJpg) part;
                part = jpg.data == null ? null : new ByteArrayMultipartBody(jpg.data, IMAGE_JPEG,
                        jpg.fileName == null ? entry.getKey() : jpg.fileName);
            }
            parts.put(entry.getKey(), part);
        }
        return super.serialize(parts);
    }
}
