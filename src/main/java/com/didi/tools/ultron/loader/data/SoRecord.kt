/*
 * Holds one record's name path, url, md5, mode and xxHash, and derives its bare file name.
 */
package com.didi.tools.ultron.loader.data

import java.io.File

data class SoRecord(
    val name: String,//lib1.0.1/armeabi-v7a/libiiiiii.so
    val url: String,//xxx.md5.xxx.so
    val md5: String,
    val mode: Int,
    val xxHash: String
) {

    /**
     * Keeps only the last path segment, e.g. "lib1.0.1/armeabi-v7a/libiiiiii.so" becomes
     * "libiiiiii.so".
     */
    val libName: String = File(name).name// libiiiiii.so
}
