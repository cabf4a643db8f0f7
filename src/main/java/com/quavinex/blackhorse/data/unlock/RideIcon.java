/*
 * Holds a Drawable and a text for one bike type, matched by the type value.
 */
package com.quavinex.blackhorse.data.unlock;

import android.graphics.drawable.Drawable;

public class RideIcon {

    /**
     * RideIcon中type对应RideBikeType中的type
     */
    public int type;

    public Drawable drawable;

    public String text;
}
