/*
 * Declares a sink that receives a named event with its parameter map.
 */
package com.didi.tools.ultron.loader

interface EventReporter {
    fun report(event: String, params: Map<String, Any?>)
}
