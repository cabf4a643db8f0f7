/*
 * Gathers popups for the home screen and runs them as one dialog flow. A home popup shows only
 * once both the popup config and the home load have been reported, tracked as bits in state. A
 * marketing popup skips that gate and first cancels any running flow. Each flow wraps popupItems
 * in a PopupAdapter inside a DialogFlowController and sends exposure tracking as each item
 * appears. When the flow finishes it resets every field, so the next cycle starts from STATE_INIT.
 */
package com.quavinex.blackhorse.ui.home.popup;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.cms.kop.data.EventTracking;
import com.didi.bike.cms.util.LegoMonitorHelper;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.home.bh.BadgeCount;
import com.quavinex.blackhorse.biz.home.bh.HomeViewModel;
import com.quavinex.blackhorse.data.market.MarketActivityData;
import com.quavinex.blackhorse.data.market.MarketingConfigData;
import com.quavinex.blackhorse.data.market.OperationPositionEnum;
import com.quavinex.blackhorse.data.market.StyleConfig;
import com.quavinex.blackhorse.data.market.WindowTypeEnum;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.widgets.dialog.DialogFlowController;
import com.quavinex.blackhorse.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理弹窗
 */
public class PopupManager {
    /**
     * state ORs STATE_READY (0x10) with STATE_HOME_LOADED (0x01), and tryShow proceeds only at
     * 0x11, when both are set.
     */
    private static final int STATE_INIT = 0x00;
    /**
     * 首页弹窗数据
     */
    private static final int STATE_READY = 0x010;
    /**
     * 首页数据
     */
    private static final int STATE_HOME_LOADED = 0x01;

    //营销弹窗/首页弹窗展示类型标识
    static final String MARKETING = "deposit_paid_page";
    /**
     * These values are stored in PopupItem.type and compared with TextUtils.equals to choose
     * tracking events.
     */
    static final String HOME = "home_popup_window";

    /**
     * Non-null while a flow runs, and onHomeLoaded and showHomePopup ignore calls until onFinished
     * clears it.
     */
    private DialogFlowController dialog;

    /**
     * Items for the current flow, passed to the adapter and cleared on finish and by
     * dismissCurrent.
     */
    private List<PopupItem> popupItems = new ArrayList<>(3);

    private int state = STATE_INIT;

    private HomeViewModel homeViewModel;

    private MarketingConfigData.HomePopupWindow homePopup;

    /**
     * Sets the home-loaded bit and tries to show, so whichever of this and showHomePopup arrives
     * second opens the flow.
     */
    public void onHomeLoaded(HomeViewModel viewModel, BadgeCount badgeCount, BaseFragment fragment) {
        if (dialog != null) {
            return;
        }
        state = state | STATE_HOME_LOADED;
        tryShow(fragment);
    }

    /**
     * Accepts only DEPOSIT_PAID_PAGE activities that have a style config. It then drops any
     * current flow and queued items and shows the marketing popup at once, without checking state.
     */
    public void showMarketingPopup(MarketActivityData data, BaseFragment fragment) {
        if (data == null) {
            return;
        }
        if (data.type != OperationPositionEnum.DEPOSIT_PAID_PAGE.getValue()) {
            return;
        }
        StyleConfig config = data.styleConfig;
        if (config != null) {
            dismissCurrent();
            PopupItem popupItem = new PopupItem(config.titleContent, config.summaryContent, config.pictureUrl,
                    R.drawable.pic_usual_sss,
                    config.windowStyle, config.buttonContent, config.linkAddressUrl, MARKETING, data.activityId);
            popupItem.linkNative = config.linkNative;
            popupItems.add(popupItem);
            showDialog(fragment);
        }
    }

