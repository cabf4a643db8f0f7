// Replacement for the app's renamed copy of the Banner library (com.youth.bannerpuhui): the served
// library com.youth.banner (io.github.youth5201314:banner) under the names that the callers use.
package com.youth.bannerpuhui;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.bannerpuhui.adapter.BannerAdapter;

/**
 * A looping pager of pages that an adapter makes, with an indicator.
 */
public class Banner<T, BA extends BannerAdapter<T, ?>> extends com.youth.banner.Banner<T, BA> {

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @SuppressWarnings("unchecked")
    public BA getAdapter() {
        return (BA) super.getAdapter();
    }
}
