/*
 * Builds the query map for a guess-destination switch request. It starts from the common
 * parameters and adds mode_type, flag, city_id and scene_val. scene_val is a JSON string built
 * from the two int arrays in SceneVal.
 */
package com.sdk.poibase.homecompany.param;

import android.content.Context;

import com.sdk.poibase.CommonParam;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuessDestSwitchParam extends CommonParam implements Serializable{

    public int modeType = 0;

    public int flag = 0;

    public int cityId = 0;

    public SceneVal sceneVal = null;

    @Override
    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> map = getCommonParam(context);
        map.put("mode_type", modeType);
        map.put("flag", flag);
        // Example: sceneType {1,2} with flagVal null gives {"scene_type":[1,2]}. A null sceneVal
        // gives "", so scene_val is always put in the map, possibly as an empty string.
        String scene = generatePoiJson(sceneVal);
        map.put("scene_val", scene);
        map.put("city_id", cityId);

        return map;
    }

    /**
     * 拼接json字符串，sceneVal 为空时返回空串
     */
    private String generatePoiJson(SceneVal sceneVal) {
        JSONObject jsonObject = new JSONObject();

        try {
            // Each key is written only when its array is non-null, and an empty array becomes [].
            // A SceneVal with both arrays null yields "{}", not "".
            if (sceneVal != null) {
                if(sceneVal.sceneType != null){
                    JSONArray scenearray = new JSONArray();
                    for (int value:sceneVal.sceneType) {
                        scenearray.put(value);
                    }
                    jsonObject.put("scene_type", scenearray);
                }
                if(sceneVal.flagVal != null){
                    JSONArray flagvalarray = new JSONArray();
                    for (int value:sceneVal.flagVal) {
                        flagvalarray.put(value);
                    }
                    jsonObject.put("flag_val", flagvalarray);
                }
                return jsonObject.toString();
            }

        } catch (JSONException e) {
        }

        // Reached when sceneVal is null or a JSONException is thrown.
        return "";
    }

    /**
     * Holds the two int arrays. The constructor keeps the passed arrays by reference, so later
     * changes to them show up in the next generated JSON.
     */
    public static class SceneVal {
        public int[] sceneType = null;

        public int[] flagVal = null;

        public SceneVal() {
        }

        public SceneVal(int[] sceneType, int[] flagVal) {
            this.sceneType = sceneType;
            this.flagVal = flagVal;
        }
    }
}
