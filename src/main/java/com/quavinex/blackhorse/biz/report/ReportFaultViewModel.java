/*
 * Loads a ride's fault-report content from ReportManager and submits the user's chosen fault
 * labels, exposing each outcome through LiveData that the screen observes. queryEvaluate picks one
 * of two paths. If the order was already reported, it posts a history SubmitResult; otherwise it
 * builds a FaultDetail of labels for the user to pick from. submitFaults then either waits for the
 * server (real faults) or posts the result at once (the no-fault choice). The queried and
 * submitted flags and the cached faultInfo are written from callbacks and read back by the screen
 * through their getters.
 */
package com.quavinex.blackhorse.biz.report;

import log.Logger;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.quavinex.blackhorse.biz.analytics.EventTracker;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.base.ErrorInfo;
import com.quavinex.blackhorse.data.report.EvaluateResult;
import com.quavinex.blackhorse.data.report.ReportItem;
import com.quavinex.blackhorse.data.report.ReportLabel;
import com.quavinex.blackhorse.data.report.ReportSubmitResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障上报界面View model
 */
public class ReportFaultViewModel extends BaseViewModel {

    private static final String TAG = "ReportFaultViewModel";

    private MutableLiveData<SubmitResult> submitResult;
    private MutableLiveData<Boolean> queryFailed;
    private MutableLiveData<List<ReportItem>> labels;
    private MutableLiveData<ErrorInfo> submitError;
    private MutableLiveData<FaultDetail> faultDetail;

    /**
     * Set only once a non-null query result arrives; a null result leaves it false.
     */
    private boolean queried;
    private boolean submitted;
    private FaultDetail faultInfo;

    public ReportFaultViewModel() {
        labels = createLiveData();
        submitError = createLiveData();
        submitResult = createLiveData();
        faultDetail = createLiveData();
        queryFailed = createLiveData();
    }

    /**
     * 获取上报内容，包括标签和内容
     */
    public void queryEvaluate(final Context context, int cityId, long orderId) {
        ReportManager.getInstance().queryEvaluateContent(context, cityId, orderId,
                new ReportManager.Callback<EvaluateResult>() {
            @Override
            public void onSuccess(EvaluateResult result) {
                // A null result still posts an empty FaultDetail so observers get a value, but
                // queried and submitted keep their previous values.
                if (result == null) {
                    faultDetail.postValue(new FaultDetail());
                    return;
                }

                queried = true;
                submitted = result.hasReported();

                if (result.hasReported()) { // 已上报故障
                    // Rebuilds the earlier submission, marked fromHistory, so the screen can show
                    // it in place of the picker; these labels keep their image URLs.
                    SubmitResult submitResult = new SubmitResult();
                    submitResult.submitted = result.hasReported();
                    submitResult.fromHistory = true;
                    submitResult.title = result.title;
                    submitResult.content = result.writeContent;
                    submitResult.labels = new ArrayList<>();
                    if (result.newLabels != null) {
                        for (ReportLabel label : result.newLabels) {
                            submitResult.labels.add(new ReportItem(label.id, label.type, label.labelType, label.name,
                                    label.imgUrl));
                        }
                    }

                    ReportFaultViewModel.this.submitResult.postValue(submitResult);

                } else { // 正常上报流程
                    // Replaces any cached faultInfo; getFaultInfo returns this object afterwards.
                    faultInfo = new FaultDetail();
                    faultInfo.title = result.title;

                    if (result.newLabels != null) {
                        for (ReportLabel label : result.newLabels) {
                            // Only the first type 1 label becomes mainLabel, and type 3 labels are
                            // collected in order; other types are dropped. For types [1, 3, 1, 3,
                            // 2], mainLabel is the first label and faultLabels holds the two type
                            // 3 items. With no type 3 label, faultLabels stays null.
                            if (label.type == 1) {
                                if (faultInfo.mainLabel == null) {
                                    faultInfo.mainLabel = new ReportItem(label.id, label.type, label.labelType,
                                            label.name, label.imgUrl);
                                }
                            } else if (label.type == 3) {
                                if (faultInfo.faultLabels == null) {
                                    faultInfo.faultLabels = new ArrayList<>();
                                }
                                faultInfo.faultLabels.add(new ReportItem(label.id, label.type, label.labelType,
                                        label.name, label.imgUrl));
                            }
                        }
                    }

                    faultDetail.postValue(faultInfo);
                }
            }

            @Override
            public void onFailure(int errno, String errmsg) {
                // Only a flag is posted; the error code and message go to the log alone.
                Logger.log(TAG, "queryEvaluateContent fail code:" + errno + " msg:" + errmsg);
                queryFailed.postValue(true);
            }
        });
    }

