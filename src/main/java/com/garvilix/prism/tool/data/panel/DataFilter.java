/*
 * Serializable set of data filter values with defaults: city id "-1", user type -1, view and list
 * type 1, view list 0, heat model off.
 */
package com.garvilix.prism.tool.data.panel;

import java.io.Serializable;

/**
 * description: 数据参数设置
 */
public class DataFilter implements Serializable {

    public String cityId = "-1";
    public String cityName = "全国";

    public int userType = -1;
    public int viewType = 1;
    public int listType = 1;
    public int viewList = 0;
    public boolean heatModel;

}
