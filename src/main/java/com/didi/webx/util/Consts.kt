/*
 * Shared string keys: URL and tracking parameter names, page-type markers and webx data keys, used
 * by ApolloUtils default lists and checks.
 */
package com.didi.webx.util

const val XPSID = "xpsid";
const val XPOS_FROM = "xpos_from";
const val XPSID_ROOT = "xpsid_root";
const val XPSID_FROM = "xpsid_from";
const val XOID = "xoid";
const val XENV = "xenv";
const val XPSID_SHARE = "xpsid_share";
const val PROD_KEY = "prod_key";
const val DCHN = "dchn";


const val PUBLIC_PAGE = "publicPage";
/**
 * Compared with ArgsStore.getCurProdKey() in isAllowDeleteData, where a match keeps the data.
 */
const val H5_PAGE = "webviewPage";
const val UNKNOWN_PAGE = "unknownPage";


const val WEBX_SHORT_URL = "webx_short_url";
const val WEBX_LONG_URL = "webx_long_url";
const val WEBX_H5_RES = "webx_h5_res";
const val WEBX_DCHN = "dchn";
const val WEBX_API_TIME = "webx_api_time";
const val WEBX_IS_PRELOAD_H5 = "is_preload_h5";
