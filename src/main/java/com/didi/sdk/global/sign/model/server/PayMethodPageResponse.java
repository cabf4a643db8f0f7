/*
 * The server's answer for the pay-method page, errno 0 being success. Fields keep the server's
 * snake_case key names, with no renaming annotations like those the PayPal beans use. An answer
 * holds a list of entries, each entry holds channels, and a card channel holds its cards in
 * channel_sub_values.
 */
package com.didi.sdk.global.sign.model.server;

import java.io.Serializable;
import java.util.List;

/**
 * The server's pay-method page: its entries (type 1 pay methods, 24 promotions), each with
 * channels, and card channels with their cards.
 */
public class PayMethodPageResponse implements Serializable {
    public int errno;
    public String errmsg;
    public Data data;

    public static class Data implements Serializable {
        public String title;
        public List<Entry> allEntries;
    }

    public static class Entry implements Serializable {
        public int type;
        public String name;
        public String url;
        public List<Channel> channels;
    }

    public static class Channel implements Serializable {
        public int channel_id;
        public String channel_name;
        public String channel_desc;
        public String icon_url;
        public String value;
        public String detail_page_url;
        public int sign_status;
        public boolean hot_point_flag;
        /**
         * The cards of this channel; each one is a ChannelItemInfo.
         */
        public List<ChannelItemInfo> channel_sub_values;
    }

    public static class ChannelItemInfo implements Serializable {
        public String card_index;
        public String card_no;
        public String status_desc;
        public String icon_url;
        public String expiry_date;
        public int card_status;
    }
}
