/*
 * Data shown by the study reduction view; countdownFormat is filled with the remaining whole
 * seconds.
 */
package com.didi.ride.component.studyreduction.model;

import com.didi.ride.component.studyreduction.view.ButtonClickListener;

import java.util.List;

public class StudyReductionInfo {
    public String title;
    public List<String> imageUrls;
    public int countdownSeconds;
    public String countdownFormat;
    public String finishedText;
    public ButtonClickListener clickListener;
}
