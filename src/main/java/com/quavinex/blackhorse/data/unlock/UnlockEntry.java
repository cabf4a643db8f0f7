/*
 * Plain holder with no JSON mapping for an icon drawable, a title and a count.
 */
package com.quavinex.blackhorse.data.unlock;

import android.graphics.drawable.Drawable;

public class UnlockEntry {
    public Drawable icon;
    public String title;
    public int count;
}
