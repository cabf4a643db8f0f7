/*
 * Serializable row model for one entry of the wallet's business list: titles, a list of text/icon
 * pairs under the title, a trailing text/icon marker, background, icon, tap URL, a red-dot flag
 * and tracking data. ValueModel is the text/icon pair that both desc and value use.
 */
package com.didi.payment.wallet.china.wallet.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 钱包支持的业务列表item
 */
public class WalletListSubItem implements Serializable {

    /**
     * 支持的不同的样式
     */
    public int template = 1;

    /**
     * 主标题
     */
    public String name;

    /**
     * 副标题
     */
    public String subName;

    /**
     * 主标题下方列表
     */
    public List<WalletListSubItem.ValueModel> desc;

    /**
     * 最右边的标志
     */
    public ValueModel value;

    public String bgImg;

    public String bgColor;

    /**
     * 图标
     */
    public String icon;

    /**
     * 点击跳转的URL
     */
    public String url;

    /**
     * 是否有小红点
     */
    public boolean hotPoint;

    public String eventId;

    /**
     * Typed as HashMap, the same map type that EventTracker.trackEvent accepts next to an event
     * id.
     */
    public HashMap<String, Object> eventParams;

    public static class ValueModel implements Serializable {

        /**
         * 文案
         */
        public String text;

        /**
         * 小图标
         */
        public String icon;

        /**
         * Leaves both text and icon null; the other constructors fill one or both.
         */
        public ValueModel() {

        }

        public ValueModel(String text) {
            this.text = text;
        }

        public ValueModel(String text, String icon) {
            this.text = text;
            this.icon = icon;
        }
    }

}
