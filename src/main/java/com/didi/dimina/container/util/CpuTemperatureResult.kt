/*
 * Pairs a file path with an integer temperature reading.
 */
package com.didi.dimina.container.util

private data class CpuTemperatureResult(
    val filePath: String = "", val temp: Int = 0
)
