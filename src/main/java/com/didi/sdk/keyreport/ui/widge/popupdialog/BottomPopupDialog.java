/*
 * Shows a full-screen bottom sheet that lists report items, and sends a tapped item into one of
 * several report flows. The constructor picks a driver or passenger popup view and fills it with
 * the dialog info. show() applies night mode, stores the instance in the static self field and
 * plays the up animation. Back presses, close requests and half-screen reports go through
 * dismissImplement, which plays the down animation before dismissing. A tapped item is throttled
 * and checked for network, then handed to startReport on the UI thread, while mIsAnimating, set by
 * SimpleAnimationListener, blocks showing and animated dismissal during an animation.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.keyreport.apolloparameter.DialogInfo;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.media.galleryimage.BottomListMenu;
import com.didi.sdk.keyreport.media.screenshot.ScreenShotCallback;
import com.didi.sdk.keyreport.media.screenshot.ScreenshotHelper;
import com.didi.sdk.keyreport.reportparameter.extra.ItemExtraInfo;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.KeyReportIdGenerator;
import com.didi.sdk.keyreport.tools.KeyReportWebUtil;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.ReportUtil;
import com.didi.sdk.keyreport.ui.DriverMoreInfoActivity;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.ui.MoreInfoActivity;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.util.Map;

/**
 * The dialog is its own cancel and dismiss listener, and it receives item clicks and close
 * requests from the popup view as its DialogListener.
 */
public class BottomPopupDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, BasePopUpView.DialogListener {
    private Activity activity;
    private DialogInfo dialogInfo;
    private FixInfo mFixInfo;
    private RealTimeInfo mRealTimeInfo;
    public BasePopUpView mBottomPopupView;
    private ReportItem mReportItem;
    private BasePopUpView.PopupType mPopupType;
    /**
     * True between onAnimationStart and onAnimationEnd of either the up or the down animation;
     * while it is true, show() and dismissImplement return without doing anything.
     */
    private boolean mIsAnimating;
    private ReportEntry.DialogCallback dialogCallback;
    /**
     * Time in milliseconds of the last click that passed the one-second gate; starting at 0 lets
     * the first click through.
     */
    private long lastClickTime = 0;
    public boolean isAllowDialogTimerClose = true;
    private boolean isDriverClient = false;

    /**
     * Holds the dialog most recently shown until dismissImplement clears it; dismiss paths that
     * skip dismissImplement, such as forceFinish, leave it set.
     */
    public static BottomPopupDialog self;

