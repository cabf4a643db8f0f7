package com.didi.didipay.pay.model;

import java.io.Serializable;

/**
 * One row of the card list: a card or the balance taken from DidipayCardInfo, or the bind-card
 * row (bindCard). detail_type "1" is the balance and "2" a bank card; desplay_type "1" is usable,
 * "2" unusable.
 */
public class DidipayCardItem implements Serializable {
    public String icon;
    public String dispay_name;
    public String desplay_type;
    public String selected;
    public String info;
    public String desc;
    public String special;
    public String need_sign;
    public String card_id;
    public String detail_type;
    public boolean bindCard;

    public boolean isSelected() {
        return "1".equals(selected);
    }

    public boolean isDisplay() {
        return "1".equals(desplay_type);
    }

    public boolean unAvailable() {
        return "2".equals(desplay_type);
    }

    public boolean needSign() {
        return "1".equals(need_sign);
    }

    public boolean needBind() {
        return bindCard;
    }

    public boolean isMoney() {
        return "1".equals(detail_type);
    }

    public boolean isCard() {
        return "2".equals(detail_type);
    }
}
