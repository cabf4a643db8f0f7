/*
 * Holds the education items to render and an optional listener that the view calls with the tapped
 * item's index.
 */
package com.didi.ride.component.unlockeducation.model;

import java.util.List;

import com.didi.ride.component.unlockeducation.view.EducationItemClickListener;

public class EducationData {

    public List<EducationItem> items;
    public EducationItemClickListener listener;

}
