/*
 * Request parameters for signing in by identity, set through chainable methods that each return
 * the same object.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SignInByIdentityParam(context: Context)
    : BaseSensitiveParam(context, -1), Serializable {

    @SerializedName("cell_encrypted")
    private var cellEncrypted: String = ""
    /**
     * Has no SerializedName, so Gson writes it under the field name cell, next to cell_encrypted.
     */
    private var cell: String = ""

    fun withCell(cell: String): SignInByIdentityParam {
        this.cell = cell
        return this
    }

    fun withCellEncrypted(cellEncrypted: String): SignInByIdentityParam {
        this.cellEncrypted = cellEncrypted
        return this
    }
}
