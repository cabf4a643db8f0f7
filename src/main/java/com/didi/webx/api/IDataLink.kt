package com.didi.webx.api

/**
 * Reports the pages that the user sees, to link them into one journey.
 */
interface IDataLink {
    fun pageExposure(scheme: String)
    fun setXpsidFromH5(xpsid: String)
}
