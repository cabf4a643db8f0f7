/*
 * Input for one display of RideStudyReductionView: title, image URLs, countdown format and
 * seconds, finish label and button callback.
 */
package com.didi.ride.component.studyreduction.model;

import com.didi.ride.component.studyreduction.view.IRideStudyReductionViewListener;

import java.util.List;

/**
 * @desc : 消息模型
 */
public class RideStudyModel {
    public String title;
    public List<String> imageUrlList;
    public String countdownText;
    public int countdownTime;
    public String countdownFinishText;
    public IRideStudyReductionViewListener listener;
}
