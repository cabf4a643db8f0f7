/*
 * Keeps every generated BeatlesMina in a static map keyed by its index, so other code can look it
 * up later with get. Both methods synchronize on the class. Indices start at 1: the first generate
 * on an empty pool uses 0 + 1 = 1, and the next uses 2.
 */
package com.didi.bike.beatles.container.mina;

import android.util.SparseArray;

import com.didi.bike.beatles.container.BeatlesMinaConfig;

/**
 *  Mina 打开情况
 *
 */

public class BeatlesMinaPool {

    private static SparseArray<BeatlesMina> mBeatlesMinaPool = new SparseArray<BeatlesMina>();


    /**
     * 生成迷你页面对象
     *
     * @param config
     */
    public synchronized static BeatlesMina generate(BeatlesMinaConfig config) {
        int index  = mBeatlesMinaPool.size() + 1;

        BeatlesMina beatlesMina = new BeatlesMina(index, config);

        // 放在缓存池
        mBeatlesMinaPool.put(index, beatlesMina);

        return beatlesMina;
    }

    /**
     * 获取迷你页面对象
     *
     * @param minaIndex 下标
     */
    public synchronized static BeatlesMina get(int minaIndex) {

        return mBeatlesMinaPool.get(minaIndex);
    }


}
