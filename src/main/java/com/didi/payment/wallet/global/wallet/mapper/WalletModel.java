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
    public String title;
    public EntryVO entry;
    public GroupVO group;
    public NoticeVO notice;
    /** The entry, the group and the notice as WalletMainListView binds them to its sections. */
    public EntryVO balance;
    public GroupVO payMethod;
    public NoticeVO promotions;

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
        public String symbol;
        public String value;
        public String valueUrl;
        public String helpUrl;
        public String bannerUrl;
        public String bannerLink;
        /** The actions, as the balance section lists them. */
        public List<ActionVO> entries;
    }

    public static class ActionVO implements Serializable {
        public String code;
        public int enabled;
        public String name;
        public String logo;
        public String desc;
        public String url;
        /** The code, which the page switches on as the action's type. */
        public String type;
        public String icon;
        public String tip;
    }

    public static class GroupVO implements Serializable {
        public String title;
        public String subtitle;
        public SectionVO section;
        public List<CardVO> cards;
        /** The help address that the section's help icon opens. */
        public String action;
        public AddPayVO addPay;
        /** The cards, as the pay method section lists them. */
        public List<CardVO> items;
    }

    public static class AddPayVO implements Serializable {
        public String title;
        public String desc;
        public String url;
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
        /** The channel id, which the page switches on as the card's code. */
        public int code;
        public String icon;
        public String name;
        public String desc;
        public int disabled;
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
        /** The buttons, as the promotion section lists them. */
        public List<ButtonVO> items;
    }

    public static class ButtonVO implements Serializable {
        public String label;
        public String type;
        public String url;
        public String text;
        /** The label, shown as the row's name. */
        public String name;
        public String iconUrl;
        public String desc;
    }
}
