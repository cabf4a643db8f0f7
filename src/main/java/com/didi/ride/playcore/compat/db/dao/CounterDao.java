/*
 * Writes a counter row and reads one back by day and type.
 */
package com.didi.ride.playcore.compat.db.dao;

import com.didi.ride.playcore.compat.db.entity.Counter;

public interface CounterDao {
    void insert(Counter counter);

    Counter query(String day, int counterType);
}
