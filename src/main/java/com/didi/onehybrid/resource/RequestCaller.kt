/*
 * Interface with a nested default implementation that only holds a name label.
 */
package com.didi.onehybrid.resource

interface RequestCaller {
    class DefaultRequestCaller : RequestCaller {
        private val name = "HttpRequestCaller-DEFAULT"
    }
}
