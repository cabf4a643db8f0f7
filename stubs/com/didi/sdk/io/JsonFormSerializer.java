// Replacement for the SDK's io codecs (its package came without files): a map of parameters as an
// application/x-www-form-urlencoded body, values that are not text or numbers written as JSON; it
// hands on to the foundation's GsonFormSerializer.
package com.didi.sdk.io;

import com.didichuxing.foundation.gson.GsonFormSerializer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public class JsonFormSerializer extends TypedSerializer<Object> {

    private final GsonFormSerializer form = new GsonFormSerializer();

    public JsonFormSerializer(Type type) {
        super(type);
    }

    @Override
    public String getContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public InputStream serialize(Object value) throws IOException {
        if (!(value instanceof Map)) {
            return new ByteArrayInputStream(new byte[0]);
        }
        Map<String, Object> params = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            if (entry.getKey() != null) {
                params.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        return form.serialize(params);
    }
}
