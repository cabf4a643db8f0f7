/*
 * Collects tracking event id strings as public constants, grouped by wallet page. Most names end
 * in _SW for a shown event or _CK for a click, and many come as show-and-click pairs for the same
 * entry. Other code receives the string values, not the constant names, so renaming a constant
 * keeps the id while editing a value changes it.
 */
package com.didi.payment.wallet.china.wallet.cons;

/**
 * PP钱包接入OMEGA的打点eventId汇总，包含：
 * 金融各类运营的spm，点击和展示
 * 钱包各类点击事件，展示事件
 */
public class OmgEventId {
    /**
     * 钱包首页
     */
    public final static String FINANCE_WALLET_OPERATE_BANNER_SW = "finance_wallet_operate_banner_sw";
    public final static String FIANCE_WALLET_OPERATE_BANNER_CK = "fiance_wallet_operate_banner_ck";
    public final static String FINANCE_WALLET_ASSETS_OTHERPAGE_SW = "finance_wallet_assets_otherpage_sw";
    public final static String FINANCE_WALLET_ASSETS_BALANCE_SW = "finance_wallet_assets_balance_sw";
    /**
     * Its click counterpart, FINANCE_WALLET_ACCOUNT_SECURITY_CK, is declared under the settings
     * group at the end of the class.
     */
    public final static String FINANCE_WALLET_ACCOUNT_SECURITY_SW = "finance_wallet_account_security_sw";

    /**
     * The hide id has only a click, while the balance click pairs with the balance show id above.
     */
    public final static String FINANCE_WALLET_ASSETS_HIDE_CK = "finance_wallet_assets_hide_ck";
    public final static String FINANCE_WALLET_ASSETS_BALANCE_CK = "finance_wallet_assets_balance_ck";
    public final static String FINANCE_WALLET_FINANCE_MONEY_SW = "finance_wallet_finance_money_sw";
    public final static String FINANCE_WALLET_FINANCE_MONEY_CK = "finance_wallet_finance_money_ck";

    /**
     * The point, TRAVAILCARD and coupon ids are click-only, while preferential has both a show and
     * a click id.
     */
    public final static String FINANCE_WALLET_ASSETS_POINT_CK = "finance_wallet_assets_point_ck";
    public final static String FINANCE_WALLET_ASSETS_TRAVAILCARD_CK =
            "finance_wallet_assets_travailcard_ck";
    public final static String FINANCE_WALLET_ASSETS_PREFERENTIAL_SW = "finance_wallet_assets_preferential_sw";
    public final static String FINANCE_WALLET_ASSETS_PREFERENTIAL_CK = "finance_wallet_assets_preferential_ck";
    public final static String FINANCE_WALLET_ASSETS_COUPON_CK = "finance_wallet_assets_coupon_ck";

    public final static String FINANCE_WALLET_ASSETS_DISCOUNT_SW = "finance_wallet_assets_discount_sw";
    public final static String FINANCE_WALLET_ASSETS_DISCOUNT_CK = "finance_wallet_assets_discount_ck";

    public final static String FINANCE_WALLET_FINANCE_LOAN_SW = "finance_wallet_finance_loan_sw";
    public final static String FINANCE_WALLET_FINANCE_LOAN_CK = "finance_wallet_finance_loan_ck";

    public final static String FINANCE_WALLET_FINANCE_ICON_SW = "finance_wallet_finance_icon_sw";
    public final static String FINANCE_WALLET_FINANCE_ICON_CK = "finance_wallet_finance_icon_ck";

    /**
     * Click-only id; no matching show id is declared.
     */
    public final static String FINANCE_WALLET_PAYMENT_METHOD_CK = "finance_wallet_payment_method_ck";

    /**
     * 优惠券列表页
     */
    public final static String FINANCE_WALLET_COUPON_LIST_SW = "finance_wallet_coupon_list_sw";

    /**
     * 优惠券详情
     */
    public final static String FINANCE_WALLET_COUPON_DETAIL_SW =  "finance_wallet_coupon_detail_sw";
    public final static String FINANCE_WALLET_COUPON_DETAIL_CK =  "finance_wallet_coupon_detail_ck";

    /**
     * 刷脸签约接入OMEGA的打点eventId
     */
    public final static String FREEMTPSW_VIEW_SW = "freepmtpsw_view_sw";
    /**
     * With the show id above, this group uses its own prefix rather than finance_wallet, and the
     * remaining three ids are clicks.
     */
    public final static String FREEPMTPSW_PAYM_CK = "freepmtpsw_paym_ck";
    public final static String FREEMTPSW_ACCEPT_CK = "freepmtpsw_accept_ck";
    public final static String FREEPMTPSW_REFUSE_CK = "freepmtpsw_refuse_ck";

    /**
     * 设置
     */
    public final static String FINANCE_WALLET_ACCOUNT_SECURITY_CK = "finance_wallet_account_security_ck";
    /**
     * Show id for the settings group; it has no click partner here.
     */
    public final static String FINANCE_WALLET_BIOPEN_SW = "finance_wallet_biopen_sw";
}
