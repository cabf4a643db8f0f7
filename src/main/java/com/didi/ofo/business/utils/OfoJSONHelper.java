/*
 * Parses org.json arrays into lists, either as strings through optString or as OfoBaseObject
 * subclasses by passing each element's JSON text to parseResponse on a template instance and its
 * copies.
 */
package com.didi.ofo.business.utils;

import com.didi.ofo.business.model.OfoBaseObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析json工具类
 */
public class OfoJSONHelper<T extends OfoBaseObject> {

    /**
     * A null array gives null, but an empty array gives an empty list.
     */
    public static ArrayList<String> parseStringList(JSONArray jsonArray) {
        if(jsonArray == null){
            return null;
        }
        int count = jsonArray.length();
        ArrayList<String> arrayList = new ArrayList<String>();

        for(int i = 0 ; i < count ; i++){
            arrayList.add(jsonArray.optString(i));
        }

        return arrayList;
    }

    public ArrayList<T> parseObjects(JSONArray jsonArray, T o){
        ArrayList<T> result = new ArrayList<T>();
        T tmp = o;

        if(jsonArray == null || jsonArray.length() == 0) {
            return result;
        }

        int count = jsonArray.length();
        for(int i = 0 ; i < count ; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                tmp.parseResponse(jsonObject.toString());
            }

            if (tmp != null) {
                result.add(tmp);
            }
            // The caller's o is itself parsed and stored as the first element; each later element
            // goes into the object that o.copy() returned at the end of the previous pass.
            tmp = (T) o.copy();
        }

        return result;
    }
}
