/*
 * Chooses what the BH unlock education view shows from the saved-state bundle; with no bundle,
 * nothing is shown. When coming from page 2014 with no popup entries, it shows the platform
 * education card. Otherwise, a window that exists but has no entries uses its type to pick a
 * built-in card (types 2 to 5) or the platform card (type 1). In all other cases showWindows gets
 * the window and showXPanel runs.
 */
package com.didi.ride.component.unlockeducation.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.config.EbikeTextConfig;
import com.didi.ride.R;
import com.didi.ride.component.interrupt.model.EducationWindow;
import com.didi.ride.component.unlockeducation.model.EducationItem;
import com.didi.sdk.util.collection.CollectionUtils;

public class RideBHUnlockEducationPresenter extends AbsRideUnlockEducationPresenter {

    public RideBHUnlockEducationPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }
        EducationWindow educationWindow = (EducationWindow)
                savedInstanceState.getSerializable("key_education_window");
        // From page 2014, a null window or a window with no entries goes to the platform card and
        // returns before showXPanel.
        if (savedInstanceState.getInt("key_from_page_id", 0) == 2014)  {
            if (educationWindow == null || CollectionUtils.isEmpty(educationWindow.windows)) {
                // 弹窗不存在, 直接打开平台教育
                showPlatformEducation();
                return;
            }
        }

        // These fallbacks apply only to a non-null window with no entries, and each matched type
        // returns before showXPanel. Type 5 pairs edge-area text with the out-of-area image.
        if (educationWindow != null && CollectionUtils.isEmpty(educationWindow.windows)) {

            if (educationWindow.type == 4) {
                EducationItem item = new EducationItem();
                item.title = context.getString(R.string.ride_education_platform_education_title_default);
                item.content = context.getString(R.string.ride_education_platform_education_content_default);
                item.imgRes = R.drawable.ride_education_platform_education_hint_image_default;
                showItem(item);
                return;
            } else if (educationWindow.type == 3) {
                EducationItem item = new EducationItem();
                item.title = context.getString(R.string.ride_education_park_spot_cancel_title_default);
                item.content = context.getString(R.string.ride_education_park_spot_cancel_content_default);
                item.imgRes = R.drawable.ride_education_park_spot_cancel_hint_image_default;
                showItem(item);
                return;
            } else if (educationWindow.type == 2) {
                EducationItem item = new EducationItem();
                item.title = context.getString(R.string.ride_education_out_of_area_allow_title_default);
                item.content = context.getString(R.string.ride_education_out_of_area_allow_content_default);
                item.imgRes = R.drawable.ride_education_out_of_area_allow_hint_image_default;
                showItem(item);
                return;
            } else if (educationWindow.type == 5) {
                EducationItem item = new EducationItem();
                item.title = context.getString(R.string.ride_education_edge_area_education_title_default);
                item.content = context.getString(R.string.ride_education_edge_area_education_content_default);
                item.imgRes = R.drawable.ride_education_out_of_area_allow_hint_image_default;
                showItem(item);
                return;
            } else if (educationWindow.type == 1) {
                showPlatformEducation();
                return;
            }
        }
        // Reached with real entries, with a null window, or with an empty window of an unlisted
        // type. showWindows ignores the last two cases, but showXPanel still runs.
        showWindows(educationWindow);
        showXPanel();
    }

    private void showPlatformEducation() {
        // Title and content come from the loaded EbikeTextConfig with "" as the default. Each
        // falls back to its local string when empty, and the image is always the local platform
        // drawable.
        EbikeTextConfig config = ApolloFeatureLoader.loadFeature(EbikeTextConfig.class);
        String title = config.getNoticeDefaultTitle("");
        String content = config.getNoticeDefaultContent("");
        EducationItem item = new EducationItem();
        item.title = TextUtils.isEmpty(title) 
                ? context.getString(R.string.ride_education_platform_education_title_default) : title;
        item.content = TextUtils.isEmpty(content) 
                ? context.getString(R.string.ride_education_platform_education_content_default) : content;
        item.imgRes = R.drawable.ride_education_platform_education_hint_image_default;
        showItem(item);
    }
}
