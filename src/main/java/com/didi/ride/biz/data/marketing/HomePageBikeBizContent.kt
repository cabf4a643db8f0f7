/*
 * Describes one home page marketing campaign item, with its identifiers, template, priority, end
 * time and links.
 */
package com.didi.ride.biz.data.marketing

data class HomePageBikeBizContent(
    val appId: String,
    val campaignId: String,
    val campaignUnitId: String,
    val contactPointCode: String,
    val endTime: String,
    val extension: Extension,
    val links: List<String>,
    val priority: String,
    val strategyId: String,
    val templateId: String
)
