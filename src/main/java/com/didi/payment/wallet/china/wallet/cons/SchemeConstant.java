package com.didi.payment.wallet.china.wallet.cons;

public class SchemeConstant {

    /**
     * Wallet sub-module intent params, the wallet module schema defined here
     */
    public final static String DROUTER_PARAM_KEY = "payParam";
    /**
     * Route of the payment method list; routes are matched as strings, so case in the path
     * matters.
     */
    public final static String URI_PAY_METHOD_LIST = "OneTravel://one/payment_method";
    public final static String URI_COUPONS_LIST = "OneTravel://one/coupons_List";
    public final static String URI_INSURANCE_LIST = "OneTravel://one/insurance_list";


}
