package com.quavinex.blackhorse.data.ranking;

public class CountLimit {
    public int min;
    public int max;
    public int count;
    public boolean reached;
    public boolean exceeded;
    public String description;
    /** The pay channel id. */
    public int rank;
    /** The selected channel. */
    public boolean flagged;
    /** A degraded channel; tag holds the message shown when it is chosen. */
    public boolean pinned;
    public String tag;

    /**
     * count, reached and exceeded start at zero and false.
     */
    public CountLimit(int min, int max) {
        this.min = min;
        this.max = max;
    }
}
