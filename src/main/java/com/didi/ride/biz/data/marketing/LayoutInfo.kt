/*
 * Holds a layout bundle's location, digest details, version and extra data as strings.
 */
package com.didi.ride.biz.data.marketing

data class LayoutInfo(

    val bundleDigest: String,
    val bundleUrl: String,
    val digestType: String,
    val encrypted: String,
    val extra: String,
    val layoutId: String,
    val version: String
)
