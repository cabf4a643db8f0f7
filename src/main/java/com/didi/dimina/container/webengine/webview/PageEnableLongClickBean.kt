/*
 * Serializable JSON entry pairing a jsAppId with the page paths where long-press is allowed.
 */
package com.didi.dimina.container.webengine.webview

import java.io.Serializable

data class PageEnableLongClickBean(
    val jsAppId: String,
    val pageList: List<String>
) : Serializable
