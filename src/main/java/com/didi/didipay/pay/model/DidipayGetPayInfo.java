package com.didi.didipay.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * The cashier's data for one order: the order, the cards and balance that can pay it, the
 * discount in use and the extra display and agreement info. user_status "2" or "3" needs an
 * identity check first; need_password "1" asks for the password.
 */
public class DidipayGetPayInfo implements Serializable {
    public DidipayOrderInfo order_info;
    public List<DidipayCardInfo> bank_card_list;
    public BalanceInfo balance_info;
    public DidipayDiscount discount;
    public ExtraInfo extra_info;
    public String user_status;
    public String need_password;

    public boolean isNeedPsd() {
        return "1".equals(need_password);
    }

    /**
     * The balance row: display_type "1" usable, "2" shown but unusable; selected "1" in use.
     */
    public static class BalanceInfo implements Serializable {
        public String balance_name;
        public String detail_name;
        public String display_type;
        public String selected;

        public boolean isDisplay() {
            return "1".equals(display_type);
        }

        public boolean isSelected() {
            return "1".equals(selected);
        }
    }

    /**
     * The bind-card row and where binding or signing a card goes.
     */
    public static class BindCardInfo implements Serializable {
        public String icon;
        public String title;
        public String desc;
        public String card_disc_desc;
        public String bind_card_url;
        public String card_sign_url;
        public boolean bind_card_jump_flag;
    }

    /**
     * Amounts, button texts and the payment agreement shown with the order. need_sign "1" offers
     * the agreement, sign_selected "1" has it ticked, switch_hidden "1" hides its switch.
     */
    public static class ExtraInfo implements Serializable {
        public String pay_info;
        public String origin_info;
        public String pay_type_detail;
        public String combine_pay_desc;
        public String pay_btn_desc;
        public String forget_pwd_url;
        public String agreement_display_title;
        public String agreement_display_message;
        public String agreement_info_title;
        public String agreement_info_url;
        public String agreement_pay_btn_desc;
        public String need_sign;
        public String sign_selected;
        public String switch_hidden;
        public BindCardInfo bindCardInfo;
        public AgreementDiscountInfo agreement_discount_info;

        public AgreementDiscountInfo getAgreementDiscountInfo() {
            return agreement_discount_info;
        }

        public boolean isNeedSign() {
            return "1".equals(need_sign);
        }

        public boolean isSelectedSign() {
            return "1".equals(sign_selected);
        }

        public boolean isSwitchHidden() {
            return "1".equals(switch_hidden);
        }
    }
}
