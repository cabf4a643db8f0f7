package com.didi.sdk.app.navigation

/**
 * 导航用来显示地图的Activity需要实现此接口
 */
interface INavigateShowMap
