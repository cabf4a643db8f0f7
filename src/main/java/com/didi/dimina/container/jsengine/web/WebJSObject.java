/*
 * Wraps an org.json JSONObject as the engine's JSObject. The primitive getters use opt methods and
 * fall back to 0, false, NaN or an empty string for missing keys. get, getArray and getObject use
 * strict lookups instead: they print the JSONException and return null. The serialized text is
 * cached lazily, as in WebJSArray.
 */
package com.didi.dimina.container.jsengine.web;

import android.text.TextUtils;

import com.didi.dimina.container.jsengine.JSArray;
import com.didi.dimina.container.jsengine.JSObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebJSObject implements JSObject {

  private final JSONObject mJsonObject;
  /**
   * Serialized text, either supplied at construction or filled on the first toJSONString call.
   */
  private String mJsonStr;

  public WebJSObject(JSONObject jsonObject, String jsonStr) {
    this.mJsonObject = jsonObject;
    this.mJsonStr = jsonStr;
  }

  public WebJSObject(JSONObject jsonObject) {
    this.mJsonObject = jsonObject;
  }

  @Override
  public String[] getKeys() {
    // Copies the keys into an array in the order that JSONObject.keys() yields them.
    List<String> list = new ArrayList<>();
    Iterator<String> iterator = mJsonObject.keys();
    while (iterator.hasNext()) {
      list.add(iterator.next());
    }
    return list.toArray(new String[0]);
  }

  @Override
  public Object get(String key) {
    try {
      // The lookup throws for an absent key, which the catch turns into null. A stored JSON null
      // comes back as JSONObject.NULL instead.
      return mJsonObject.get(key);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public Integer getInteger(String key) {
    // Numeric strings are coerced, so "42" gives 42. A missing key gives 0.
    return mJsonObject.optInt(key);
  }

  @Override
  public Boolean getBoolean(String key) {
    return mJsonObject.optBoolean(key);
  }

  @Override
  public Double getDouble(String key) {
    // A missing or non-numeric value gives NaN.
    return mJsonObject.optDouble(key);
  }

  @Override
  public String getString(String key) {
    return mJsonObject.optString(key);
  }

  @Override
  public JSArray getArray(String key) {
    try {
      // getJSONArray throws when the key is absent or not an array. In that case this returns null
      // rather than a wrapper around null.
      return new WebJSArray(mJsonObject.getJSONArray(key));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public JSObject getObject(String key) {
    try {
      return new WebJSObject(mJsonObject.getJSONObject(key));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public JSONObject toJSONObject() {
    return mJsonObject;
  }

  @Override
  public String toJSONString() {
    // Serializes once on the first call. Later changes to the object are not reflected.
    if (TextUtils.isEmpty(mJsonStr)) {
      mJsonStr = mJsonObject.toString();
    }
    return mJsonStr;
  }

  @Override
  public void release() {

  }
}
