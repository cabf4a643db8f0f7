/*
 * Display fields that the reduction view reads: texts, the level and a badge URL.
 */
package com.didi.ride.component.poorexpreduction.model;

/**
 * 差体验减免展示信息
 */
public class ReductionInfo {

    public String title;
    public String subtitle;
    public String content;
    public String level;
    public String badgeUrl;
}
