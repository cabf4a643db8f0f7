/*
 * Receives a string key together with a map of values to report.
 */
package com.didi.tools.ultron.loader

interface Reporter {
    fun report(key: String, info: Map<String, *>)
}
