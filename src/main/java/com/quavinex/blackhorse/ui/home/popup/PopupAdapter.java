/*
 * Turns the queued PopupItems into GuidePageDialogs and reacts to each item's confirm and dismiss.
 * Confirming the last item runs its action: a native login, an identity check, or opening its
 * jumpUrl through ListenerHub. Both confirm and dismiss then send analytics keyed by the item's
 * type. Marketing items carry an activity id in trackingData, and home items carry a JSON map that
 * PopupManager built with bizContent and trackingList.
 */
package com.quavinex.blackhorse.ui.home.popup;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.cms.kop.data.EventTracking;
import com.didi.bike.cms.util.LegoMonitorHelper;
import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogHandle;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.listener.ListenerHub;
import com.quavinex.blackhorse.biz.login.cert.CertCallback;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.data.market.StyleConfig;
import com.quavinex.blackhorse.data.market.WindowTypeEnum;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.webview.WebViewLauncher;
import com.quavinex.blackhorse.ui.widgets.dialog.ListDialogAdapter;
import com.quavinex.blackhorse.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopupAdapter extends ListDialogAdapter<PopupItem> {

    /**
     * Supplies the context for services and analytics, and creates and hides the loading dialog
     * for the identity check.
     */
    private BaseFragment fragment;
    /**
     * Loading dialog shown while cert info syncs, held in a field so both CertCallback outcomes
     * can hide it.
     */
    private DialogHandle loadingDialog;

    public PopupAdapter(List<PopupItem> items, BaseFragment fragment) {
        super(items);
        this.fragment = fragment;
    }

    @Override
    public DialogDelegate buildDialog(PopupItem data, DialogListener listener) {
        // A negative buttonTextResId asks the adapter to pick the label by position: every item
        // but the last gets the first-button string, and the last gets the second. For example,
        // with three items, indexes 0 and 1 get the first and index 2 gets the second. indexOf
        // uses equals, which PopupItem does not override, so it matches this same instance.
        if (data.buttonTextResId < 0) {
            data.buttonTextResId = items.indexOf(data) < items.size() - 1 ? R.string.bh_home_guide_page_first_button : R.string.bh_home_guide_page_second_button;
        }
        return new GuidePageDialog(data, listener);
    }

    @Override
    public void onConfirm(int index) {
        super.onConfirm(index);
        // Only confirming the final item triggers an action; for earlier items only the base
        // behavior and the tracking below run.
        if (index == getItemCount() - 1) {
            // When StyleConfig.isLoginOrIdentify rejects linkNative, a non-empty jumpUrl is opened
            // instead.
            if (StyleConfig.isLoginOrIdentify(items.get(index).linkNative)) {
                String linkNative = items.get(index).linkNative;
                switch (linkNative) {
                    case "login":
                        LoginService loginService = ServiceManager.getInstance().getService(fragment.getContext(), LoginService.class);
                        // Login is started only when checkAccount(null) reports no valid account.
                        if (!loginService.checkAccount((String) null)) {
                            BizServices.getShare().login();
                        }
                        break;
                    case "identify":
                        //身份认证逻辑
                        loadingDialog = fragment.createDialog(R.string.bh_loading);
                        // Cert info is synced before deciding anything, and each callback hides
                        // the loading dialog first.
                        CertManager.getInstance().syncCertInfo(fragment.getContext(), new CertCallback() {
                            @Override
                            public void onSuccess() {
                                // If cert is needed or can be skipped, the home view is hidden
                                // through handleVisibility(false) and nothing further runs.
                                // Otherwise a skippable deposit calls ListenerHub.handleFinish.
                                fragment.hideDialog(loadingDialog);
                                //需要实名认证
                                if (CertManager.getInstance().needCert(fragment.getContext())
                                        || CertManager.getInstance().canSkipCert(fragment.getContext())) {
                                    ListenerHub.getInstance().handleVisibility(false);
                                    return;
                                }
                                //前置认证跳转逻辑
                                if (CertManager.getInstance().canSkipDeposit(
                                        fragment.getContext())) {
                                    ListenerHub.getInstance().handleFinish();
                                }
                            }

                            @Override
                            public void onFail() {
                                fragment.hideDialog(loadingDialog);
                            }
                        });
                        break;
                }

            } else if (!TextUtils.isEmpty(items.get(index).jumpUrl)) {
                // The jump is handed to ListenerHub as a web view bundle rather than launched
                // here.
                Bundle bundle = WebViewLauncher.createBundle(items.get(index).jumpUrl);
                ListenerHub.getInstance().handleUpdate(bundle);
            }
        }
        // Guards the tracking below against an index outside items.
        if (items == null || items.size() <= index) {
            return;
        }

        // Marketing items send a click event chosen by window style, picture or
        // picture-word-button. Other styles or an empty activity id send nothing.
        if (TextUtils.equals(PopupManager.MARKETING, items.get(index).type)) {
            String activityId = items.get(index).trackingData;
            if (!TextUtils.isEmpty(activityId)) {
                //营销弹窗埋点
                if (items.get(index).windowStyle == WindowTypeEnum.PICTURE.getValue()) {
                    Analytics.newEvent("bicy_p_home_popup_deposit_pic_ck")
                            .put("activityId", activityId)
                            .track(fragment.getContext());
                } else if (items.get(index).windowStyle == WindowTypeEnum.PICTURE_WORD_BUTTON.getValue()) {
                    Analytics.newEvent("bicy_p_home_popup_deposit_reg_ck")
                            .put("activityId", activityId)
                            .track(fragment.getContext());
                }
            }
        } else if (TextUtils.equals(PopupManager.HOME, items.get(index).type)) {
            // For home items, trackingData is the JSON map from PopupManager.showHomePopup and is
            // decoded back into bizContent and an EventTracking list. Any parse or report failure
            // is swallowed, so the click goes unrecorded.
            try {
                Map<String, String> map = JsonUtils.fromJson(items.get(index).trackingData, HashMap.class);
                String bizContent = map.get("bizContent");
                ArrayList<EventTracking> list = JsonUtils.fromJsonList(map.get("trackingList"), EventTracking.class);
                //首页弹窗埋点
                Analytics.newEvent("bicy_p_home_popup_reg_ck")
                        .put("bizContent", bizContent)
                        .track(fragment.getContext());
                LegoMonitorHelper.getInstance().reportEvents(fragment.getContext(), LegoMonitorHelper.EventType.CLICK, list);
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Mirrors the confirm tracking with cancel events and a CLOSE report, and runs no action for
     * any index.
     */
    @Override
    public void onDismiss(int index) {
        super.onDismiss(index);
        if (items == null || items.size() <= index) {
            return;
        }
        if (TextUtils.equals(PopupManager.MARKETING, items.get(index).type)) {
            String activityId = items.get(index).trackingData;
            if (!TextUtils.isEmpty(activityId)) {
                //营销弹窗埋点
                if (items.get(index).windowStyle == WindowTypeEnum.PICTURE.getValue()) {
                    Analytics.newEvent("bicy_p_home_popup_deposit_pic_cancel_ck")
                            .put("activityId", activityId)
                            .track(fragment.getContext());
                } else if (items.get(index).windowStyle == WindowTypeEnum.PICTURE_WORD_BUTTON.getValue()) {
                    Analytics.newEvent("bicy_p_home_popup_deposit_reg_cancel_ck")
                            .put("activityId", activityId)
                            .track(fragment.getContext());
                }
            }
        } else if (TextUtils.equals(PopupManager.HOME, items.get(index).type)) {
            try {
                Map<String, String> map = JsonUtils.fromJson(items.get(index).trackingData, HashMap.class);
                String bizContent = map.get("bizContent");
                ArrayList<EventTracking> list = JsonUtils.fromJsonList(map.get("trackingList"), EventTracking.class);
                //首页弹窗埋点
                Analytics.newEvent("bicy_p_home_popup_pic_cancel_ck")
                        .put("bizContent", bizContent)
                        .track(fragment.getContext());
                LegoMonitorHelper.getInstance().reportEvents(fragment.getContext(), LegoMonitorHelper.EventType.CLOSE, list);
            } catch (Exception ignored) {
            }

        }
    }
}
