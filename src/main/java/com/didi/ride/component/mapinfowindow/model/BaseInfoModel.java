/*
 * Base model that stores a content string and gives a default description from a string resource.
 */
package com.didi.ride.component.mapinfowindow.model;

import com.didi.onecar.base.ActivityStack;
import com.didi.ride.R;
import com.didi.sdk.util.ResourcesHelper;

public class BaseInfoModel implements DescriptionProvider, ContentProvider {
    public String content = null;

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getDescription() {
        // Without a current context from ActivityStack, the description falls back to a single
        // space rather than null.
        if (ActivityStack.getContext() == null) {
            return " ";
        }
        return ResourcesHelper.getString(ActivityStack.getContext(), R.string.ride_infowindow_default_content_description);
    }
}
