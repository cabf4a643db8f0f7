/*
 * Gson target for the wallet query. The presenter treats code 0 as success, shows message
 * otherwise, and maps body into the page model. The nested classes mirror the JSON tree: a body
 * holding an entry row with status and actions, a group with cards, a section with items to add,
 * and a notice with buttons. JSON fields that are absent keep Java defaults: null, false or 0.
 */
package com.didi.payment.wallet.global.wallet.request;

import java.util.List;

/**
 * Response of the wallet entries query.
 */
public class WalletResponse {
    /**
     * Zero is the only value the presenter treats as success.
     */
    public int code;
    public Body body;
    public String message;

    public static class Body {
        public String id;
        public String title;
        public Row entry;
        public Group group;
        public Section section;
        public Notice notice;
    }

    public static class Row {
        public String id;
        public String name;
        public Status status;
        public List<Action> actions;
        public Tip tip;
        public String helpUrl;
        public String bannerUrl;
        public String bannerLink;
    }

    public static class Status {
        /**
         * enabled becomes 1 or 0 in the mapped entry.
         */
        public boolean enabled;
        public String title;
        public String desc;
        public String url;
        public String tip;
        public String symbol;
        public String value;
    }

    public static class Action {
        public String code;
        public boolean enabled;
        public String name;
        public String logo;
        public String desc;
        public String url;
        public String tip;
    }

    public static class Tip {
        public String title;
        public String desc;
    }

    public static class Group {
        public String title;
        public String subtitle;
        public List<Card> cards;
        public String action;
        public AddPay addPay;
    }

    public static class AddPay {
        public String title;
        public String desc;
        public String url;
    }

    public static class Card {
        /**
         * The presenter switches on channelId, state and flag. An absent channelId reads as 0,
         * which matches none of its cases.
         */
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
        public String name;
        public String desc;
        public int disabled;
    }

    public static class Section {
        public String title;
        public String subtitle;
        public String tip;
        public String footer;
        public List<CardItem> items;
    }

    public static class CardItem {
        public String name;
        public String icon;
        /**
         * type is matched against the same channel numbers as Card.channelId when an item is
         * chosen in the add dialog.
         */
        public int type;
        public String url;
        public String desc;
    }

    public static class Notice {
        public String title;
        public String subtitle;
        public String footer;
        public List<Button2> buttons;
    }

    public static class Button2 {
        /**
         * label fills both label and name in the mapped button, and text is the value a button
         * click opens.
         */
        public String label;
        public String type;
        public String url;
        public String text;
        public String iconUrl;
        public String desc;
    }
}
