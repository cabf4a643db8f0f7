/*
 * Wraps an org.json JSONArray as the engine's JSArray, with lenient typed reads and cached JSON
 * text. Typed getters use the opt methods, so a bad index or type gives a default value instead of
 * throwing. Each getArray or getObject call builds a new wrapper over the nested value.
 */
package com.didi.dimina.container.jsengine.web;

import android.text.TextUtils;

import com.didi.dimina.container.jsengine.JSArray;
import com.didi.dimina.container.jsengine.JSObject;

import org.json.JSONArray;

public class WebJSArray implements JSArray {

  private final JSONArray mJsonArray;
  /**
   * Serialized text, either supplied at construction or filled on the first toJSONString call.
   */
  private String mJsonStr;

  public WebJSArray(JSONArray jsonArray, String jsonStr) {
    this.mJsonArray = jsonArray;
    this.mJsonStr = jsonStr;
  }

  public WebJSArray(JSONArray jsonArray) {
    this.mJsonArray = jsonArray;
  }

  @Override
  public int length() {
    return mJsonArray.length();
  }

  @Override
  public Object get(int index) {
    return mJsonArray.opt(index);
  }

  @Override
  public Integer getInteger(int index) {
    // optInt gives 0 when the index is out of range or cannot be coerced; for example, index 5 on
    // a 2-element array returns 0.
    return mJsonArray.optInt(index);
  }

  @Override
  public Boolean getBoolean(int index) {
    return mJsonArray.optBoolean(index);
  }

  @Override
  public Double getDouble(int index) {
    return mJsonArray.optDouble(index);
  }

  @Override
  public String getString(int index) {
    return mJsonArray.optString(index);
  }

  @Override
  public JSArray getArray(int index) {
    // optJSONArray gives null when the element is not an array, so the returned wrapper then holds
    // null.
    return new WebJSArray(mJsonArray.optJSONArray(index));
  }

  @Override
  public JSObject getObject(int index) {
    return new WebJSObject(mJsonArray.optJSONObject(index));
  }

  @Override
  public JSONArray toJSONArray() {
    return mJsonArray;
  }

  @Override
  public String toJSONString() {
    // A null or empty cache triggers a single serialization. Later changes to the array are not
    // reflected once the text is cached.
    if (TextUtils.isEmpty(mJsonStr)) {
      mJsonStr = mJsonArray.toString();
    }
    return mJsonStr;
  }

  @Override
  public void release() {

  }
}
