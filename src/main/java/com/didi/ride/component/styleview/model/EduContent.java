/*
 * Plain data holder pairing title and content text with a ButtonClickListener.
 */
package com.didi.ride.component.styleview.model;

import com.didi.ride.component.styleview.view.ButtonClickListener;

public class EduContent {

    public String title;

    public String content;

    public ButtonClickListener contentView;
}
