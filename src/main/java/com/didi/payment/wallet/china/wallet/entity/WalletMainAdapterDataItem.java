/*
 * Holds a mutable record with a view-type int, two further int fields, three BaseItem slots and a
 * list of child BaseItems, each read and written through plain accessors that do no checking.
 * Until their setters are called, the int fields are zero and the object fields are null.
 */
package com.didi.payment.wallet.china.wallet.entity;

import java.util.List;

public class WalletMainAdapterDataItem {
    private int mViewType;
    private int mBrotherNum;
    private int mColumn;
    private BaseItem mData;
    private BaseItem mExtend1;
    private BaseItem mExtend2;
    /**
     * setmChildrenData stores the caller's list reference as given, so later changes to that list
     * are visible through getmChildrenData.
     */
    private List<BaseItem> mChildrenData;

    public int getmViewType() {
        return mViewType;
    }

    public void setmViewType(int mViewType) {
        this.mViewType = mViewType;
    }

    public int getmBrotherNum() {
        return mBrotherNum;
    }

    public void setmBrotherNum(int mBrotherNum) {
        this.mBrotherNum = mBrotherNum;
    }

    public int getmColumn() {
        return mColumn;
    }

    public void setmColumn(int mColumn) {
        this.mColumn = mColumn;
    }

    public BaseItem getmData() {
        return mData;
    }

    public BaseItem getmExtend1() {
        return mExtend1;
    }

    public void setmExtend1(BaseItem mExtend1) {
        this.mExtend1 = mExtend1;
    }

    public BaseItem getmExtend2() {
        return mExtend2;
    }

    public void setmExtend2(BaseItem mExtend2) {
        this.mExtend2 = mExtend2;
    }

    public void setmData(BaseItem mData) {
        this.mData = mData;
    }

    public List<BaseItem> getmChildrenData() {
        return mChildrenData;
    }

    public void setmChildrenData(List<BaseItem> mChildrenData) {
        this.mChildrenData = mChildrenData;
    }

    @Override
    public String toString() {
        // Builds a debug string from every field. A null BaseItem or a null child list prints as
        // null, and a non-null list uses its own toString, which in turn prints each BaseItem.
        return "WalletMainAdapterDataItem{" +
                "mViewType=" + mViewType +
                ", mBrotherNum=" + mBrotherNum +
                ", mColumn=" + mColumn +
                ", mData=" + mData +
                ", mExtend1=" + mExtend1 +
                ", mExtend2=" + mExtend2 +
                ", mChildrenData=" + mChildrenData +
                '}';
    }
}
