package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.IOException;
import java.io.InputStream;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A multipart/form-data request body of named parts (files, bytes, text), written by
 * {@link MultipartSerializer} when it is built.
 */
public class MultipartBody extends HttpBody {

    private final MultipartSerializer mSerializer = new MultipartSerializer();
    private final Map<String, Object> mParts;

    private MultipartBody(Map<String, Object> parts) {
        mParts = parts;
    }

    @Override
    public MimeType getContentType() {
        return mSerializer.getContentType();
    }

    /** Written when read, so the files are read when the request is sent. */
    @Override
    public InputStream getContent() throws IOException {
        return mSerializer.serialize(mParts);
    }

    public static class Builder {
        private final Map<String, Object> mParts = new LinkedHashMap<>();

        public Builder addPart(String name, File file) {
            mParts.put(name, file);
            return this;
        }

        public Builder addPart(String name, byte[] content) {
            mParts.put(name, content);
            return this;
        }

        public Builder addPart(String name, String value) {
            mParts.put(name, value);
            return this;
        }

        public MultipartBody build() {
            return new MultipartBody(new LinkedHashMap<>(mParts));
        }
    }
}
