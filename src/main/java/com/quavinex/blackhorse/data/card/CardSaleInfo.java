/*
 * Holds a list of sale items under key items; CardSaleItem declares no fields.
 */
package com.quavinex.blackhorse.data.card;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardSaleInfo {
    @SerializedName("items")
    public List<CardSaleItem> items;

    public class CardSaleItem {

    }

}
