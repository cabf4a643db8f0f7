/*
 * Plain row holder for one counter: a day string, a counter type and its value; day starts empty,
 * not null.
 */
package com.didi.ride.playcore.compat.db.entity;

@SuppressWarnings("unused")
public final class Counter {
    public Counter() {
    }

    public Counter(String day, int counterType, int counterValue) {
        this.day = day;
        this.counterType = counterType;
        this.counterValue = counterValue;
    }

    public String day = "";

    public int counterType;

    public int counterValue;
}
