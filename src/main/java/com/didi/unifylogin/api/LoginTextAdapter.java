package com.didi.unifylogin.api;

import android.content.Context;

/**
 * The host's copy for the head of the login home page: its logo and the titles for new users, new
 * phones and known users. An empty text, or logo 0, keeps the login's own.
 */
public interface LoginTextAdapter {

    int getHomeLogoResId(Context context);

    String getHomeNewUserTitle(Context context);

    String getHomeNewUserSubTitle(Context context);

    String getHomeNewTitle(Context context);

    String getHomeNewSubTitle(Context context);

    String getHomeOldTitle(Context context);

    String getHomeOldSubTitle(Context context);

    /** The title of the page that asks for the code. */
    String getInputCodeTitle(Context context);

    /** The title, subtitle and phone hint of the page that asks for a new phone. */
    String getInputNewPhoneTitle(Context context);

    String getInputNewPhoneSubTitle(Context context);

    String getInputNewPhoneTel(Context context);
}
