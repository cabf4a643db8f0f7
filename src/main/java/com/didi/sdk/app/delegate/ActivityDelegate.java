/*
 * Base class for activity lifecycle listeners; every hook is a no-op, so a subclass overrides only
 * what it needs, and ActivityDelegateManager calls a hook only when the delegate's business is
 * allowed and not blocked.
 */
package com.didi.sdk.app.delegate;

import android.app.Activity;
import android.content.Intent;

import com.didi.sdk.home.model.TextHolder;

/**
 * 生命周期委托器，希望感知生命周期变化的类，可实现此类并注册（{@link ActivityDelegateManager}）进Delegate Manager去集中管理生命周期变化。
 *
 */
public abstract class ActivityDelegate {

    /**
     * 这个委托器所属业务的业务id
     */
    private TextHolder bizInfo;

    /**
     * ActivityDelegateManager calls this at registration with a holder whose text is the
     * ServiceInfo name; the allow and block checks compare against that text.
     */
    public void setBizInfo(TextHolder bizInfo) {
        this.bizInfo = bizInfo;
    }
    public TextHolder getBizInfo() {
        return bizInfo;
    }

    public void onPreCreate(Activity activity){

    }

    public void onCreate(Activity activity) {
    }

    /**
     * Activity start
     */
    public void onStart(Activity activity) {
    }

    /**
     * Activity resume
     */
    public void onResume(Activity activity) {
    }

    /**
     * Activity pause
     */
    public void onPause(Activity activity) {
    }

    /**
     * Activity stop
     */
    public void onStop(Activity activity) {
    }

    /**
     * Activity destroy
     */
    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {

    }

    /**
     * Activity window在新的resume之后进行dispatch
     *
     * @param hasFocus has focus
     */
    public void onWindowFocusChanged(boolean hasFocus) {
    }

}
