/*
 * Holds one settings row with a fixed id and name plus either a URL or a click listener, depending
 * on which constructor built it.
 */
package com.quavinex.blackhorse.ui.settings.data;

/**
 * 设置条目实体
 */
public class SettingItem {
    public final int id;
    public final int name;
    public OnSettingItemClickListener onItemClickListener;
    public String url;

    /**
     * Leaves onItemClickListener null, while the other constructor leaves url null instead.
     */
    public SettingItem(int id, int name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }

    public SettingItem(int id, int name, OnSettingItemClickListener onItemClickListener) {
        this.id = id;
        this.name = name;
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnSettingItemClickListener {
        void onItemClick();
    }
}
