/*
 * One education card. The view renders it only when isValid finds both title and content
 * non-empty, and a non-empty imgUrl takes priority over imgRes.
 */
package com.didi.ride.component.unlockeducation.model;

import android.text.TextUtils;

public class EducationItem {
    public String title;
    public String content;
    public String imgUrl;
    public int imgRes;

    public boolean isValid() {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content);
    }
}
