package com.didi.sdk.global.sign.model.local;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the pay-method pages: its channel (and card), texts, state (status) and how the row
 * and its texts are drawn (style, titleStyle, subTitleStyle).
 */
public class PayMethodItemInfo implements Serializable {
    public int channelId;
    public String cardIndex;
    public String expiryDate;
    public String iconUrl;
    public String title;
    public String subTitle;
    public String info;
    public String discount;
    public String nextPageUrl;
    public int status;
    public int style;
    public int titleStyle;
    public int subTitleStyle;
    public boolean hasRedPoint;
    public boolean isSelected;
    public boolean isEnabled;
    public boolean isSufficient;
    public String combineTag;
    public List<String> allowedCombineTags = new ArrayList<>();
}
