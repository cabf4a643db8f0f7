package com.quavinex.blackhorse.data.ranking;

public class CountLimit {
    public int min;
    public int max;
    public int count;
    public boolean reached;
    public boolean exceeded;
    public String description;

    /**
     * count, reached and exceeded start at zero and false.
     */
    public CountLimit(int min, int max) {
        this.min = min;
        this.max = max;
    }
}
