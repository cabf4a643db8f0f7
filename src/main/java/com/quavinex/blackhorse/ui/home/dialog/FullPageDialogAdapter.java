/*
 * Drives a sequence of full-page home dialogs, one per FullPageDialogData entry in dataList.
 * createDialog fills in a default button label by page position before building each
 * FullPageDialog. A positive tap on the last page either starts a native identify or login flow or
 * opens the entry's web link. Positive and cancel taps on any page send tracking events chosen by
 * the entry's type and window style. The identify flow keeps its loading handle in mLoading so the
 * async certificate callback can dismiss it.
 */
package com.quavinex.blackhorse.ui.home.dialog;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.cms.kop.data.EventTracking;
import com.didi.bike.cms.util.LegoMonitorHelper;
import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.baseservice.passport.PassportService;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.login.cert.CertCallback;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.data.market.StyleConfig;
import com.quavinex.blackhorse.data.market.WindowTypeEnum;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.webview.WebViewUtil;
import com.quavinex.blackhorse.ui.widgets.combinedialog.BaseDialogAdapter;
import com.didi.bike.utils.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FullPageDialogAdapter extends BaseDialogAdapter<FullPageDialogData> {
    /**
     * Supplies the Context for every service and tracking call and hosts the loading indicator,
     * including inside the certificate callback.
     */
    private BaseFragment mFragment;
    /**
     * Set when the identify sync starts and dismissed in both its success and failure callbacks.
     */
    private DialogInterface mLoading;

    public FullPageDialogAdapter(List<FullPageDialogData> dataList, BaseFragment fragment) {
        super(dataList);
        this.mFragment = fragment;
    }

    @Override
    public DialogViewProvider createDialog(FullPageDialogData data, DialogListener listener) {
        // Only a negative id triggers the fallback, so an id of 0 left by constructors that skip
        // this field is kept as is.
        if (data.buttonResId < 0) {
            // Every page but the last gets the first-button label and the last gets the second.
            // With three pages, indexes 0 and 1 get the first label and index 2 the second. The
            // choice is written back into data, so later calls skip it, and indexOf finds the
            // first matching entry.
            data.buttonResId = dataList.indexOf(data) < dataList.size() - 1 ?
                    R.string.bh_home_guide_page_first_button : R.string.bh_home_guide_page_second_button;
        }
        return new FullPageDialog(data, listener);
    }

    @Override
    public void onPositive(int index) {
        super.onPositive(index);
        // Navigation happens only when the tapped page is the last one reported by getCount;
        // earlier pages only reach the tracking below.
        if (index == getCount() - 1) {
            // A native target takes precedence, so linkAddressUrl is ignored whenever
            // isLoginOrIdentify accepts linkNative.
            if (StyleConfig.isLoginOrIdentify(dataList.get(index).linkNative)) {
                // Only these two values act; any other value that isLoginOrIdentify accepts does
                // nothing here.
                switch (dataList.get(index).linkNative) {
                    case "identify":
                        // The loading indicator stays up until syncCertInfo calls back, and each
                        // callback dismisses it.
                        mLoading = mFragment.showLoading(R.string.bh_loading);
                        CertManager.getInstance().syncCertInfo(mFragment.getContext(), new CertCallback() {
                            @Override
                            public void onSuccess() {
                                mFragment.dismiss(mLoading);
                                // After a successful sync, a missing certificate or deposit opens
                                // the combined cert and deposit page. The skip-deposit check runs
                                // only when neither is needed, and if it also fails nothing opens.
                                if (CertManager.getInstance().needCert(mFragment.getContext()) || CertManager.getInstance().needDeposit(mFragment.getContext())) {
                                    BizRouter.getInstance().showCertAndDepositPage(false);
                                } else if (CertManager.getInstance().canSkipDeposit(mFragment.getContext())) {
                                    // The same check after the same sync opens auto-identify in
                                    // WebViewFragment.onRefresh.
                                    BizRouter.getInstance().showAutoIdentifyPage();
                                }
                            }

                            @Override
                            public void onFail() {
                                mFragment.dismiss(mLoading);
                            }
                        });
                        break;
                    case "login":
                        // Login starts only when the passport service reports no valid login, so
                        // an already logged-in user sees nothing happen.
                        if (!ServiceManager.getInstance()
                                .getService(mFragment.getContext(), PassportService.class)
                                .isLoginValid(null)) {
                            AmmoxBizService.getUserInfoService().login();
                        }
                        break;
                }
            } else if (!TextUtils.isEmpty(dataList.get(index).linkAddressUrl)) {
                // The URL is wrapped in the bundle that WebViewUtil builds for the web page route.
                Bundle bundle = WebViewUtil.getBundle(dataList.get(index).linkAddressUrl);
                BizRouter.getInstance().showWebPage(bundle);
            }
        }

        // Tracking runs for every tapped page, not just the last, and the size check skips an
        // index outside dataList.
        if (dataList != null && dataList.size() > index) {
            if (TextUtils.equals(FullPageDialogData.DEPOSIT_PAID_PAGE, dataList.get(index).type)) {
                // For deposit-paid pages extra carries the activity id; an empty id sends no
                // event.
                String activityId = dataList.get(index).extra;
                if (!TextUtils.isEmpty(activityId)) {
                    // Only the picture and picture-word-button styles have events; any other
                    // windowStyle sends nothing.
                    if (dataList.get(index).windowStyle == WindowTypeEnum.PICTURE.getValue()) {
                        AnalysisUtil.Builder("bicy_p_home_popup_deposit_pic_ck").addParams("activityId", activityId).send(mFragment.getContext());
                    } else if (dataList.get(index).windowStyle == WindowTypeEnum.PICTURE_WORD_BUTTON.getValue()) {
                        AnalysisUtil.Builder("bicy_p_home_popup_deposit_reg_ck").addParams("activityId", activityId).send(mFragment.getContext());
                    }
                }
            } else if (TextUtils.equals(FullPageDialogData.HOME_POPUP_WINDOW, dataList.get(index).type)) {
                // For home popups extra is a JSON object: its bizContent goes out as an event
                // parameter, and its trackingList string is parsed again into EventTracking
                // entries. Any exception while parsing or sending skips the rest of the block
                // without affecting the dialog.
                try {
                    String extra = dataList.get(index).extra;
                    Map<String, String> map = JsonUtil.objectFromJson(extra, HashMap.class);
                    String bizContent = map.get("bizContent");
                    String trackingJson = map.get("trackingList");
                    List<EventTracking> trackingList = JsonUtil.jsonToList(trackingJson, EventTracking.class);
                    AnalysisUtil.Builder("bicy_p_home_popup_reg_ck").addParams("bizContent", bizContent).send(mFragment.getContext());
                    // Runs after the analytics event, so if that send throws, this monitor report
                    // is skipped as well.
                    LegoMonitorHelper.getInstance().hookMonitorClick(mFragment.getContext(), LegoMonitorHelper.EventType.CLICK, trackingList);
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    }

    @Override
    public void onCancel(int index) {
        // Mirrors the tracking in onPositive, using the cancel event names and a CLOSE monitor
        // event, and performs no navigation.
        super.onCancel(index);
        if (dataList != null && dataList.size() > index) {
            if (TextUtils.equals(FullPageDialogData.DEPOSIT_PAID_PAGE, dataList.get(index).type)) {
                String activityId = dataList.get(index).extra;
                if (!TextUtils.isEmpty(activityId)) {
                    if (dataList.get(index).windowStyle == WindowTypeEnum.PICTURE.getValue()) {
                        AnalysisUtil.Builder("bicy_p_home_popup_deposit_pic_cancel_ck").addParams("activityId", activityId).send(mFragment.getContext());
                    } else if (dataList.get(index).windowStyle == WindowTypeEnum.PICTURE_WORD_BUTTON.getValue()) {
                        AnalysisUtil.Builder("bicy_p_home_popup_deposit_reg_cancel_ck").addParams("activityId", activityId).send(mFragment.getContext());
                    }
                }
            } else if (TextUtils.equals(FullPageDialogData.HOME_POPUP_WINDOW, dataList.get(index).type)) {
                try {
                    String extra = dataList.get(index).extra;
                    Map<String, String> map = JsonUtil.objectFromJson(extra, HashMap.class);
                    String bizContent = map.get("bizContent");
                    String trackingJson = map.get("trackingList");
                    List<EventTracking> trackingList = JsonUtil.jsonToList(trackingJson, EventTracking.class);
                    AnalysisUtil.Builder("bicy_p_home_popup_pic_cancel_ck").addParams("bizContent", bizContent).send(mFragment.getContext());
                    LegoMonitorHelper.getInstance().hookMonitorClick(mFragment.getContext(), LegoMonitorHelper.EventType.CLOSE, trackingList);
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    }

}
