package com.didi.onecar.base;

import android.content.Context;

/**
 * What an unlock flow knows of the page it runs in: the context it was made with.
 */
public class PageModel {
    private final Context mContext;

    public PageModel(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
