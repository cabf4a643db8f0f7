package com.didi.ride.biz.data.cityconfig;

import java.util.List;

/**
 * A business tab (bike or ebike) of the home form.
 */
public class RIDETableConfig {

    public int type;

    public String title;

    public String desc;

    public int defaultImageResId;

    public String imageUrl;

    public List<RIDEFunctionConfig> functionConfigList;

    public boolean isSelected;
}
