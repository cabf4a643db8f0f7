/*
 * A plain data holder for the text, the icon and the scan-icon flag that RideTaskInfoView shows.
 */
package com.didi.bike.component.taskinfo.model;

/**
 * message实体
 */
public class TaskInfo {
    public int iconResId;
    public String iconUrl;
    public String title;
    public String content;
    public String confirmBtn;
    public boolean showScanIcon;
}
