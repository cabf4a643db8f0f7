/*
 * Bundles the education items to render with the listener that receives clicks on their content
 * text.
 */
package com.didi.ride.component.unlockeducation.model;

import com.didi.ride.component.unlockeducation.view.IRideUnlockEducationViewListener;

import java.util.List;

/**
 * 开锁教育 图片和文本
 */
public class RideUnlockEducationsModel {
    public List<RideUnlockEducationModel> educationList;
    public IRideUnlockEducationViewListener listener;
}
