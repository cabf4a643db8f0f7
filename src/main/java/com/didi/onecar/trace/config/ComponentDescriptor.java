/*
 * Holds component descriptions parsed from a JSON text through one lazily created, process-wide
 * instance. parse reads a stream and keeps the integer version and a list of type/description
 * pairs, and getComponentDesc looks descriptions up by type. parse must run first, or lookups
 * return an empty string.
 */
package com.didi.onecar.trace.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组件描述文件
 * 该文件解析自assets/comp_desc文件
 * 该文件配置组件描述信息
 */
public class ComponentDescriptor {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built object.
     */
    public volatile static ComponentDescriptor instance;

    public static ComponentDescriptor getInstance() {
        if (instance == null) {
            synchronized (ComponentDescriptor.class) {
                if (instance == null) {
                    instance = new ComponentDescriptor();
                }
            }
        }
        return instance;
    }

    /**
     * Stays null until a parse gets past JSON parsing; each such parse replaces it with a fresh
     * list.
     */
    private List<ComponentConfigItem> itemList;
    private int version = 0;

    public void parse(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        InputStreamReader inputRead = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputRead);
        String line;
        StringBuilder builder = new StringBuilder();
        try {
            // readLine strips line breaks, so lines are joined directly; after a read error, the
            // text gathered so far is still parsed.
            while((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                inputRead.close();
                bufferedReader.close();
            }catch (IOException e) {
                e.printStackTrace();
            }
        }

        String content = builder.toString();
        // Empty input leaves the version and itemList from any earlier parse untouched.
        if (content == null || "".equals(content)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(content);
            // The list is replaced before config is read, so a missing or empty config array
            // leaves an empty list, not the previous one.
            itemList = new ArrayList<ComponentConfigItem>();

            // optInt yields 0 when version is absent.
            version = jsonObject.optInt("version");
            JSONArray array = jsonObject.optJSONArray("config");
            if (array == null || array.length() <= 0) {
                return;
            }
            int len = array.length();
            for (int k = 0; k < len; k++) {
                JSONObject configItemObject = array.optJSONObject(k);
                ComponentConfigItem componentConfigItem = new ComponentConfigItem();
                // optString gives an empty string for a missing comp_type or comp_desc.
                componentConfigItem.componentType = configItemObject.optString("comp_type");
                componentConfigItem.componentDesc = configItemObject.optString("comp_desc");
                itemList.add(componentConfigItem);
            }

        } catch (JSONException e) {
            // Malformed JSON throws before itemList is reassigned, so results of an earlier parse
            // survive.
            e.printStackTrace();
        }
    }

    public int getVersion() {
        return version;
    }

    /**
     * Linear scan where the first equal type wins, so entries a→x then a→y give x for "a"; no
     * match also yields an empty string.
     */
    public String getComponentDesc(String componentType) {
        if (componentType == null || "".equals(componentType)) {
            return "";
        }

        if (itemList == null || itemList.size() <= 0) {
            return "";
        }

        int len = itemList.size();
        for (int k = 0; k < len; k++) {
            ComponentConfigItem item = itemList.get(k);
            if (componentType.equals(item.componentType)) {
                return item.componentDesc;
            }
        }

        return "";
    }
}
