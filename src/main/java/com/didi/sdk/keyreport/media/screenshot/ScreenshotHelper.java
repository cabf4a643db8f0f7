/*
 * Captures a screenshot for a report item whose extra info requires one, and stores the resulting
 * path on that item. takeScreenShot shows a loading dialog, asks ScreenShotService for a capture,
 * then on the UI thread either hands the image to the caller's callback or passes the item
 * straight to the screenshot token. The two checks read the item's mustScreenShot flag and a
 * stored or given path.
 */
package com.didi.sdk.keyreport.media.screenshot;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.ui.widge.KeyReportLoadingDialog;
import com.didi.sdk.keyreport.ui.widge.popupdialog.BottomPopupDialog;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.File;

public class ScreenshotHelper {

    public static void takeScreenShot(final Activity activity, final ReportItem item,
                                      final ScreenShotCallback callback, final FixInfo fixInfo,
                                      final RealTimeInfo realTimeInfo,
                                      final RpcService.Callback<ReportResult> reportCallback,
                                      final BottomPopupDialog.UiScreenshotCallback screenshotToken) {
        // Returns before any dialog or capture when extra info is absent or no screenshot is
        // required.
        if (item.extraInfo == null || !item.extraInfo.mustScreenShot) {
            return;
        }

        final KeyReportLoadingDialog loadingDialog = new KeyReportLoadingDialog(activity.getApplication());
        // Validity is read once here, so the dialog is removed later only if it was shown here.
        final boolean validActivity = !CommonUtil.invalidActivity(activity);
        if (validActivity) {
            loadingDialog.showLoadingDialog(true,
                    activity.getResources().getString(R.string.report_shooting_desc));
        }
        ScreenShotService mScreenShotService = new ScreenShotService(activity);
        mScreenShotService.takeScreenshot(new ScreenShotService.ScreenshotCallback() {
            @Override
            public void onScreenshotTaken(final Uri path) {
                // Dismissal goes through runOnUiThread, whichever thread delivers the result.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (validActivity && loadingDialog != null) {
                            loadingDialog.removeLoadingDialog();
                        }
                    }
                });                if (Constant.DEBUG_MODE) {
                    LogUtils.e("ReportJoey", "Taken pic:%s", path);
                } else {
                    LogUtils.d("ReportJoey", "Takxen pic:%s", path);
                }
                // A null path still dismisses the dialog, but neither the callback nor the
                // screenshot token runs.
                if (path != null) {
                    // Storing the path makes shouldTakeScreenShot return false for this item
                    // afterwards.
                    item.extraInfo.mScreenShotImagePath = path.getPath();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The callback is used only when it exists and more info is needed;
                            // otherwise the token receives the item and report inputs.
                            if (callback != null && item.extraInfo.needMoreInfo) {
                                callback.onFinish(path);
                            } else {
                                screenshotToken.onScreenshotToken(activity, item, fixInfo, realTimeInfo,
                                        reportCallback);
                            }
                        }
                    });
                }
            }
        });
    }

    public static boolean shouldTakeScreenShot(ReportItem item) {
        // An empty or null stored path both count as not yet taken.
        return item.extraInfo.mustScreenShot &&
                TextUtils.isEmpty(item.extraInfo.mScreenShotImagePath);
    }

    public static boolean hasScreenShot(ReportItem item, String screenshotPicPath) {
        // Checks the path passed in, not the one stored on the item, and also requires the file to
        // exist on disk.
        return item.extraInfo.mustScreenShot && !TextUtils.isEmpty(screenshotPicPath) &&
                new File(screenshotPicPath).exists();
    }
}
