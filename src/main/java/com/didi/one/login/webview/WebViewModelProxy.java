/*
 * Carries a web view's url, title and activity to WebViewListener callbacks; the activity is held
 * through a WeakReference, so this proxy does not keep it alive.
 */
package com.didi.one.login.webview;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * WebViewModel的代理
 * Activity 以弱引用持有
 */
public class WebViewModelProxy {

    private String url;
    private String title;
    private WeakReference<Activity> activity;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns null once the activity has been garbage collected.
     */
    public Activity getActivity() {
        return activity.get();
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