    public void showHomePopup(HomeViewModel viewModel, MarketingConfigData.HomePopupWindow popup, BaseFragment fragment) {
        if (dialog != null) {
            return;
        }
        // The data bit is set even for a null popup, so the flow can still start with whatever is
        // already queued.
        state = state | STATE_READY;
        homeViewModel = viewModel;
        homePopup = popup;
        if (popup != null) {
            // Layout id bh-paid-banner:img maps to the picture style, and every other id,
            // including null, maps to picture-word-button.
            int windowStyle = TextUtils.equals(homePopup.layoutId, "bh-paid-banner:img") ? WindowTypeEnum.PICTURE.getValue() : WindowTypeEnum.PICTURE_WORD_BUTTON.getValue();
            String bizContent = homePopup.getFirstBizContent();
            List<EventTracking> list = homePopup.getTrackingList();
            // Tracking data is packed as JSON: bizContent plus the tracking list, which is itself
            // serialized to a string. PopupAdapter and onItemShown read both back from this one
            // field.
            Map<String, String> map = new HashMap<>();
            map.put("bizContent", bizContent);
            map.put("trackingList", JsonUtils.toJson(list));
            PopupItem popupItem = new PopupItem(homePopup.title, homePopup.content,
                    homePopup.img,
                    R.drawable.pic_usual_sss,
                    windowStyle, homePopup.btnTitle, homePopup.jumpLink, HOME, JsonUtils.toJson(map));
            popupItems.add(popupItem);
        }
        tryShow(fragment);
    }

    /**
     * 关闭当前窗口
     */
    private void dismissCurrent() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        this.popupItems.clear();
    }

    /**
     * For example, state is 0x10 after only showHomePopup and the call returns here; a later
     * onHomeLoaded makes it 0x11 and the flow opens.
     */
    private void tryShow(BaseFragment fragment) {
        if (state != (STATE_READY | STATE_HOME_LOADED)) {
            return;
        }
        //首页弹窗需要dismiss资源位
        if (homePopup != null) {
            // When a home popup is about to show, the view model is told to dismiss its marketing
            // slot first.
            homeViewModel.dismissMarketing(fragment.getContext());
        }
        showDialog(fragment);

    }

    private void showDialog(BaseFragment fragment) {
        // Each call creates a fresh controller and adapter over the current popupItems.
        dialog = new DialogFlowController();
        dialog.setFinishListener(new DialogFlowController.FlowListener() {
            @Override
            public void onFinished() {
                // Resetting to STATE_INIT means both signals must arrive again before another home
                // popup flow.
                popupItems.clear();
                dialog = null;
                homeViewModel = null;
                homePopup = null;
                state = STATE_INIT;
            }

            @Override
            public void onItemShown(int position, Context context) {
                // Guards against a position beyond the queue.
                if (popupItems == null || popupItems.size() <= position) {
                    return;
                }
                if (TextUtils.equals(MARKETING, popupItems.get(position).type)) {
                    String activityId = popupItems.get(position).trackingData;
                    if (!TextUtils.isEmpty(activityId)) {
                        //营销弹窗埋点
                        if (popupItems.get(position).windowStyle == WindowTypeEnum.PICTURE.getValue()) {
                            Analytics.newEvent("bicy_p_home_popup_deposit_pic_sw")
                                    .put("activityId", activityId)
                                    .track(context);
                        } else if (popupItems.get(position).windowStyle == WindowTypeEnum.PICTURE_WORD_BUTTON.getValue()) {
                            Analytics.newEvent("bicy_p_home_popup_deposit_reg_sw")
                                    .put("activityId", activityId)
                                    .track(context);
                        }
                    }
                } else if (TextUtils.equals(HOME, popupItems.get(position).type)) {
                    // Exposure tracking mirrors PopupAdapter's click tracking, with the same
                    // decoding and an EXPOSURE report, and failures are swallowed.
                    try {
                        Map<String, String> map = JsonUtils.fromJson(popupItems.get(position).trackingData, HashMap.class);
                        String bizContent = map.get("bizContent");
                        ArrayList<EventTracking> list = JsonUtils.fromJsonList(map.get("trackingList"), EventTracking.class);
                        //首页弹窗埋点
                        Analytics.newEvent("bicy_p_home_popup_reg_sw")
                                .put("bizContent", bizContent)
                                .track(context);
                        LegoMonitorHelper.getInstance().reportEvents(context, LegoMonitorHelper.EventType.EXPOSURE, list);
                    } catch (Exception ignored) {
                    }
                }
            }
        });
        PopupAdapter adapter = new PopupAdapter(popupItems, fragment);
        dialog.start(adapter, fragment);
    }

}
