/*
 * Provides one process-wide Room database named split_install that exposes the counter DAO.
 * getInstance builds it from the application context on first use. If threads race, each may build
 * one, but every caller gets the first stored instance. Destructive migration drops stored
 * counters on a schema change that has no migration.
 */
package com.didi.ride.playcore.compat.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.didi.ride.playcore.compat.db.dao.CounterDao;

import java.util.concurrent.atomic.AtomicReference;

public abstract class SplitInstallDatabase extends RoomDatabase {
    private static AtomicReference<SplitInstallDatabase> instance = new AtomicReference<>();

    public abstract CounterDao counterDao();

    public static SplitInstallDatabase getInstance(Context context) {
        if (null == instance.get()) {
            SplitInstallDatabase singleton = Room.databaseBuilder(
                    context.getApplicationContext(),
                    SplitInstallDatabase.class,
                    "split_install")
                    .fallbackToDestructiveMigration()
                    .build();
            instance.compareAndSet(null, singleton);
        }
        return instance.get();
    }
}
