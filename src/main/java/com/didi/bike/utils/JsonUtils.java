/*
 * Wraps one shared Gson instance for converting objects to and from JSON text. The Gson instance
 * is set up so that org.json JSONObject fields are handled too. The conversion methods catch
 * failures and return a fallback instead of throwing: "{}", null, or an empty or null list. The
 * list parsers first parse the text into generic JSON elements, then convert each element to the
 * requested class.
 */
package com.didi.bike.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    private final static Gson gson;
    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // A JSONObject is written as a JSON string holding its text. On reading, either such a
        // string or an inline JSON object is accepted.
        gsonBuilder.registerTypeAdapter(JSONObject.class, new TypeAdapter<JSONObject>() {

            @Override
            public JSONObject read(JsonReader reader) throws IOException {
                return readJson(reader);
            }

            @Override
            public void write(JsonWriter writer, JSONObject jsonObject) throws IOException {
                writeJson(writer, jsonObject);
            }

            public void writeJson(JsonWriter out, JSONObject value) throws IOException {
                // A null JSONObject is written as JSON null.
                out.value(value == null ? null : value.toString());
            }

            public JSONObject readJson(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                } else {
                    try {
                        // A string token is parsed as JSON text. Any other token is parsed by
                        // JsonParser and must be an object.
                        if (in.peek() == JsonToken.STRING) {
                            return new JSONObject(in.nextString());
                        }
                        JsonParser parser = new JsonParser();
                        return new JSONObject(parser.parse(in).getAsJsonObject().toString());
                    } catch (JSONException e) {
                        // Text that JSONObject cannot parse yields a null field instead of failing
                        // the whole read.
                        e.printStackTrace();
                        return null;
                    }
                }
            }

        });
        gson = gsonBuilder.create();
    }

    /**
     * object --> json
     *
     * @param obj
     * @return json string
     */
    public static String toJson(Object obj) {
        // A null object, or any error during serialization, gives "{}".
        String json = "{}";
        if(obj == null){
            return json;
        }
        try{
            return gson.toJson(obj);
        }catch (Throwable e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * json --> object
     *
     * @param json
     * @return object
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        T obj = null;
        // Empty text, a null class, or a parse failure all give null.
        if (TextUtils.isEmpty(json)) {
            return obj;
        }
        if (clazz == null) {
            return obj;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Throwable e) {

        	e.printStackTrace();
        }
        return obj;
    }

    public static <T> ArrayList<T> parseList(String json, Class<T> clazz) {

        // The result is never null. Any failure, including null or empty text that Gson parses to
        // null, is caught and leaves the list with whatever was added so far.
        ArrayList<T> list = new ArrayList<T>();


        try {
            // Primitive types and String are read as an array of primitives; every other class is
            // read as an array of objects, so elements of a different kind make the parse fail.
            if (clazz.isPrimitive() ||clazz == String.class) {
                Type type = new TypeToken<ArrayList<JsonPrimitive>>() {}.getType();
                ArrayList<JsonPrimitive> jsonList = gson.fromJson(json, type);

                for (JsonPrimitive item : jsonList) {
                    list.add(gson.fromJson(item, clazz));
                }
            } else {
                Type type = new TypeToken<ArrayList<JsonObject>>() {}.getType();
                ArrayList<JsonObject> jsonList = gson.fromJson(json, type);

                for (JsonObject item : jsonList) {
                    list.add(gson.fromJson(item, clazz));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static <T> ArrayList<T> parseListOrNull(String json, Class<T> clazz) {

        // Stays null unless at least one element is converted, so "[]" and failures both return
        // null.
        ArrayList<T> list = null;


        try {
            if (clazz.isPrimitive() ||clazz == String.class) {
                Type type = new TypeToken<ArrayList<JsonPrimitive>>() {}.getType();
                ArrayList<JsonPrimitive> jsonList = gson.fromJson(json, type);

                for (JsonPrimitive item : jsonList) {
                    if(list == null) {
                        list = new ArrayList<T>();
                    }
                    list.add(gson.fromJson(item, clazz));
                }
            } else {
                Type type = new TypeToken<ArrayList<JsonObject>>() {}.getType();
                ArrayList<JsonObject> jsonList = gson.fromJson(json, type);

                for (JsonObject item : jsonList) {

                    if(list == null) {
                        list = new ArrayList<T>();
                    }
                    list.add(gson.fromJson(item, clazz));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 是否为空白Json字符串
     * @param data json字符串
     * @return true - 空字符串或空对象节点{}
     */
    public static boolean isEmptyJson(String data) {
        // Only null, "" or exactly "{}" count as empty; "{ }" with a space does not.
        if(TextUtils.isEmpty(data)) {
            return true;
        }
        if(TextUtils.equals(data, "{}")) {
            return true;
        }
        return false;
    }
}
