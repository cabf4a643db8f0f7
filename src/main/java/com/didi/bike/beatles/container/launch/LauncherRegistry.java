/*
 * Keeps every launcher created, keyed by its launch id, behind a class-wide lock.
 */
package com.didi.bike.beatles.container.launch;

import android.util.SparseArray;

import com.didi.bike.beatles.container.BeatlesParams;

public class LauncherRegistry {

    private static SparseArray<BeatlesLauncher> launchers = new SparseArray<>();

    public synchronized static BeatlesLauncher create(final BeatlesParams container) {
        int size = launchers.size();
        // Ids count up from 1 by store size: with two launchers stored the next gets 3, leaving 0
        // free as the unset value.
        int launchId = size + 1;  // 0是默认值
        BeatlesLauncher launcher = new BeatlesLauncher(launchId, container);
        launchers.put(launchId, launcher);
        return launcher;
    }

    public synchronized static BeatlesLauncher get(final int launchId) {
        return launchers.get(launchId);
    }
}
