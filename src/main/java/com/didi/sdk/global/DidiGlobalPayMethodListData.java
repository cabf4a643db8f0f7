package com.didi.sdk.global;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the international pay-method list is opened with and what it gives back.
 */
public class DidiGlobalPayMethodListData {

    /** Where the list is opened from. */
    public enum Entrance {
        FROM_UNIFIED_PAY,
        FROM_PAY_ESTIMATION,
        FROM_SIDEBAR
    }

    /** The pay methods to list, and where from. */
    public static class PayMethodListParam implements Serializable {
        public Entrance from;
        public List<PayMethodInfo> list;

        public PayMethodListParam(Entrance from) {
            this.from = from;
        }
    }

    /** What the user picked (and whether the list was refreshed meanwhile). */
    public static class PayMethodListResult implements Serializable {
        public boolean hasRefreshed;
        public List<SelectedPayMethod> selectedPayMethods;
    }

    /** One picked method: the channel, the card for card channels, and how it pays. */
    public static class SelectedPayMethod implements Serializable {
        public int channelId;
        public String cardIndex;
        public int thirdPayType;
        public int platformPayType;
        public int canUseEntraprisepay;
    }

    /** One pay method: its channel, texts, state and, for card channels, the cards. */
    public static class PayMethodInfo implements Serializable {
        public int channelId;
        public String iconUrl;
        public String title;
        public String subTitle;
        public String info;
        public String discount;
        public boolean isSigned;
        public boolean isSelected;
        public boolean isEnabled;
        public boolean isSufficient;
        public String combineTag;
        public List<String> allowedCombineTags = new ArrayList<>();
        public List<CardInfo> cardList;
    }

    /** One card of a card channel; cardStatus 1 is unusable. */
    public static class CardInfo implements Serializable {
        public String cardIndex;
        public String cardNo;
        public String cardDesc;
        public String iconUrl;
        public int cardStatus;
        public boolean isSelected;
    }
}
