package com.didichuxing.diface.biz.guide;

import android.content.Context;

/**
 * What the guide page's presenter and the Face++ start share: the application context of the page
 * it was built from (only that is kept, so the page is not held).
 */
public class GuideHelper {

    protected final Context context;

    public GuideHelper(Context context) {
        this.context = context.getApplicationContext();
    }
}
