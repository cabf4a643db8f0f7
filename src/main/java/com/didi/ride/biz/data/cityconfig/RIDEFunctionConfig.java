/*
 * Plain holder for one function entry: a login flag, text, comma-separated labels, a link and a
 * dot flag.
 */
package com.didi.ride.biz.data.cityconfig;

public class RIDEFunctionConfig {

    /**
     * 是否登录
     */
    public boolean needLogin;
    //中文内容
    public String content;
    //标签，多个以逗号隔开
    public String label;
    //链接
    public String linkUrl;

    public boolean showDot;

}
