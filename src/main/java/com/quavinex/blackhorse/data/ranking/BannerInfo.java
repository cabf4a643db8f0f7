package com.quavinex.blackhorse.data.ranking;

public class BannerInfo {
    public CharSequence title;
    public CharSequence summary;
    public int type = 0;
    public boolean clickable;
    public boolean showing;
    /** A deduction row that can be chosen; such a row shows its arrow. */
    public boolean enabled;
    /** Shows the row's texts in the larger size. */
    public boolean visible;

    public BannerInfo() {
    }

    public BannerInfo(CharSequence title, CharSequence summary) {
        this.title = title;
        this.summary = summary;
    }

    /**
     * Shown only when type is non-zero and showing is set, so the default type of 0 always hides
     * the banner.
     */
    public boolean shouldShow() { return this.type != 0 && this.showing; }

    public boolean isActive() {
        return enabled;
    }
}