    /**
     * Driver clients get a DriverBottomPopupView, which also takes the FixInfo; all other clients
     * get a BottomPopupView. Items are bound here, before onCreate puts the view into the window.
     */
    public BottomPopupDialog(Activity ctx, DialogInfo result, FixInfo fixInfo, RealTimeInfo realTimeInfo, BasePopUpView.PopupType type, boolean isDriverClient) {
        super(ctx, R.style.report_style_popup_dialog_activity);
        this.isDriverClient = isDriverClient;
        if (isDriverClient) {
            mBottomPopupView = new DriverBottomPopupView(ctx, type, fixInfo);
        } else {
            mBottomPopupView = new BottomPopupView(ctx, type);
        }
        activity = ctx;
        dialogInfo = result;
        mFixInfo = fixInfo;
        mRealTimeInfo = realTimeInfo;
        mPopupType = type;

        // Passing this makes the dialog the view's listener for item clicks and close requests.
        mBottomPopupView.setItemsData(result, fixInfo, this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, so it comes ahead of the content
        // being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnCancelListener(this);
        setOnDismissListener(this);

        // The popup view covers the whole content area, and initDialogParams then stretches the
        // window itself to full screen.
        setContentView(mBottomPopupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initDialogParams();
    }

    /**
     * Sets the window animation style and forces the window's width and height to MATCH_PARENT;
     * getWindow is read here after super.onCreate.
     */
    private void initDialogParams() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.report_style_dialog_animation);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(p);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is handled, so holding the key does not start
        // several dismissals. The press plays the down animation instead of the default instant
        // cancel, and returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismissImplement();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces the dialog info and rebinds the view's items, keeping the FixInfo given at
     * construction.
     */
    public void populateData(DialogInfo result) {
        LogUtils.d("ReportJoey", "populateData with dialog info:%s.", result);
        dialogInfo = result;
        mBottomPopupView.setItemsData(result, mFixInfo, this);
    }

    /**
     * Broadcasts POPUP_MORE_INFO_KILL_SELF_BROADCAST through the given context, then dismisses at
     * once, with no down animation.
     */
    public void forceFinish(Context context) {
        LogUtils.d("ReportJoey", "forceFinish.");
        Intent i = new Intent(Constant.POPUP_MORE_INFO_KILL_SELF_BROADCAST);
        context.sendBroadcast(i);
        this.dismiss();
    }

    public void setCallback(ReportEntry.DialogCallback callback) {
        this.dialogCallback = callback;
    }

    @Override
    public void show() {
        // A show requested during the up or down animation is ignored.
        if (mIsAnimating) {
            return;
        }

        // Night mode is read from FixInfo on every show, so a dialog shown again after the mode
        // changes is restyled.
        mBottomPopupView.isNightMode = mFixInfo.isNightMode();
        mBottomPopupView.upDateContentViewStyle(mFixInfo.isNightMode());
        self = this;
        super.show();
        LogUtils.d("ReportJoey", "show report dialog.");
        // When the up animation ends, the runnable is posted to the view's queue, so the bottom
        // message position is checked only after the animation has finished.
        mBottomPopupView.upAnimation(new SimpleAnimationListener(new Runnable() {
            @Override
            public void run() {
                if (mBottomPopupView != null) {
                    mBottomPopupView.checkBottomMsgShowPostion();
                }
            }
        }));
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * Runs on every dismissal, whatever path led there: it logs the quit event with the view's
     * close type, then notifies the caller's callback if one was set.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtils.d("zrz4568", "onDismiss");
        CommonUtil.trackEvent(
                "map_report_quit_ck",
                CommonUtil.getUserType(mFixInfo),
                null, null, mRealTimeInfo, mFixInfo,
                mBottomPopupView.getCloseType());
        if (null != dialogCallback) {
            dialogCallback.onDialogDismiss();
        }
        super.dismiss();
    }

    /**
     * Animated dismissal used by back, onClose and the half-screen report flows. self is cleared
     * before the animation, and the real dismiss runs only after the down animation ends, through
     * the posted runnable. A request made while an animation runs is dropped.
     */
    private void dismissImplement() {
        if (mIsAnimating) {
            return;
        }

        self = null;
        mBottomPopupView.downAnimation(new SimpleAnimationListener(new Runnable() {
            @Override
            public void run() {
                BottomPopupDialog.this.dismiss();
            }
        }));
    }


    @Override
    public void onInnerItemClick(ReportItem reportItem) {
        // Example: a click at 5,000,300 ms after one accepted at 5,000,000 has an interval of 300
        // and is dropped; the next at 5,001,200 gives 1,200 and passes. Only accepted clicks
        // update lastClickTime.
        long clickTime = System.currentTimeMillis();
        long interval = clickTime - lastClickTime;
        // ignore repeated clicks within one second
        if (interval < 1000) {
            return;
        }
        lastClickTime = clickTime;
        // lastClickTime is already updated here, so a retry after a failed network check is also
        // held back for one second.
        if (!CommonUtil.networkCheckWithToast(activity))
            return;
        ReportUtil.resetEnvironment();
        // Shared state: startReport, jumpMoreInfo, the bottom menu listener and the screenshot
        // callback all read this field rather than a parameter, so a later click or showDetail
        // replaces the item they act on.
        mReportItem = reportItem;
        // startReport touches views and starts activities, so it is forced onto the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startReport();
                }
            });
        } else {
            startReport();
        }

        // This runs right after scheduling; when startReport was posted from a background thread,
        // the event can be logged before the report flow starts.
        CommonUtil.trackEvent(
                "map_report_selectissuetype_ck",
                CommonUtil.getUserType(mFixInfo),
                "", mReportItem.showInfo.report_type,
                null, null, "");
    }

    /**
     * Registers the finish-broadcast receiver first, then fills the item's map parameter with
     * product id and user type, creating it if absent. Driver clients always go to
     * DriverMoreInfoActivity. Passengers get the web page only when web use is on and both the
     * item's web URL and the order id are non-empty; otherwise they go to MoreInfoActivity.
     */
    private void jumpMoreInfo() {
        LogUtils.d("ReportJoey", "Jump to more activity");
        registerReportReceiver(activity, mFixInfo, mRealTimeInfo, dialogInfo, mReportItem);
        if (mReportItem.mapParameter != null) {
            mReportItem.mapParameter.bussinessId = mFixInfo.getProductid();
            mReportItem.mapParameter.userType = mFixInfo.getUsertype();
        } else {
            MapParameter mapParameter = new MapParameter(mFixInfo.getProductid(), mFixInfo.getUsertype());
            mReportItem.mapParameter = mapParameter;
        }
        String webUri = mReportItem.showInfo.webUrl;
        if (isDriverClient) {
            DriverMoreInfoActivity.jumpToThis(activity, mReportItem, dialogInfo.moreInfo,
                    CommonUtil.getUserType(mFixInfo));
        } else {
            if (!CommonUtil.isUseWeb() || TextUtils.isEmpty(webUri) || TextUtils.isEmpty(mRealTimeInfo.getOrderID())) {
                MoreInfoActivity.jumpToThis(activity, mReportItem, dialogInfo.moreInfo,
                        CommonUtil.getUserType(mFixInfo));
            } else {
                // A fresh trace id links the start-time tracking event to the web URI built from
                // the same id.
                String traceId = KeyReportIdGenerator.generate(null);
                CommonUtil.trackKeyReportStartTimeEvent(mFixInfo.getUsertype(), traceId, CommonUtil.getPageStatus(mRealTimeInfo.getOrderStatus(), mRealTimeInfo.getCurrentPageId()));
                Uri uri = KeyReportWebUtil.getUriForPassengeTrafficReport(webUri, mRealTimeInfo, mFixInfo, mReportItem, traceId);
                Intent intent = KeyReportWebUtil.getWebActivityIntent(uri, activity);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Each call registers a new receiver on the activity for POPUP_MORE_INFO_FINISH_BROADCAST,
     * built from the current item and infos.
     */
    private void registerReportReceiver(Activity activity, FixInfo fixInfo, RealTimeInfo realTimeInfo, DialogInfo dialogInfo, ReportItem reportItem) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.POPUP_MORE_INFO_FINISH_BROADCAST);
        activity.registerReceiver(
                CommonUtil.getMoreInfoActivityFinishReceiver(activity, fixInfo, realTimeInfo, dialogInfo, reportItem),
                filter);
    }

    /**
     * The order of checks decides the flow. An item needing an inner popup shows the sub-item
     * menu; otherwise one that should be screenshotted takes a screenshot; otherwise one needing
     * more info opens the detail page; otherwise it is reported at once. Items with null extraInfo
     * are only passed to the map router, and only half-screen popups are dismissed when leaving.
     */
    private void startReport() {
        // Stops before anything is reported if the activity is no longer usable.
        if (CommonUtil.invalidActivity(activity)) return;

        CommonUtil.reportToMapRouter(activity, null, mReportItem);

        if (mReportItem != null && mReportItem.extraInfo != null) {
            if (mReportItem.extraInfo.needInnerPopup) {
                showBottomMenu(activity);

            } else if (ScreenshotHelper.shouldTakeScreenShot(mReportItem)) {
                // The screenshot result is handled on two sides. mScreenShotCallback opens the
                // more-info page when needed, and the UiScreenshotCallback dismisses a half-screen
                // popup and submits the report with the callback it is given.
                ScreenshotHelper.takeScreenShot(activity, mReportItem, mScreenShotCallback,
                        mFixInfo, mRealTimeInfo,
                        CommonUtil.getReportCallback(activity, mFixInfo, dialogInfo, mReportItem, mRealTimeInfo),
                        new UiScreenshotCallback() {
                            @Override
                            public void onScreenshotToken(final Activity activity, final ReportItem reportItem,
                                                          final FixInfo fixInfo, final RealTimeInfo realTimeInfo,
                                                          RpcService.Callback<ReportResult> reportCallback) {
                                if (mPopupType == BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN) {
                                    dismissImplement();
                                }
                                ReportUtil.tryReport(activity, reportItem, fixInfo, realTimeInfo, reportCallback);
                            }
                        });

            } else if (mReportItem.extraInfo.needMoreInfo) {
                if (mPopupType == BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN) {
                    dismissImplement();
                }
                jumpMoreInfo();
            } else {

                if (mPopupType == BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN) {
                    dismissImplement();
                }
                ReportUtil.tryReport(activity, mReportItem, mFixInfo, mRealTimeInfo,
                        CommonUtil.getReportCallback(activity, mFixInfo, dialogInfo, mReportItem, mRealTimeInfo));
            }
        }
    }

    @Override
    public void onClose() {
        dismissImplement();
    }

    /**
     * Builds the menu from the first parallel list only, and returns without showing anything when
     * there is no parallel list or it is empty. Titles keep list order, so a menu index maps
     * straight back to a report_list entry.
     */
    private void showBottomMenu(Activity activity) {
        if (mReportItem.showInfo.parallel_list == null || mReportItem.showInfo.parallel_list.isEmpty()) {
            return;
        }

        String[] titles = new String[mReportItem.showInfo.parallel_list.get(0).report_list.size()];
        int index = 0;
        for (ItemShowInfo.EventItemInfo eventItemInfo : mReportItem.showInfo.parallel_list.get(0).report_list) {
            titles[index++] = eventItemInfo.sub_report_title;
        }

        BottomListMenu bottomListMenu = new BottomListMenu(activity, mBottomPopupView, titles, isDriverClient);

        bottomListMenu.setListMenuListener(new BottomListMenu.ListMenuListener() {
            @Override
            public void onItemSelected(int index) {
                // Stores the chosen index and marks that sub-item selected before the more-info
                // page reads the item.
                mReportItem.extraInfo.bottomPopMenuSelectedIndex = index;
                mReportItem.showInfo.parallel_list.get(0).report_list.get(index).is_selected = true;
                if (mPopupType == BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN) {
                    dismissImplement();
                }
                jumpMoreInfo();
            }
        });

        bottomListMenu.showDialog();
    }

    /**
     * Opens the detail flow for one of three fixed items without a click. It looks up the item
     * view under a fixed key and takes the ReportItem stored as its tag. For the report-error
     * type, the given POI fields are copied into the map parameter: empty strings replace missing
     * text, coordinates are written only when a latlng is present, and isFromSug is set.
     */
    public void showDetail(ReportEntry.DetailPageType detailPageType,
                           ReportEntry.ExtraPoiParams extraPoiParams) {
        if (null != mBottomPopupView) {
            Map<String, ItemView> itemViewMap = mBottomPopupView.getItemViewMap();
            switch (detailPageType) {
                case TYPE_OTHERS:
                    ItemView itemViewOthers = itemViewMap.get("19000");
                    mReportItem = (ReportItem) itemViewOthers.getTag();
                    break;
                case TYPE_ADD_NEW:
                    ItemView itemViewAddNew = itemViewMap.get("50000");
                    mReportItem = (ReportItem) itemViewAddNew.getTag();
                    break;
                case TYPE_REPORT_ERROR:
                    ItemView itemViewReportError = itemViewMap.get("51000");
                    mReportItem = (ReportItem) itemViewReportError.getTag();

                    if (extraPoiParams != null && mFixInfo != null) {
                        if (mReportItem.mapParameter == null) {
                            mReportItem.mapParameter = new MapParameter(mFixInfo.getProductid(), mFixInfo.getUsertype());
                        }

                        mReportItem.mapParameter.address = TextUtils.isEmpty(extraPoiParams.address) ? "" : extraPoiParams.address;
                        mReportItem.mapParameter.addressAmend = TextUtils.isEmpty(extraPoiParams.displayname) ? "" : extraPoiParams.displayname;
                        mReportItem.mapParameter.poiid = TextUtils.isEmpty(extraPoiParams.poiid) ? "" : extraPoiParams.poiid;

                        if (extraPoiParams.latlng != null) {
                            mReportItem.mapParameter.latitude = String.valueOf(extraPoiParams.latlng.latitude);
                            mReportItem.mapParameter.longitude = String.valueOf(extraPoiParams.latlng.longitude);
                        }

                        mReportItem.mapParameter.isFromSug = true;
                    }

                    break;
            }
            // Inner-popup items skip the menu and preselect the first sub-item at index 0 before
            // the page opens. Items with neither flag set do nothing further here.
            if (mReportItem.extraInfo.needInnerPopup) {
                mReportItem.extraInfo.bottomPopMenuSelectedIndex = 0;
                mReportItem.showInfo.parallel_list.get(0).report_list.get(0).is_selected = true;
                jumpMoreInfo();
            } else if (mReportItem.extraInfo.needMoreInfo) {
                jumpMoreInfo();
            }
        }
    }

    /**
     * Lets startReport decide what happens once a screenshot token is ready; here that means
     * dismissing a half-screen popup and submitting the report.
     */
    public interface UiScreenshotCallback {
        void onScreenshotToken(Activity activity, ReportItem reportItem, FixInfo fixInfo, RealTimeInfo realTimeInfo,
                               RpcService.Callback<ReportResult> reportCallback);
    }

    /**
     * Called by the screenshot helper with the image URI. If the current item needs more info, it
     * dismisses a half-screen popup and opens the detail page; it returns false in both branches.
     */
    private ScreenShotCallback mScreenShotCallback = new ScreenShotCallback() {
        @Override
        public boolean onFinish(Uri uri) {
            ItemExtraInfo extraInfo = mReportItem.extraInfo;
            if (extraInfo != null && extraInfo.needMoreInfo) {
                if (mPopupType == BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN) {
                    dismissImplement();
                }
                jumpMoreInfo();
                return false;
            }
            return false;
        }
    };

    /**
     * Bridges view animations to the dialog. It sets mIsAnimating on start; on end it posts the
     * optional runnable to the popup view and clears the flag. Because the runnable is posted, it
     * runs after the flag is already false.
     */
    private class SimpleAnimationListener implements Animation.AnimationListener {
        private Runnable mRunnable;

        private SimpleAnimationListener(Runnable runnable) {
            mRunnable = runnable;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            mIsAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (mRunnable != null) {
                mBottomPopupView.post(mRunnable);
            }

            mIsAnimating = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
