/*
 * Agreement entry that carries either hint text or a resource id (-1 when unset), plus its URL and
 * scene.
 */
package com.didi.unifylogin.config

/**
 * 用户协议实体
 */
data class LawClauseData(val hint: String?, val hintResId: Int = -1, val url: String, val scene: String) {
    constructor(iconResId: Int, url: String, name: String) : this(null, iconResId, url, name)

    constructor(hint: String, url: String, name: String) : this(hint, -1, url, name)
}
