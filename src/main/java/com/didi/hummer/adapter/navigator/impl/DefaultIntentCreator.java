package com.didi.hummer.adapter.navigator.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.didi.hummer.adapter.navigator.NavPage;

/**
 * Opens each kind of page by viewing its URL; a subclass gives a page kind its own activity.
 */
public class DefaultIntentCreator implements IntentCreator {

    public static final String EXTRA_PAGE_MODEL = "PAGE_MODEL";

    @Override
    public Intent createHummerIntent(Context context, NavPage navPage) {
        return viewIntent(navPage);
    }

    @Override
    public Intent createWebIntent(Context context, NavPage navPage) {
        return viewIntent(navPage);
    }

    @Override
    public Intent createCustomIntent(Context context, NavPage navPage) {
        return viewIntent(navPage);
    }

    /**
     * Puts the page into the intent, where the opened activity reads it.
     */
    public void a(Intent intent, NavPage navPage) {
        intent.putExtra(EXTRA_PAGE_MODEL, navPage);
    }

    private Intent viewIntent(NavPage navPage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navPage.url));
        a(intent, navPage);
        return intent;
    }
}
