/*
 * Flat holder for one playback row: user and event ids, scheme URL, OS, app version, package name,
 * step count and phone time, plus a group of prism_ string columns.
 */
package com.garvilix.prism.tool.playback.http.model;

public class PlaybackItem {

    /**
     * 用户 ID
     */
    public String uid;

    public String oid;

    /**
     * 事件ID
     */
    public String eventid;

    /**
     * 事件 URL
     */
    public String scheme_url;

    /**
     * 操作系统
     */
    public String os_type;

    /**
     * App 版本
     */
    public String app_version;

    /**
     * String columns stored under their own field names, with no conversion in this class.
     */
    public String prism_vf;
    public String prism_vi;
    public String prism_vl;
    public String prism_vm;
    public String prism_vp;
    public String prism_vq;
    public String prism_vr;

    public String prism_e;
    public String prism_w;
    public String prism_h5;

    public String dt;

    /**
     * app 的 packageName
     */
    public String app_name;

    /**
     * 事件步骤数
     */
    public int steps;

    /**
     * 手机时间
     */
    public long phone_time;

}
