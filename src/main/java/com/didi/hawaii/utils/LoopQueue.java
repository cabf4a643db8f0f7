package com.didi.hawaii.utils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * A queue of at most capacity elements: adding to a full queue drops the oldest one.
 */
public class LoopQueue<T> {

    private final int capacity;
    private final ArrayDeque<T> queue;

    public LoopQueue(int capacity) {
        this.capacity = capacity;
        this.queue = new ArrayDeque<>(capacity);
    }

    public synchronized void add(T element) {
        if (capacity <= 0) {
            return;
        }
        while (queue.size() >= capacity) {
            queue.pollFirst();
        }
        queue.addLast(element);
    }

    /** A copy of the elements, oldest first. */
    public synchronized List<T> getNowQueue() {
        return new ArrayList<>(queue);
    }

    public synchronized void clear() {
        queue.clear();
    }
}
