package com.didi.onehybrid.business.function

abstract class FunctionItem {

    private val tag = "FunctionItem"
    private var nextItem: FunctionItem? = null

    /**
     * Links one following item; a second call replaces it.
     */
    fun setNext(next: FunctionItem){
        nextItem = next
    }
}
