package com.didi.webx.api

/**
 * 内部转发成功
 */
const val WEBX_CODE_SUCCESS: Int = 0

/**
 * webx内部异常，含所有内部未知错误
 */
const val WEBX_CODE_EXCEPTION: Int = -1

/**
 * 没有转换器进行转换
 */
const val WEBX_CODE_NO_CONVERT: Int = -2

/**
 * 二次请求却没开灰度
 */
const val WEBX_CODE_APOLLO_CLOSE_REQ: Int = -3
