/*
 * Plain data holder for return-bike texts; the loading title accepts any CharSequence, not only
 * String.
 */
package com.quavinex.blackhorse.biz.lock.model;

public class ReturnBikeModel {

    /**
     * 还车中文案
     */
    public CharSequence loadingTitle;

    /**
     * 重试文案
     */
    public String retryTitle;

    /**
     * 通知
     */
    public String notice;
}
