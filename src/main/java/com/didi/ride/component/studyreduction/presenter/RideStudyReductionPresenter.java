/*
 * Shows a timed study screen built from the EducationProps passed in the saved-state bundle. When
 * the study finishes, it saves a study record through ReturnEducationViewModel. The save result
 * comes back through the LiveData observed in initViewModels and closes the loading dialog. On
 * success it goes back, posts true to the return page's dialog flag and marks the current order's
 * eduReduce; on failure it shows an error toast. Back presses never leave directly: they stop the
 * countdown and open an exit dialog whose buttons either leave or save the remaining seconds.
 */
package com.didi.ride.component.studyreduction.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.unlock.EducationProps;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.result.Resource;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.ReturnEducationViewModel;
import com.didi.ride.biz.viewmodel.returnbike.RideReturnPageViewModel;
import com.didi.ride.component.studyreduction.model.StudyReductionInfo;
import com.didi.sdk.util.collection.CollectionUtils;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

import java.io.Serializable;

/**
 * 学习减免组件presenter
 */
public class RideStudyReductionPresenter extends AbsRideStudyReductionPresenter {
    /**
     * Fetched with the fragment; its save-result LiveData is observed for the fragment's
     * lifecycle.
     */
    private ReturnEducationViewModel educationViewModel;
    /**
     * Fetched with the hosting activity rather than the fragment, so the show-dialog value posted
     * on success goes to the activity-level instance.
     */
    private RideReturnPageViewModel returnPageViewModel;

    public RideStudyReductionPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedState) {
        super.onAdd(savedState);

        initViewModels();

        // Without a bundle no study content is shown at all, though the view models are already
        // bound.
        if (savedState == null) {
            return;
        }
        // 获取传入的学习减免信息
        Serializable studyInfo = savedState.getSerializable("key_study_content");
        // Any other object under this key, or none, leaves the view without content.
        if (studyInfo instanceof EducationProps) {
            showStudyReduction((EducationProps) studyInfo);
        }
    }

    private void initViewModels() {
        returnPageViewModel = ViewModelHelper.getViewModel(getFragment().getActivity(), RideReturnPageViewModel.class);

        // 监听学习保存结果
        educationViewModel = ViewModelHelper.getViewModel(getFragment(), ReturnEducationViewModel.class);
        educationViewModel.getSaveStudyResult().observe(getFragment(), result -> handleEducationResult(result));
    }

    private void handleEducationResult(Resource result) {
        // Null and loading emissions are ignored, so the loading tip dialog stays up until a final
        // success or failure arrives.
        if (result == null || result.isLoading()) {
            return;
        }

        dismissTipDialog();
        if (result.isSuccess()) {
            RideRouter.goBack(getPageContext());

            // postValue delivers asynchronously, so the return page receives true after going back
            // has already been requested.
            returnPageViewModel.getShowDialog().postValue(true);

            // 标记已学习减免
            BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
            if (order != null) {
                order.eduReduce = 1;
            }
        } else {
            // 学习保存失败
            showErrorToast(R.string.ride_server_error);
        }
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        // 退出拦截
        trackStudyClick(2);
        showExitDialog();
        mView.stopCountdown();
        // Returning true consumes the back press, so the page is left only through the exit
        // dialog's confirm button.
        return true;
    }

    @Override
    protected void onRemove() {
        super.onRemove();

        mView.resetState();
    }

    /**
     * 显示学习减免内容
     * @param educationProps 学习信息
     */
    private void showStudyReduction(EducationProps educationProps) {
        // No pictures means a zero-length study, so nothing is shown and no show event is sent.
        if (educationProps == null || CollectionUtils.isEmpty(educationProps.getEduPicList())) {
            return;
        }

        StudyReductionInfo info = new StudyReductionInfo();
        info.title = educationProps.getSubTitle();
        info.imageUrls = educationProps.getEduPicList();
        // Each picture gets the read time: 3 pictures at 5 seconds each give a 15-second
        // countdown.
        info.countdownSeconds = educationProps.getEduPicList().size() * educationProps.getReadSeconds();
        info.countdownFormat = mContext.getString(R.string.ride_study_finish_format);
        info.finishedText = mContext.getString(R.string.ride_study_finish);
        // When fired, this listener tracks the finish and sends the save request.
        info.clickListener = () -> onStudyFinished();

        mView.showInfo(info);

        trackStudyShow();
    }

    /**
     * 学习完成处理
     */
    private void onStudyFinished() {
        trackStudyClick(3);
        requestStudyReduction();
    }

    /**
     * 请求学习减免
     */
    private void requestStudyReduction() {
        BHOrder ebikeOrder = RideOrderManager.getInstance().getEbikeOrder();
        // Without a current order neither the loading dialog nor the request is started.
        if (ebikeOrder == null) {
            return;
        }

        showTipDialogRes(R.string.ride_loading);
        // The result arrives through the save-result observer, which also dismisses this loading
        // dialog.
        educationViewModel.saveStudyRecord(ebikeOrder.orderId, 2);
    }

    /**
     * 显示退出确认弹窗
     */
    private void showExitDialog() {
        // Neither back nor an outside touch can close the dialog, so one of the two buttons must
        // be chosen.
        FreeDialog dialog = new FreeDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.ride_end_service_exit_edu_title))
                .setMessage(mContext.getString(R.string.ride_end_service_exit_edu_content))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addButton(mContext.getString(R.string.ride_end_service_exit_edu), (dlg, v) -> onExitConfirm(dlg, v))
                .addCustomButton(new FreeDialogParam.Button.Builder(
                        mContext.getString(R.string.ride_end_service_keep_edu))
                        .setTextColor(ContextCompat.getColor(mContext, R.color.ride_color_FC9153))
                        .setOnClickListener((dialog1, view) -> onKeepStudying(dialog1, view))
                        .build())
                .build();

        // Id 1 is the one both button handlers pass to dismissDialog.
        showDialog(new FreeDialogInfo(1, dialog));

        trackExitShow();
    }

    private void onExitConfirm(FreeDialog dialog, View v) {
        // Exit dialog tracking uses 2 for leaving and 1 for staying.
        trackExitClick(2);
        dismissDialog(1);

        RideRouter.goBack(getPageContext());
    }

    private void onKeepStudying(FreeDialog dialog, View v) {
        trackExitClick(1);
        dismissDialog(1);

        // The countdown was stopped on back press; its remaining seconds are handed back to the
        // view here.
        mView.saveRemainingSeconds();
    }

    // 学习减免展示埋点
    private void trackStudyShow() {
        RideTrace.createEvent("qj_didi_lock_learnexemption_sw")
                .putInt("page", 0)
                .send();
    }

    // 学习减免点击埋点
    private void trackStudyClick(int btn) {
        RideTrace.createEvent("qj_didi_lock_learnexemption_ck")
                .putInt("page", 0)
                .putInt("btn", btn)
                .send();
    }

    // 退出弹窗展示埋点
    private void trackExitShow() {
        RideTrace.createEvent("qj_didi_lock_learnclose_sw")
                .send();
    }

    // 退出弹窗点击埋点
    private void trackExitClick(int btn) {
        RideTrace.createEvent("qj_didi_lock_learnclose_ck")
                .putInt("btn", btn)
                .send();
    }
}
