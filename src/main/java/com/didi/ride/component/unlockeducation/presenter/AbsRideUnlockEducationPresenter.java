/*
 * Base presenter for unlock education. Subclasses decide what to show and call one of two methods:
 * showWindows, which turns server PopupWindow entries into EducationItems and adds a click
 * listener, or showItem, which shows one local item with no listener. showXPanel fetches the
 * activity-scoped RideXPanelViewModel and posts true to its panel-show data.
 */
package com.didi.ride.component.unlockeducation.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.tech.router.Router;
import com.didi.bike.base.ViewModelHelper;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.viewmodel.RideXPanelViewModel;
import com.didi.ride.component.interrupt.model.EducationWindow;
import com.didi.ride.component.interrupt.model.PopupWindow;
import com.didi.ride.component.unlock.RideUnlockHandlerManager;
import com.didi.ride.component.unlockeducation.model.EducationData;
import com.didi.ride.component.unlockeducation.model.EducationItem;
import com.didi.ride.component.unlockeducation.view.EducationItemClickListener;
import com.didi.ride.component.unlockeducation.view.EducationView;
import com.didi.ride.util.RideBizUtil;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRideUnlockEducationPresenter extends IPresenter<EducationView> {

    public AbsRideUnlockEducationPresenter(Context context) {
        super(context);
    }

    protected void showXPanel() {
        RideXPanelViewModel viewModel = ViewModelHelper.getViewModel(getActivity(), RideXPanelViewModel.class);
        viewModel.getPanelShowData().postValue(true);
    }

    protected void showWindows(EducationWindow educationWindow) {
        // A null window or an empty windows list shows nothing, so the view stays hidden.
        if (educationWindow == null || CollectionUtils.isEmpty(educationWindow.windows)) {
            return;
        }
        List<EducationItem> items = new ArrayList<>();
        // Items keep the same order as the windows, so a position from the view indexes straight
        // back into educationWindow.windows. jumpUrl is not copied; it is read from the window
        // when the item is clicked.
        for (PopupWindow window : educationWindow.windows) {
            EducationItem item = new EducationItem();
            item.title = window.title;
            item.content = window.content;
            item.imgUrl = window.imgUrl;
            items.add(item);
        }
        EducationData data = new EducationData();
        data.items = items;
        data.listener = new EducationItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions outside the windows list are ignored.
                if (position < 0 || position >= educationWindow.windows.size()) {
                    return;
                }
                PopupWindow window = educationWindow.windows.get(position);
                if (TextUtils.isEmpty(window.jumpUrl)) {
                    return;
                }
                // Only jump URLs that contain viewRecommendParkingSpot report a trace event, with
                // a source mapped from the current unlock handler priority, and this happens
                // before the route opens.
                if (window.jumpUrl.contains("viewRecommendParkingSpot")) {
                    RideTrace.createEvent("qj_didi_scanresult_point_ck")
                            .add("source", RideBizUtil.mapOrderStatus(RideUnlockHandlerManager.getPriority()))
                            .report();
                }
                Router.openRoute(context, window.jumpUrl);
            }
        };
        view.showData(data);
    }

    /**
     * Shows a single item with no listener, so its content does not respond to taps.
     */
    protected void showItem(EducationItem item) {
        List<EducationItem> items = new ArrayList<>();
        items.add(item);
        EducationData data = new EducationData();
        data.items = items;
        view.showData(data);
    }

}
