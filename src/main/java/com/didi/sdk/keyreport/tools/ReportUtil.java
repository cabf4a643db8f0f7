/*
 * Sends traffic-event reports and verification requests to a remote RPC service. tryReport is the
 * entry point. It skips any item whose hashCode is already in a process-wide set. Otherwise it
 * builds the request parameters and starts a background thread that gathers the screenshot,
 * gallery image and audio attachments and calls the service, then records the item.
 * resetEnvironment empties that set. After a report starts, the coordinates from the parameters
 * are copied into the item's map parameter. verificationEventRequest wraps its service in a
 * dynamic proxy and passes the result to an optional callback.
 */
package com.didi.sdk.keyreport.tools;

import android.app.Activity;
import android.content.Context;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.media.screenshot.ScreenshotHelper;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didi.sdk.keyreport.unity.VerificationEventResult;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ReportUtil {

    /**
     * Empties the dedup set so that items reported earlier can be reported again, and also clears
     * the flag.
     */
    public static void resetEnvironment() {
        sReportedSet.clear();
        sFinishFromMoreInfoActivity = false;
    }

    /**
     * Stores hashCodes, not items, so two different items with equal hashCodes count as one
     * report. tryReport reads and writes it under the class lock.
     */
    private static final HashSet<Integer> sReportedSet = new HashSet<>();
    private static boolean sFinishFromMoreInfoActivity = false;

    private static boolean hasBeenReported(final ReportItem order) {
        return sReportedSet.contains(order.hashCode());
    }

    private static void markAsReported(final ReportItem order) {
        sReportedSet.add(order.hashCode());
    }

    private static void reportImplement(final Activity activity, final ReportItem order, final FixInfo fixInfo,
            final RealTimeInfo realTimeInfo, final RpcService.Callback<ReportResult> reportCallback) {
        HashMap<String, Object> reportParameters = NetworkParameter.getReportParameter(activity,
                order, fixInfo, realTimeInfo);

        // This is false only when order or its extraInfo is null. True means the upload thread was
        // started, not that the upload succeeded.
        boolean result = reportImplement(activity.getApplication(), order, reportParameters, reportCallback);
        if (result) {
            putLocationForMapRouter(reportParameters, order);

            CommonUtil.isDriverClient(fixInfo);
        }
    }

    private static void putLocationForMapRouter(final HashMap<String, Object> reportParameter,
                                                final ReportItem order) {
        if(reportParameter == null || order == null){
            return;
        }
        // "locationx" is stored as longitude and "locationy" as latitude. A missing key becomes
        // the string "null" through String.valueOf.
        Object longitude = reportParameter.get("locationx");
        Object latitude = reportParameter.get("locationy");
        // An existing map parameter keeps its other fields; only the two coordinates are
        // overwritten.
        if(order.mapParameter == null){
            order.mapParameter = new MapParameter(String.valueOf(longitude),String.valueOf(latitude),null,null);
        }else{
            order.mapParameter.latitude = String.valueOf(latitude);
            order.mapParameter.longitude = String.valueOf(longitude);
        }
    }

    private static boolean reportImplement(final Context context, final ReportItem order,
                                           final HashMap<String, Object> reportParameter, final RpcService.Callback<ReportResult> reportCallback) {
        if (order == null || order.extraInfo == null) {
            LogUtils.e("ReportTrace", "reportImplement with empty parameters.");
            return false;
        }

        final RpcServiceReport reportService = NetworkParameter.getRpcService(context, "https://poi.map.service.example/trafficevent");

        // Compression, file checks and the RPC call all run off the caller's thread, so this
        // method returns before any attachment is read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File screenShotFile;
                String screenShotPicturePath = order.extraInfo.mScreenShotImagePath;
                boolean hasScreenShot = ScreenshotHelper.hasScreenShot(order, screenShotPicturePath);
                boolean hasAudio = CommonUtil.fileExists(order.extraInfo.mRecordAudioPath);
                LogUtils.w("ReportTrace", "Report attachment, hasScreenShot:%b, hasAudio:%b", hasScreenShot, hasAudio);
                if (hasScreenShot) {
                    // The screenshot is sent as a compressed file, not the original at
                    // screenShotPicturePath.
                    screenShotFile = CommonUtil.getCompressScreenShotFile(screenShotPicturePath, 2);
                } else {
                    screenShotFile = null;
                }

                final File audioFile;
                if (hasAudio) {
                    audioFile = new File(order.extraInfo.mRecordAudioPath);
                } else {
                    audioFile = null;
                }

                // The gallery path is not checked first; whatever CommonUtil.getFile returns for
                // it is passed on.
                final File galleryImageFile = CommonUtil.getFile(order.extraInfo.mGalleryImagePath);

                // A missing attachment is passed as null. order.showInfo must be non-null, because
                // it is read here inside the background thread.
                reportService.reportImplement(reportParameter, "", screenShotFile, galleryImageFile, audioFile,
                        order.showInfo.speechContent, reportCallback);
            }
        }).start();
        return true;
    }

    /**
     * synchronized makes the check and the mark one step, so two threads cannot both send the same
     * item. The item is marked even when reportImplement refuses it for a null extraInfo, so it is
     * not retried until resetEnvironment. order must be non-null, because hashCode is called
     * before any null check.
     */
    public static synchronized void tryReport(final Activity activity, final ReportItem order,
                                              final FixInfo fixInfo, final RealTimeInfo realTimeInfo, RpcService.Callback<ReportResult> reportCallback) {
        if (!ReportUtil.hasBeenReported(order)) {
            // The whole item is logged only in debug mode.
            if (Constant.DEBUG_MODE) {
                LogUtils.e("ReportTrace", "Begin report:%s", order);
            } else {
                LogUtils.d("ReportTrace", "Begin report.");
            }
            reportImplement(activity, order, fixInfo, realTimeInfo, reportCallback);
            markAsReported(order);
        } else {
            LogUtils.e("ReportTrace", "Report abandon.");
        }
    }

    public static void verificationEventRequest(final Context context, VerificationEventParam param, final RpcService.Callback<VerificationEventResult> callback) {
        RpcServiceFactory rpcService = new RpcServiceFactory(context);
        RpcService rpcServiceVerificationEvent = rpcService.newRpcService(
                RpcServiceVerificationEvent.class, "https://poi.map.service.example");

        // The proxy implements every interface of the service's runtime class and sends each call
        // to the logging handler built around the real service. The cast holds as long as that
        // class implements RpcServiceVerificationEvent.
        NetworkParameter.ProxyLogService logService = new NetworkParameter.ProxyLogService(rpcServiceVerificationEvent);
        RpcServiceVerificationEvent rpcServiceProxy = (RpcServiceVerificationEvent) Proxy.newProxyInstance(
                rpcServiceVerificationEvent.getClass().getClassLoader(),
                rpcServiceVerificationEvent.getClass().getInterfaces(), logService);

        Map<String,Object> reportParameters = NetworkParameter.getVerificationEventParam(param);
        // The wrapper callback lets the caller pass a null callback; the second argument is sent
        // as null.
        rpcServiceProxy.setVerificationEvent(reportParameters, null, new RpcService.Callback<VerificationEventResult>() {
            @Override
            public void onSuccess(VerificationEventResult value) {
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }
}
