package com.quavinex.blackhorse.data.ranking;

/**
 * Raw Comparable, so compareTo casts and throws ClassCastException for any non-PriorityItem.
 */
public class PriorityItem implements Comparable {
    public boolean preferred;
    public String text;
    public boolean enabled;
    public int value;
    public int count;
    /** The sign channel id. */
    public int sortOrder;
    /** The channel's name. */
    public String name;
    /** The default channel. */
    public boolean pinned;
    /** The channel is signed. */
    public boolean top;
    /** Where the channel was signed. */
    public int weight;

    /**
     * Enabled items rank above disabled ones. Among enabled items, a preferred one ranks higher.
     * Two preferred enabled items each return 1, so the order is not symmetric.
     */
    public int compareFlags(PriorityItem other) {
        if (this.enabled && other.enabled) {
            if (this.preferred) {
                return 1;
            }
            if (other.preferred) {
                return -1;
            }
            return 0;
        }
        if (this.enabled) {
            return 1;
        }
        if (other.enabled) {
            return -1;
        }
        return 0;
    }

    @Override
    public int compareTo(Object o) {
        // A null argument throws NullPointerException inside compareFlags.
        return compareFlags((PriorityItem) o);
    }
}
