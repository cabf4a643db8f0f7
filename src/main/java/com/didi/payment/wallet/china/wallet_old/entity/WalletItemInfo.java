/*
 * Describes one wallet entry. The public fields are filled by Gson from the server keys in
 * @SerializedName (valueIcon comes from "imageUrl"). The divider flag and data type are local view
 * state, set by WalletInfo.flattenItems and read by WalletListAdapter. A data type of EMPTY marks
 * a spacer row rather than a real entry.
 */
package com.didi.payment.wallet.china.wallet_old.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 钱包内部item具体信息
 */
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
    @SerializedName("url")
    public String url;
    @SerializedName("eventId")
    public String eventId;

    /**
     * These defaults also apply to entries Gson builds, because Gson can call the public
     * no-argument constructor. Parsed entries therefore start as DATA rows with a divider.
     */
    private boolean mShowDivider = true;
    private int mDataType = DataType.DATA;

    public WalletItemInfo() {
    }

    /**
     * Sets neither desc nor eventId, so a click on an entry built here sends no tracking event.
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

    public boolean isShowDivider() {
        return mShowDivider;
    }

    public void setShowDivider(boolean showDivider) {
        mShowDivider = showDivider;
    }

    public int getDataType() {
        return mDataType;
    }

    public void setDataType(int type) {
        mDataType = type;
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

    /**
     * The values 0 and 1 also serve as the adapter's view type ids, which must stay within 0 to
     * getViewTypeCount() minus 1.
     */
    public interface DataType {
        int EMPTY = 0;
        int DATA = 1;
    }
}
