package com.didi.hummer.adapter.navigator.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.hummer.adapter.navigator.INavigatorAdapter;
import com.didi.hummer.adapter.navigator.NavCallback;
import com.didi.hummer.adapter.navigator.NavPage;

import java.io.Serializable;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Opens pages through an IntentCreator and closes them through ActivityStackManager. The callback
 * of an opened page gets the params of the NavPage that closes it.
 */
public class DefaultNavigatorAdapter implements INavigatorAdapter {

    private final IntentCreator intentCreator;
    /**
     * One entry per opened page, newest first; null for a page opened without a callback.
     */
    private final Deque<NavCallback> callbacks = new LinkedList<>();

    public DefaultNavigatorAdapter() {
        this(new DefaultIntentCreator());
    }

    public DefaultNavigatorAdapter(IntentCreator intentCreator) {
        this.intentCreator = intentCreator;
    }

    @Override
    public void openPage(Context context, NavPage navPage, NavCallback callback) {
        if (navPage == null || navPage.url == null) {
            return;
        }
        Intent intent;
        if (navPage.isHummerPage()) {
            intent = intentCreator.createHummerIntent(context, navPage);
        } else if (navPage.isHttpUrl()) {
            intent = intentCreator.createWebIntent(context, navPage);
        } else {
            intent = intentCreator.createCustomIntent(context, navPage);
        }
        // a creator that gives no intent has opened the page itself
        if (intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        callbacks.push(callback);
    }

    @Override
    public void popBack(Context context, int popLayer, NavPage navPage) {
        ActivityStackManager.getInstance().popActivities(popLayer);
        openPage(context, navPage, null);
    }

    @Override
    public void popPage(Context context, NavPage navPage) {
        ActivityStackManager.getInstance().popActivities(1);
        NavCallback callback = callbacks.poll();
        if (callback != null) {
            callback.onResult(navPage == null || navPage.params == null ? new HashMap<>() : navPage.params);
        }
    }

    /**
     * Closes the pages above the newest one that shows navPage's url.
     */
    @Override
    public void popToPage(Context context, NavPage navPage) {
        List<Activity> activities = ActivityStackManager.getInstance().getActivities();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Serializable page = activities.get(i).getIntent().getSerializableExtra(DefaultIntentCreator.EXTRA_PAGE_MODEL);
            if (page instanceof NavPage && navPage != null && navPage.url != null && navPage.url.equals(((NavPage) page).url)) {
                ActivityStackManager.getInstance().popActivities(activities.size() - 1 - i);
                return;
            }
        }
    }

    @Override
    public void popToRootPage(Context context, NavPage navPage) {
        ActivityStackManager.getInstance().popActivities(ActivityStackManager.getInstance().getActivities().size() - 1);
    }
}
