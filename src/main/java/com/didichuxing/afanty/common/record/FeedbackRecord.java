package com.didichuxing.afanty.common.record;

/**
 * 用于封装一个用户反馈意见的数据结构
 */

public class FeedbackRecord extends ChanceRecord {

    /**
     * 设置反馈类型
     * @param type 反馈类型
     */
    public void setFeedbackType(String type) {
        // Keys "ft", "fc" and "feature" go into the shared data map and are serialized by toJson.
        this.put("ft", type);
    }

    /**
     * 设置反馈内容
     * @param cnt 反馈内容
     */
    public void setFeedbackContent(String cnt) {
        this.put("fc", cnt);
    }

    /**
     * 设置反馈责任团队
     * @param feature 责任团队
     */
    public void setFeatureTeam(int feature) {
        this.put("feature", feature);
    }

}
