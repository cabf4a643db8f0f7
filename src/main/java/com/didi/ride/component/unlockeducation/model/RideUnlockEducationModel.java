/*
 * Holds one unlock education item's title, content and image source; an item counts as valid only
 * when title and content are both non-empty.
 */
package com.didi.ride.component.unlockeducation.model;

import android.text.TextUtils;

public class RideUnlockEducationModel {
    public String title;
    public String content;
    public String imageUrl;
    public int imageResId;

    public boolean valid() {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content);
    }
}
