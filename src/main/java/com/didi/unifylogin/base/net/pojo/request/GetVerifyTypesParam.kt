/*
 * Holds request fields for fetching verification types by phone number. Setters return this so
 * calls can be chained.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GetVerifyTypesParam(context: Context, type:Int):BaseParam(context, type),Serializable {
    private var cell:String=""
    /**
     * Gson serializes this field as "cell_encrypted". cell keeps its own field name.
     */
    @SerializedName("cell_encrypted")private var cellEncrypted:String=""

    fun setCell(cell:String):GetVerifyTypesParam{
        this.cell=cell
        return this
    }

    fun setCellEncrypted(cellEncrypted: String?): GetVerifyTypesParam {
        // A null argument is stored as an empty string, so the field is never null.
        this.cellEncrypted = cellEncrypted ?: ""
        return this
    }
}
