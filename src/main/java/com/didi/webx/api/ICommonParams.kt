package com.didi.webx.api

/**
 * What the host app tells each request of the SDK: the user's token and where the user is.
 */
interface ICommonParams {
    val loginToken: String?
    val longitude: Double
    val latitude: Double
    val cityId: Int
}
