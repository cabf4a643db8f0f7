/*
 * Holds the list of link strings attached to a marketing content item.
 */
package com.didi.ride.biz.data.marketing

data class Extension(
    val links: List<String>
)
