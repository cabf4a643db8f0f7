/*
 * Holds the one-tap trip sharing settings (the autoshare switch, start and end share times, a
 * hidden-phone flag and the default contacts) and converts them to and from JSON. Gson annotations
 * map the fields by key, while toJsonString and fromJsonString write and read the same keys by
 * hand with org.json. fromJsonString only rebuilds a state when every key is present, and contacts
 * read back get a fresh random cid because cid is never written.
 */
package com.quavinex.blackhorse.baseservice.emergencycontact;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一键分享行程设置
 */
public class AutoShareTravelState implements Serializable {

    /** 一键分享行程默认联系人 */
    @SerializedName("contacters")
    public List<EmergencyContacter> mDefaultContacter = new ArrayList<EmergencyContacter>();

    @SerializedName("autoshare")
    public boolean mOpen = false;

    @SerializedName("sharetime_start")
    public String mShareTimeStart;

    @SerializedName("sharetime_end")
    public String mShareTimeEnd;

    @SerializedName("hidephone")
    public boolean hidephone = false;

    /**
     * Null start or end times are written as JSONObject.NULL so both keys stay present; the
     * contacters array is left out when the list is null, and any JSON error is printed and yields
     * an empty string.
     */
    public String toJsonString(){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("autoshare", mOpen);
            jsonObject.put("sharetime_start", mShareTimeStart == null ? JSONObject.NULL : mShareTimeStart);
            jsonObject.put("sharetime_end", mShareTimeEnd == null ? JSONObject.NULL : mShareTimeEnd);
            jsonObject.put("hidephone", hidephone);
            if(mDefaultContacter != null) {
                JSONArray jsonArray = new JSONArray();
                // Each contact contributes name, countryCode, phone and isAuto; cid is not
                // written.
                for (EmergencyContacter contacter : mDefaultContacter) {
                    JSONObject tmp = new JSONObject();
                    tmp.put("name", contacter.name);
                    tmp.put("countryCode", contacter.countryCode);
                    tmp.put("phone", contacter.phone);
                    tmp.put("isAuto", contacter.isAuto);
                    jsonArray.put(tmp);
                }
                jsonObject.put("contacters", jsonArray);
            }
            return jsonObject.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null for null input or for any parse failure, such as a missing key, a wrong type or
     * a contact lacking one of its four fields, so callers get either a complete state or nothing.
     */
    public static AutoShareTravelState fromJsonString(String data){
        if( data == null ){
            return null;
        }
        AutoShareTravelState shareState = new AutoShareTravelState();
        try{
            JSONObject jsonObject = new JSONObject(data);
            shareState.mOpen = jsonObject.getBoolean("autoshare") ;
            // get throws when the key is absent, so both time keys must exist even when their
            // value is JSON null, which is turned back into a Java null.
            shareState.mShareTimeStart = JSONObject.NULL.equals(jsonObject.get("sharetime_start")) ? null : jsonObject.getString("sharetime_start");
            shareState.mShareTimeEnd = JSONObject.NULL.equals(jsonObject.get("sharetime_end")) ? null : jsonObject.getString("sharetime_end");
            shareState.mDefaultContacter = new ArrayList<EmergencyContacter>();
            shareState.hidephone = jsonObject.getBoolean("hidephone");
            JSONArray array = jsonObject.getJSONArray("contacters");
            int count = array.length();
            for(int i = 0 ; i < count ; ++i){
                JSONObject tmpObj = array.getJSONObject(i);
                EmergencyContacter contacter = new EmergencyContacter();
                contacter.name = tmpObj.getString("name");
                contacter.countryCode = tmpObj.getString("countryCode");
                contacter.phone = tmpObj.getString("phone");
                contacter.isAuto = tmpObj.getBoolean("isAuto");
                shareState.mDefaultContacter.add(contacter);
            }
        }catch (Exception e){
            return null;
        }
        return shareState;
    }

    @Override
    public String toString() {
        return "AutoShareTravelState{" +
                "mOpen=" + mOpen +
                ", mShareTimeStart='" + mShareTimeStart + '\'' +
                ", mShareTimeEnd='" + mShareTimeEnd + '\'' +
                ", hidephone=" + hidephone +
                '}';
    }
}
