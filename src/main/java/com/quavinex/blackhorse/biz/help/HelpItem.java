/*
 * Holder for one help entry with int icon and text, plus either a url or a click listener,
 * depending on which constructor built it.
 */
package com.quavinex.blackhorse.biz.help;

public class HelpItem {
    public final int icon;
    public final int text;
    public String url;
    public OnHelpItemClickListener itemClickListener;

    public interface OnHelpItemClickListener{
        void onItemClick();
    }

    public HelpItem(int icon, int text, String url) {
        this.icon = icon;
        this.text = text;
        this.url = url;
    }

    public HelpItem(int icon, int text, OnHelpItemClickListener iconListener) {
        this.icon = icon;
        this.text = text;
        itemClickListener = iconListener;
    }
}
