package com.quavinex.blackhorse.data.config;

import java.util.List;

/**
 * Table card model; defaultImageResId is the local fallback when imageUrl is absent.
 */
public class RIDETableConfig {
    // 标题
    public String title;
    // 描述
    public String desc;
    // 本地图片
    public int defaultImageResId;
    // 接口返回网络图片
    public String imageUrl;
    // 按钮列表
    public List<RIDEFunctionConfig> functionConfigList;
    // 跳转连接
    public String linkUrl;
    // 类型
    public int type;
	// 选中状态
	public boolean isSelected;
}
