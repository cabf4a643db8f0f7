package com.didi.payment.wallet.global.wallet.mapper;

import java.io.Serializable;
import java.util.List;

/**
 * What the wallet page shows, as {@link WalletMapper} makes it from the wallet response: the
 * balance entry with its actions, the group of cards with the section of pay methods to add, and
 * the notice with its buttons. Flags of the response are 1 (true) or 0.
 */
public class WalletModel implements Serializable {
    public String id;
    public EntryVO entry;
    public GroupVO group;
    public NoticeVO notice;

    public static class EntryVO implements Serializable {
        public String id;
        public String name;
        public String url;
        public int enabled;
        public String title;
        public String desc;
        public String tip;
        public String tipTitle;
        public String tipDesc;
        public List<ActionVO> actions;
    }

    public static class ActionVO implements Serializable {
        public String code;
        public int enabled;
        public String name;
        public String logo;
        public String desc;
        public String url;
    }

    public static class GroupVO implements Serializable {
        public String title;
        public String subtitle;
        public SectionVO section;
        public List<CardVO> cards;
    }

    public static class CardVO implements Serializable {
        public int channelId;
        public int state;
        public int flag;
        public String cardNo;
        public String cardType;
        public String cardIndex;
        public String expiryDate;
        public String tip;
        public String email;
        public String iconUrl;
    }

    public static class SectionVO implements Serializable {
        public String title;
        public String subtitle;
        public String tip;
        public PayMethodSection payMethodSection;
    }

    public static class PayMethodSection implements Serializable {
        public String title;
        public String footer;
        public List<PayMethodItem> items;
    }

    public static class PayMethodItem implements Serializable {
        public String name;
        public String icon;
        public int type;
        public String url;
        public String desc;
    }

    public static class NoticeVO implements Serializable {
        public String title;
        public String subtitle;
        public String footer;
        public List<ButtonVO> buttons;
    }

    public static class ButtonVO implements Serializable {
        public String label;
        public String type;
        public String url;
        public String text;
    }
}
