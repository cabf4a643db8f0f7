/*
 * Filter for playback queries: three independent mode flags, plus uid, event date and event id
 * strings.
 */
package com.garvilix.prism.tool.playback.model;

public class PlaybackFilter {

    /**
     * 是否抓取模式
     */
    public boolean isCatch;

    /**
     * 是否收藏模式
     */
    public boolean isCollect;

    /**
     * 是否推荐模式
     */
    public boolean isRecommend;

    public String uid;

    public String eventDate;

    public String eventId;

}
