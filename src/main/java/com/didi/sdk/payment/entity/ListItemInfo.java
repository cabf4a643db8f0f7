/*
 * Row model for a list: a type code, name and price strings, checked and enabled flags, and
 * optional sub-rows that each hold a name, a price and a prompt flag.
 */
package com.didi.sdk.payment.entity;

import java.io.Serializable;
import java.util.ArrayList;

@Deprecated
public class ListItemInfo implements Serializable {

    public final int type;

    public final String name;

    public final String price;

    public boolean isChecked;

    public boolean isEnable;

    /**
     * The reference is final, but the list itself can still change. The constructor stores the
     * caller's list without copying it, so changes made by either side are seen by both.
     */
    public final ArrayList<SubListItemInfo> mSubList;

    public static class SubListItemInfo implements Serializable{

        public final String name;

        public final String price;

        public final boolean hasPrompt;
        
        public SubListItemInfo(String name, String price, boolean hasPrompt) {
            this.name = name;
            this.price = price;
            this.hasPrompt = hasPrompt;
        }

        @Override
        public String toString() {
            return "SubListItemInfo{" +
                    "name='" + name + '\'' +
                    ", price='" + price + '\'' +
                    ", hasPrompt=" + hasPrompt +
                    '}';
        }
    }

    /**
     * Sets every field at once; afterwards only isChecked and isEnable can change.
     */
    public ListItemInfo(int type, String name, String price, boolean isChecked, boolean isEnable, ArrayList<SubListItemInfo> mSubList) {
        this.type = type;
        this.name = name;
        this.price = price;
        this.mSubList = mSubList;
        this.isChecked = isChecked;
        this.isEnable = isEnable;
    }

    @Override
    public String toString() {
        // Omits isEnable.
        return "ListItemInfo{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", isChecked=" + isChecked +
                ", mSubList=" + mSubList +
                '}';
    }
}
