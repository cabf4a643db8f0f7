/*
 * Holder that pairs a loaded drawable with its title text.
 */
package com.didi.bike.htw.biz.icons;

import android.graphics.drawable.Drawable;

public class IconTextPair {
    public Drawable drawalbe;
    public String title;
}