    /**
     * 上报故障
     */
    public void submitFaults(final Context context, long orderId, List<ReportItem> faults, final String content) {
        // Converted before the branch, so the same label list is sent to the server whichever path
        // is taken.
        List<ReportLabel> resultItems = toReportItems(faults);

        ReportManager.Callback<ReportSubmitResult> callback;

        // The path depends only on the first item of the list; see hasFaults.
        if (hasFaults(faults)) { // 有报修
            callback = new ReportManager.Callback<ReportSubmitResult>() {
                @Override
                public void onSuccess(ReportSubmitResult result) {
                    // State changes only after the server accepts. The title comes from the server
                    // response and the content from the caller.
                    submitted = true;

                    SubmitResult submitResult = new SubmitResult();
                    submitResult.title = result.title;
                    submitResult.content = content;
                    submitResult.submitted = true;
                    submitResult.fromHistory = false;
                    submitResult.labels = new ArrayList<>();
                    submitResult.labels.addAll(faults);
                    ReportFaultViewModel.this.submitResult.postValue(submitResult);
                    // The submitted labels are also posted on their own, so observers of labels
                    // see exactly what was sent.
                    ReportFaultViewModel.this.labels.postValue(faults);
                }

                @Override
                public void onFailure(int errno, String errmsg) {
                    Logger.log(TAG, "submitFaults fail code:" + errno + " msg:" + errmsg);
                    // Failure leaves submitted unchanged and passes the server's code and message
                    // to submitError.
                    ErrorInfo errInfo = new ErrorInfo();
                    errInfo.code = errno;
                    errInfo.message = errmsg;
                    errInfo.error = true;
                    submitError.postValue(errInfo);
                }
            };

        } else { // 无报修
            // For the no-fault choice the result is posted before the request is made and carries
            // no title. The request's outcome only logs and tracks an event and never changes this
            // state.
            submitted = true;

            SubmitResult submitResult = new SubmitResult();
            submitResult.content = content;
            submitResult.submitted = true;
            submitResult.fromHistory = false;
            submitResult.labels = new ArrayList<>();
            submitResult.labels.addAll(faults);
            ReportFaultViewModel.this.submitResult.postValue(submitResult);

            callback = new ReportManager.Callback<ReportSubmitResult>() {
                @Override
                public void onSuccess(ReportSubmitResult result) {
                    Logger.log(TAG, "submitFaults no fault success");

                    EventTracker
                            .create("bicy_p_pay_over_breakdown_levelgood_sw")
                            .send(context);
                }

                @Override
                public void onFailure(int errno, String errmsg) {
                    Logger.log(TAG, "submitFaults no fault fail code:" + errno + " msg:" + errmsg);
                }
            };
        }

        ReportManager.getInstance().submitFaults(context, orderId, resultItems, content, callback);
    }

    public MutableLiveData<SubmitResult> getSubmitResult() {
        return submitResult;
    }

    public MutableLiveData<Boolean> getQueryFailed() {
        return queryFailed;
    }

    public MutableLiveData<List<ReportItem>> getLabels() {
        return labels;
    }

    public MutableLiveData<ErrorInfo> getSubmitError() {
        return submitError;
    }

    public MutableLiveData<FaultDetail> getFaultDetail() {
        return faultDetail;
    }

    public boolean isQueried() {
        return queried;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    /**
     * Before a normal-flow query completes, each call returns a fresh empty FaultDetail rather
     * than a cached one.
     */
    public FaultDetail getFaultInfo() {
        if (faultInfo == null) {
            return new FaultDetail();
        }
        return faultInfo;
    }

    /**
     * 报修列表是否有问题
     */
    public static boolean hasFaults(List<ReportItem> faults) {
        // Example: a list whose first item has labelType 1 gives false even if later items are
        // faults; a first item with labelType 3 gives true; null or empty gives false.
        return faults != null && faults.size() > 0 && faults.get(0).labelType != 1; //第1个是无报修
    }

    /**
     * ReportItem -> ReportLabel
     */
    private static List<ReportLabel> toReportItems(List<ReportItem> faults) {
        // Null or empty input yields a new empty list rather than null.
        if (faults == null || faults.isEmpty()) {
            return new ArrayList<>();
        }

        List<ReportLabel> faultItems = new ArrayList<>();
        for (ReportItem faultItem : faults) {
            // imgUrl is not carried over; each ReportLabel is built from id, type, labelType and
            // name only.
            faultItems.add(new ReportLabel(faultItem.id, faultItem.type, faultItem.labelType, faultItem.name));
        }

        return faultItems;
    }
}
