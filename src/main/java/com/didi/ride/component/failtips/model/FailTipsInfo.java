/*
 * Data the presenter hands to FailTipsView.setData: title, subtitle, an icon for the image loader,
 * the button models and the click callback.
 */
package com.didi.ride.component.failtips.model;

import com.didi.ride.component.failtips.view.ButtonClickListener;
import com.didi.ride.component.styleview.model.ButtonModel;

import java.util.List;

public class FailTipsInfo {
    public String title;
    public String subTitle;
    public String icon;
    public List<ButtonModel> buttons;
    public ButtonClickListener listener;
}
