package com.quavinex.blackhorse.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class JsonUtils {
    /**
     * A single shared instance, built with default settings.
     */
    private static final Gson GSON = new GsonBuilder().create();

    /**
     * 将JavaBean转换成Json字符串
     * 如果传入的object为null或转换失败, 将返回"{}"
     *
     * @param object JavaBean对象
     * @return Json字符串
     */
    public static String toJson(Object object) {
        if (object == null) {
            return "{}";
        }
        try {
            return GSON.toJson(object);
        } catch (Throwable e) {
            e.printStackTrace();
            return "{}";
        }
    }

    /**
     * 将Json字符串转换成JavaBean, 如果json为空、type为null或解析失败, 将返回null
     *
     * @param json Json字符串
     * @param type JavaBean的类的引用, 如果参数是Integer等时, 需要使用其对应的wrapper class, 例如: Integer.class, Double.class, int[].class等
     * @return 生成的JavaBean的实例
     */
    public static <T> T fromJson(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        if (type == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将json json转化为ArrayList数组
     *
     * @param json json字符串
     * @param clazz 泛型
     * @return ArrayList数组
     */
    public static <T> ArrayList<T> fromJsonList(String json, Class<T> clazz) {
        // Each array element is parsed on its own against clazz, going through JsonPrimitive for
        // primitive classes and JsonElement for everything else.
        ArrayList<T> result = new ArrayList<T>();
        if (clazz.isPrimitive()) { // primitive type
            Type resultType = new TypeToken<ArrayList<JsonPrimitive>>() {
            }.getType();
            // The json must be a JSON array; the elements are then converted one by one.
            ArrayList<JsonPrimitive> list = GSON.fromJson(json, resultType);
            if (list == null) {
                return result;
            }
            for (JsonPrimitive primitive : list) {
                result.add(GSON.fromJson(primitive, clazz));
            }
        } else {
            Type resultType = new TypeToken<ArrayList<JsonElement>>() {
            }.getType();
            ArrayList<JsonElement> list = GSON.fromJson(json, resultType);
            if (list == null) {
                return result;
            }
            for (JsonElement obj : list) {
                result.add(GSON.fromJson(obj, clazz));
            }
        }
        return result;
    }
}
