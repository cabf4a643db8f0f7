/*
 * Tracks foreground and background transitions in ArgsStore. On return to the foreground it clears
 * public data when ApolloConfig.isExpired judges the background time expired. Going to the
 * background records the timestamp and calls trackDataLink.
 */
package com.didi.webx.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.ApolloConfig
import com.didi.webx.util.LogUtil2
import com.didi.webx.util.trackDataLink

/**
 * 监听应用生命周期，应用回到前台时根据切到后台的时间判断是否清空数据
 */
class WebxLifecycleObserver: LifecycleObserver {
    private var lastBackgroundTime: Long = 0L
    private var firstStart = true
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        // The first ON_START of the process is the cold start itself, not a return from
        // background, so it is skipped.
        if(firstStart){//应用每次冷启动的时候先跳过一次ON_START事件
            firstStart = false
            return
        }
        LogUtil2.log("LifecycleObserver, 应用回到前台")
        ArgsStore.isForeground = true
        if (ApolloConfig.isExpired(lastBackgroundTime)) {
            ArgsStore.clearPublicData()
        } else {
            LogUtil2.log("不需要webx清空数据")
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        LogUtil2.log("LifecycleObserver, 应用回到后台")
        lastBackgroundTime = System.currentTimeMillis()
        ArgsStore.isForeground = false
        trackDataLink()
    }
}
