/*
 * Orders items so that a higher priority sorts first and becomes the head of a PriorityQueue;
 * compareTo throws ClassCastException for any other type.
 */
package com.didi.openble.nfc.model;

public abstract class PrioritizedItem implements Comparable {
    @Override
    public int compareTo(Object o) {
        return comparePriority((PrioritizedItem) o);
    }

    private final int priority;

    public PrioritizedItem(int priority) {
        this.priority = priority;
    }

    public int comparePriority(PrioritizedItem o) {
        if (o == null) {
            // A null argument sorts after this item.
            return -1;
        }

        if (priority > o.priority) {
            return -1;
        }

        if (priority == o.priority) {
            return 0;
        }

        return 1;
    }
}
