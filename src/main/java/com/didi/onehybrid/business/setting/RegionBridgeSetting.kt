package com.didi.onehybrid.business.setting

import com.didi.onehybrid.BridgeSetting

/**
 * 划分区域：一个业务线的 JS 通信监听，在全局监听之后收到每次调用
 */
abstract class RegionBridgeSetting : BridgeSetting()
