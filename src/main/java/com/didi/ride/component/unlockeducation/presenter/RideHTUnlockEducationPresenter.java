/*
 * Shows the HT unlock education from the saved-state bundle's EducationWindow; with no bundle,
 * nothing is shown. A non-null window of type 9 with no entries is filled with two default cards
 * before it is passed to showWindows, which ignores a null or empty window.
 */
package com.didi.ride.component.unlockeducation.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.ride.R;
import com.didi.ride.component.interrupt.model.EducationWindow;
import com.didi.ride.component.interrupt.model.PopupWindow;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.ArrayList;

public class RideHTUnlockEducationPresenter extends AbsRideUnlockEducationPresenter {

    public RideHTUnlockEducationPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }
        EducationWindow educationWindow = (EducationWindow) savedInstanceState.getSerializable("key_education_window");

        // The defaults are written into the window object itself, so the click listener built by
        // showWindows resolves positions 0 and 1 to these two cards.
        if (educationWindow != null && CollectionUtils.isEmpty(educationWindow.windows)
                && educationWindow.type == 9) {
            // 返车弹窗不存在, 使用默认的数据
            PopupWindow popupWindow1 = new PopupWindow();
            popupWindow1.title = context.getString(R.string.ride_app_return_bike_default_education_title_1);
            popupWindow1.content = context.getString(R.string.ride_app_return_bike_default_education_content_1);
            popupWindow1.imgUrl = "https://cdn.example/static/img/education_1.png";
            PopupWindow popupWindow2 = new PopupWindow();
            popupWindow2.title = context.getString(R.string.ride_app_return_bike_default_education_title_2);
            popupWindow2.content = context.getString(R.string.ride_app_return_bike_default_education_content_2);
            popupWindow2.imgUrl = "https://cdn.example/static/img/education_2.png";
            ArrayList<PopupWindow> popups = new ArrayList<>();
            popups.add(popupWindow1);
            popups.add(popupWindow2);
            educationWindow.windows = popups;
        }
        showWindows(educationWindow);
    }
}
