/*
 * Banner text plus its link; the banner counts as valid only when content is non-empty.
 */
package com.didi.bike.cms.ui.unlockriding;

import android.text.TextUtils;

public class UnlockRidingBannerData {
    public String content;
    public String linkUrl;

    public boolean isValid() {
        return !TextUtils.isEmpty(content);
    }
}
