/*
 * Plain data holder for one task-info card, filled by the presenter and drawn by the view.
 */
package com.didi.bike.component.taskinfo.model;

public class TaskInfoModel {
    public String buttonText;

    public boolean showScanIcon;

    public int iconResId;
    public String iconUrl;
    public String subtitle;
    public String title;
}
