package com.didi.hummer.adapter.navigator.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.didi.hummer.adapter.navigator.NavPage;

/**
 * Opens each kind of page by viewing its URL; a subclass gives a page kind its own activity. The
 * obfuscated names stand beside the named ones: a is createHummerIntent, b createWebIntent, c
 * createCustomIntent.
 */
public class DefaultIntentCreator implements IntentCreator {

    public static final String EXTRA_PAGE_MODEL = "PAGE_MODEL";

    @Override
    public Intent createHummerIntent(Context context, NavPage navPage) {
        return a(context, navPage);
    }

    @Override
    public Intent createWebIntent(Context context, NavPage navPage) {
        return b(context, navPage);
    }

    @Override
    public Intent createCustomIntent(Context context, NavPage navPage) {
        return c(context, navPage);
    }

    public Intent a(Context context, NavPage navPage) {
        return viewIntent(navPage);
    }

    public Intent b(Context context, NavPage navPage) {
        return viewIntent(navPage);
    }

    public Intent c(Context context, NavPage navPage) {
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
