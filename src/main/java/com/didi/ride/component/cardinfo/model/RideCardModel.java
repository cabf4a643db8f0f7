package com.didi.ride.component.cardinfo.model;

public class RideCardModel {

    /**
     * Shown as is; an empty price, prefix, discount price or tag hides its text view.
     */
    public String name; // 卡名
    public String price; // 原价价格，已格式化
    public String discountPrefix; // 优惠前缀
    /**
     * When empty, the unit label is hidden too.
     */
    public String discountPrice; // 优惠后价格，已格式化
    public String tag; // 利益点

}
