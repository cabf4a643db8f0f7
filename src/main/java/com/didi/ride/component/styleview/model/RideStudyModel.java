/*
 * Text, button label and click callback for the study content that style 12 shows.
 */
package com.didi.ride.component.styleview.model;

import com.didi.ride.component.styleview.view.IRideStudyViewListener;

/**
 * @desc : 消息模型
 */
public class RideStudyModel {

    public String text;
    public String btnText;
    public IRideStudyViewListener listener;
}
