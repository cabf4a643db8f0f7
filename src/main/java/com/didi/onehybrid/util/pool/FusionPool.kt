/*
 * Keeps a fixed-capacity, last-in-first-out stack of reusable objects. release pushes an instance
 * onto the end of an array and acquire pops the one released most recently. mPoolSize counts the
 * filled leading slots, and every slot at or past it holds null.
 */
package com.didi.onehybrid.util.pool

import com.didi.onehybrid.api.pool.Pool
import com.didi.onehybrid.util.log.FusionLog

internal open class FusionPool<T>(maxPoolSize: Int) : Pool<T> {

    private val mPool : Array<Any?>
    private var mPoolSize : Int = 0

    init {
        if (maxPoolSize <= 0) {
            FusionLog.log("The max pool size must be > 0")
        }
        mPool = arrayOfNulls(maxPoolSize)
    }

    override fun size(): Int = mPoolSize

    override fun acquire(): T? {
        try {
            if (mPoolSize > 0) {
                val lastPooledIndex = mPoolSize - 1
                val instance = mPool[lastPooledIndex]
                // Clearing the slot stops the pool from keeping a reference to an instance it has
                // handed out.
                mPool[lastPooledIndex] = null
                mPoolSize --
                return instance as T
            }
        }catch (e : Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun release(instance: T): Boolean {
        // The check compares identity over the filled slots, so the same object can never occupy
        // two slots and be handed out twice.
        if (isInPool(instance)) {
            FusionLog.log("Already in the pool!")
            return false
        }

        // When the pool is full, the instance is not stored and release returns false.
        if (mPoolSize < mPool.size) {
            mPool[mPoolSize] = instance
            mPoolSize ++
            return true
        }
        return false
    }

    private fun isInPool(instance: T): Boolean {
        for (i in 0 until mPoolSize) {
            if (mPool[i] === instance) {
                return true
            }
        }
        return false
    }

    override fun destroy(size: Int) {
        // Pops and discards up to size instances, and any extra calls return null. For example,
        // destroy(5) on a pool holding 2 removes both, and the other 3 calls do nothing.
        for (i in 0 until size) {
            acquire()
        }
    }
}
