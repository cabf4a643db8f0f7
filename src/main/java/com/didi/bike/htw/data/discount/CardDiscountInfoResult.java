/*
 * Gson model of a card-discount query reply: whether a discount applies, its ratio and days, the
 * card id, the texts to display, the prices and the user id.
 */
package com.didi.bike.htw.data.discount;

import com.google.gson.annotations.SerializedName;

public class CardDiscountInfoResult {

    /**
     * Possible values of hasDiscount. An int field left unset is 0, which matches neither
     * constant, so test against HAS_DISCOUNT rather than against NO_DISCOUNT.
     */
    public static final int HAS_DISCOUNT = 1;
    public static final int NO_DISCOUNT = 2;

    @SerializedName("discount")
    public double discount;          // 优惠比例

    @SerializedName("days")
    public int days;         // 天数

    @SerializedName("hasDiscount")
    public int hasDiscount;

    @SerializedName("cardId")
    public String cardId;     // 优惠卡片id

    @SerializedName("discountContext")
    public String discountContext; // 卡片的说明

    @SerializedName("shortDiscountContext")
    public String shortDiscountContext;

    @SerializedName("highlightDiscountContext")
    public String highlightDiscountContext; // shortDiscountContext[highlightDiscountContext]

    /**
     * Both discountPrice and price are whole ints, unlike the discount ratio, which is a double.
     */
    @SerializedName("discountPrice")
    public int discountPrice;

    @SerializedName("favorType")
    public int favorType;

    @SerializedName("price")
    public int price;  //总共需要价格

    @SerializedName("userId")
    public long userId;

}
