/*
 * Declares a yes-or-no test applied to a library name string.
 */
package com.didi.tools.ultron.loader

interface LibraryFilter {
    fun accept(library: String): Boolean
}
