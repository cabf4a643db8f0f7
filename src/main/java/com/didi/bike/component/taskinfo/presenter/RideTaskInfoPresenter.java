/*
 * Shows a fixed task card and, when the bundle carries a future end time, counts the remaining
 * seconds down in its subtitle. onAdd builds the model once and hands it to the view. A
 * CountDownTimer then rewrites only the content line each second until it shows the overdue text.
 * Confirming reports an analytics event with the task id and sends a state bundle through
 * ListenerHub, with back-to-home set and keep-previous cleared.
 */
package com.didi.bike.component.taskinfo.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.didi.bike.R;
import com.didi.bike.component.taskinfo.model.TaskInfoModel;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.listener.ListenerHub;
import com.quavinex.blackhorse.biz.utils.FormatUtil;

public class RideTaskInfoPresenter extends AbsRideTaskInfoPresenter {

    private CountDownTimer countDownTimer;

    public RideTaskInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        showTaskInfo(bundle);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Cancelling stops ticks from writing to the view after removal; the field is null when no
        // countdown was started.
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void showTaskInfo(Bundle bundle) {
        TaskInfoModel taskInfoModel = new TaskInfoModel();
        taskInfoModel.title = this.context.getString(R.string.comp_goto_using_vehicle_in_specified_area_and_complete_riding);
        taskInfoModel.buttonText = this.context.getString(R.string.comp_scan_and_using_vehicle);
        taskInfoModel.showScanIcon = true;
        taskInfoModel.iconResId = R.drawable.comp_icon_task_details;
        // With no bundle, the subtitle stays null and no timer starts.
        if (bundle != null) {
            // Whole seconds left until the end time, truncated toward zero; for example, an end
            // time 90,500 ms ahead gives 90. A missing key reads as -1, which gives a negative
            // value and the overdue text.
            int currentTimeMillis = (int) ((bundle.getLong("key_end_time", -1) - System.currentTimeMillis()) / 1000);
            if (currentTimeMillis > 0) {
                taskInfoModel.subtitle = this.context.getString(R.string.comp_task_left_time_format, new Object[]{FormatUtil.formatDuration(currentTimeMillis)});
                startCountDown(currentTimeMillis);
            } else {
                taskInfoModel.subtitle = this.context.getString(R.string.comp_task_is_overdued);
            }
        }
        this.view.showInfo(taskInfoModel);
    }

    private void startCountDown(int seconds) {
        // Ticks every second over seconds*1000 ms; for 90 seconds the timer runs 90,000 ms and
        // then calls onFinish.
        this.countDownTimer = new CountDownTimer((long) (seconds * 1000), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so a tick at 89,400 ms shows 89.
                int secondsLeft = (int) (millisUntilFinished / 1000);
                RideTaskInfoPresenter.this.view.setContent(RideTaskInfoPresenter.this.context.getString(R.string.comp_task_left_time_format, new Object[]{FormatUtil.formatDuration(secondsLeft)}));
            }

            @Override
            public void onFinish() {
                RideTaskInfoPresenter.this.view.setContent(RideTaskInfoPresenter.this.context.getString(R.string.comp_task_is_overdued));
            }
        }.start();
    }

    @Override
    public void onConfirm() {
        // No event is sent without a bundle; a missing task id is reported as 0.
        if (this.savedBundle != null) {
            Analytics.newEvent("SDtest_taskdetail_scancode").addParam("task_id", this.savedBundle.getLong("key_task_id")).report(this.context);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_back_to_home", true);
        bundle.putBoolean("key_keep_previous", false);
        ListenerHub.getInstance().handleSaveState(bundle);
    }
}
