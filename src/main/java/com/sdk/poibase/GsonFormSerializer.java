/*
 * Serializes a request by turning it into a Gson JSON tree and concatenating the JSON text of each
 * top-level value in order, with no keys or separators. The result is returned as a byte stream.
 */
package com.sdk.poibase;

import com.didichuxing.foundation.gson.GsonAdapter;
import com.didichuxing.foundation.io.AbstractSerializer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class GsonFormSerializer extends AbstractSerializer<Object> {
    @Override
    public InputStream serialize(Object req)
            throws IOException {

        StringBuilder requestBody = new StringBuilder();
        GsonAdapter adapter = new GsonAdapter();
        Gson gson = adapter.getGson();
        JsonElement jsonTree = gson.toJsonTree(req);
        // Throws IllegalStateException when the request does not serialize to a JSON object, as
        // with null.
        JsonObject jsonObject = jsonTree.getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet();

        Iterator<Map.Entry<String, JsonElement>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, JsonElement> next = iterator.next();
            JsonElement elt = next.getValue();

            // toString yields JSON text, so strings keep their quotes: {"a":"x","b":1} gives "x"1.
            String value = elt.toString();
            requestBody.append(value);
        }

        String requestBodyResult = requestBody.toString();
        // The bytes are encoded with the platform default charset.
        return new ByteArrayInputStream(requestBodyResult.getBytes());
    }
}
