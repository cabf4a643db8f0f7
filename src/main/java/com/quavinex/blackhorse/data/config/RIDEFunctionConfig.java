/*
 * Plain holder for one function button entry; its fields carry no serialization annotations.
 */
package com.quavinex.blackhorse.data.config;

public class RIDEFunctionConfig {
    // 文本描述
    public String label;
    // 辅助描述
    public String content;
    // 跳转链接
    public String linkUrl;
    // 是否需要显示小红点
    public boolean showDot;
    // 是否需要登录
    public boolean needLogin;
}
