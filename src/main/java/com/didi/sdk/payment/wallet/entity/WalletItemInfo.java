/*
 * One wallet row as Gson reads it from the server, plus two client-side flags that flattenItems
 * sets and WalletAdapter reads to pick the layout and draw the divider.
 */
package com.didi.sdk.payment.wallet.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Deprecated
public class WalletItemInfo implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("icon")
    public String icon;
    @SerializedName("name")
    public String name;
    @SerializedName("desc")
    public String desc;
    @SerializedName("hotPoint")
    public boolean hotPoint;
    @SerializedName("value")
    public String value;
    @SerializedName("imageUrl")
    public String valueIcon;
    @SerializedName("eventId")
    public String eventId;
    @SerializedName("url")
    public String url;
    /**
     * True by default; flattenItems clears it on the last row of each group, and the adapter hides
     * the divider when it is false.
     */
    private boolean mShowDivider = true;
    /**
     * 1 marks a regular, clickable row and 0 a group header; the adapter uses it directly as the
     * view type, so only these two values fit its two view types.
     */
    private int mDataType = 1;

    /**
     * Gson uses this no-arg constructor, so parsed rows start with both flags at their initial
     * values.
     */
    public WalletItemInfo() {
    }

    /**
     * Leaves desc and eventId null, so rows built this way report no click event.
     */
    public WalletItemInfo(int id, String icon, String name, boolean hotPoint, String value, String url, String valueIcon) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.hotPoint = hotPoint;
        this.value = value;
        this.url = url;
        this.valueIcon = valueIcon;
    }

    public boolean getShowDivider() {
        return mShowDivider;
    }

    public void setShowDivider(boolean mShowDivider) {
        this.mShowDivider = mShowDivider;
    }

    public int getDataType() {
        return mDataType;
    }

    public void setDataType(int mItemType) {
        this.mDataType = mItemType;
    }

    @Override
    public String toString() {
        return "WalletItemInfo{" +
                "id=" + id +
                ", icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", hotPoint=" + hotPoint +
                ", value='" + value + '\'' +
                ", valueIcon='" + valueIcon + '\'' +
                ", url='" + url + '\'' +
                ", mShowDivider=" + mShowDivider +
                ", mDataType=" + mDataType +
                '}';
    }
}
