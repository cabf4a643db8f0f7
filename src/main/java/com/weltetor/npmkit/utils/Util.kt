/*
 * Provides helpers that copy text to the Android clipboard and turn a JSON array string into a
 * typed list through the shared Gson instance.
 */
package com.weltetor.npmkit.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.ArrayList

class Util{
    companion object{
        /**
         * Default-configured Gson that both parsing passes of jsonToList reuse.
         */
        val gson: Gson = GsonBuilder().create()

        public fun copyContentToClipboard(content: String?, context: Context){
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The fixed label only describes the clip, and the content becomes its text, replacing
            // the current primary clip.
            val mClipData = ClipData.newPlainText("Label", content)
            cm.setPrimaryClip(mClipData)
        }

        // Primitive element types are parsed as JSON primitives, everything else as generic JSON elements
        public fun<T> jsonToList(json: String?, classOfT: Class<T>): ArrayList<T> {
            val listOfT = arrayListOf<T>()
            val type: Type
            // A TypeToken cannot carry the erased T, so the array is read as generic elements and
            // each is converted with classOfT; for example, "[1,2]" with the int class yields 1
            // and 2.
            if(classOfT.isPrimitive){
                type = object : TypeToken<java.util.ArrayList<JsonPrimitive?>?>() {}.type
                val jsonObjs = gson.fromJson<ArrayList<JsonPrimitive?>>(json, type)
                for(jsonObj in jsonObjs){
                    listOfT.add(gson.fromJson<T>(jsonObj, classOfT))
                }
            }else{
                type = object : TypeToken<java.util.ArrayList<JsonElement?>?>() {}.type
                val jsonObjs = gson.fromJson<ArrayList<JsonElement?>>(json, type)
                for(jsonObj in jsonObjs){
                    listOfT.add(gson.fromJson<T>(jsonObj, classOfT))
                }
            }
            return listOfT
        }
    }
}
