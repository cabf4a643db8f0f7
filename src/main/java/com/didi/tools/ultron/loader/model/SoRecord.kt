/*
 * Holds one download's name, url, hashes and mode; fileName drops directories, so "lib/x.so" gives
 * "x.so".
 */
package com.didi.tools.ultron.loader.model

import java.io.File

data class SoRecord(
    val name: String,
    val url: String,
    val md5: String,
    val mode: Int,
    val xxHash: String
) {
    val fileName: String = File(name).name
}
