package com.didi.webx.util

import android.text.TextUtils

import org.json.JSONArray
import org.json.JSONObject

private val mMap: MutableMap<String, List<String>> by lazy { mutableMapOf() }

/**
 * json字符串转Map
 * @param jsonStr String json字符串
 * @return Map<String, List<String>>
 */
fun jsonToMap(jsonStr: String): Map<String, List<String>>? {
  return if (TextUtils.isEmpty(jsonStr)) null else jsonToMap(JSONObject(jsonStr))
}

/**
 * josnObject转Map
 * @param json JSONObject json对象
 * @return Map<String, List<String>>
 */
fun jsonToMap(json: JSONObject): Map<String, List<String>> {
  var retMap: Map<String, List<String>> = mutableMapOf()
  try {
    if (json !== JSONObject.NULL) {
      retMap = toMap(json)
    }
  } catch (e: Exception) {
    LogUtils.fe("--> jsonToMap Exception = $e")
  }
  return retMap
}

/**
 * 返回Map数据
 * @param jsonObject 待处理json对象
 * @return Map<String, List<String>> Map数据
 */
private fun toMap(jsonObject: JSONObject): Map<String, List<String>> {
  val keysItr: Iterator<String> = jsonObject.keys()
  while (keysItr.hasNext()) {
    val key = keysItr.next()
    val value = jsonObject.get(key)
    if (value is JSONArray) {
      mMap[key] = toList(value)
    } else if (value is JSONObject) {
      toMap(value)
    }
  }
  return mMap
}

/**
 * 返回List数据
 * @param array 待处理json数组
 * @return List<String> List数据
 */
private fun toList(array: JSONArray): List<String> {
  val list: MutableList<String> = mutableListOf()
  for (i in 0 until array.length()) {
    var value = array.get(i)
    if (value is JSONArray) {
      value = toList(value)
    } else if (value is JSONObject) {
      value = toMap(value)
    }
    list.add(value as? String?: "")
  }
  return list
}
