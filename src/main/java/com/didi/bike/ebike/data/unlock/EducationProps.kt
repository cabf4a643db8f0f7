/*
 * Holds the return-education content that ReturnEducationReducePropsReq yields: banner and
 * entrance text, title and subtitle, image list and reading time, and it is Serializable.
 */
package com.didi.bike.ebike.data.unlock

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * JSON keys text1, text2, imgList and second map to the renamed fields; the defaults are null
 * texts, an empty image list and readSeconds -1.
 */
data class EducationProps(@SerializedName("bannerText") val bannerText: String? = null,
                          // 入口文案
                          @SerializedName("entranceText") val entranceText: String? = null,
                          @SerializedName("text1") val title: String? = null,
                          @SerializedName("text2") val subTitle: String? = null,
                          @SerializedName("imgList") val eduPicList: List<String> = emptyList(),
                          @SerializedName("second") val readSeconds: Int = -1) : Serializable
