/*
 * Immutable tip with texts, icon and link URLs and a level, all set once in the constructor.
 */
package com.quavinex.blackhorse.data.ranking;

public class TipMessage {
    public final String content;
    public final String title;
    public final String label;

    /**
     * Takes content before title, the reverse of the field order.
     */
    public TipMessage(String content, String title, String label, String iconUrl, String linkUrl, int level) {
        this.title = title;
        this.content = content;
        this.label = label;
        this.iconUrl = iconUrl;
        this.linkUrl = linkUrl;
        this.level = level;
    }

    public final String iconUrl;
    public final String linkUrl;
    public final int level;
}
