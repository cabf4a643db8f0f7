package com.didi.onehybrid.business.setting

import com.didi.onehybrid.ResourceSetting

/**
 * 划分区域：一个业务线的资源配置，先走全局配置，再走它
 */
abstract class RegionResourceSetting : ResourceSetting()
