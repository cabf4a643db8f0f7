/*
 * Pairs the inherited linking parameters with an optional parsed xpos model.
 */
package com.didi.webx.entity

class TemporaryModel : BaseParams() {
    var xposModel: XposModel? = null

    override fun toString(): String {
        return "TemporaryModel(xposModel=$xposModel, ${super.toString()})"
    }
}
