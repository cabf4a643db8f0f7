/*
 * Holds a sensitive request that verifies a phone number against a list of order ids. Fields
 * default to empty values. Chained setters fill them before serialization.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VerifyOrderParam(context: Context, type:Int):BaseSensitiveParam(context, type),Serializable {
    private var cell:String=""
    @SerializedName("cell_encrypted")private var cellEncrypted:String=""
    /**
     * Starts as an empty array, so an order list is sent even if setOrderList is never called.
     */
    @SerializedName("order_id_list")private var orderList:JsonArray=JsonArray()

    fun setCell(cell:String):VerifyOrderParam{
        this.cell=cell
        return this
    }

    fun setCellEncrypted(cellEncrypted: String?): VerifyOrderParam {
        this.cellEncrypted = cellEncrypted ?: ""
        return this
    }

    fun setOrderList(array:JsonArray):VerifyOrderParam{
        // Keeps the caller's array itself, so later changes to that array show up in this request.
        this.orderList=array
        return this
    }
}
