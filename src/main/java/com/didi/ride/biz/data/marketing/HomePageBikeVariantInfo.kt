/*
 * Describes a home page marketing variant: optional images, link targets and type, ad and login
 * flags, and campaign and template identifiers.
 */
package com.didi.ride.biz.data.marketing

data class HomePageBikeVariantInfo(
    val appId: String,
    val backImg: String?,
    val backLink: String,
    val campaignId: String,
    val logo: String?,
    val campaignUnitId: String,
    val deepLink: String,
    val enableAd: String,
    val enableLogin: Boolean,
    val linkType: String,
    val path: String,
    val pradoCampaignId: String,
    val pradoRuleId: String,
    val templateId: String
)
