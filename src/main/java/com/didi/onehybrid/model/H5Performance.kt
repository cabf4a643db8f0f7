package com.didi.onehybrid.model

/**
 * 获取 H5 提供的 Performance 的信息
 */
data class H5Performance(
    var navigationStart: Long = 0,

    var unloadEventStart: Long = 0,
    var unloadEventEnd: Long = 0,

    var redirectStart: Long = 0,
    var redirectEnd: Long = 0,

    var fetchStart: Long = 0,

    var domainLookupStart: Long = 0,
    var domainLookupEnd: Long = 0,

    var connectStart: Long = 0,
    var connectEnd: Long = 0,

    var secureConnectionStart: Long = 0,

    var requestStart: Long = 0,

    var responseStart: Long = 0,
    var responseEnd: Long = 0,

    var domLoading: Long = 0,
    var domInteractive: Long = 0,

    var domContentLoadedEventStart: Long = 0,
    var domContentLoadedEventEnd: Long = 0,
    var domComplete: Long = 0,

    var loadEventStart: Long = 0,
    var loadEventEnd: Long = 0

)
