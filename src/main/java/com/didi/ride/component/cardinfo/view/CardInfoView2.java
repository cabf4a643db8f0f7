package com.didi.ride.component.cardinfo.view;

import android.view.View;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.biz.data.card.RideGetCardTaskResp;
import com.didi.ride.component.cardinfo.model.CardInfoModel;

import java.util.List;

/**
 * 卡信息 View 接口类
 */
public interface CardInfoView2 extends ComponentView {

    /**
     * Callbacks from the task and card UI to whoever drives this view. It is read from the model's
     * detail field, and when that is null, task buttons and card clicks do nothing.
     */
    interface TaskListener {
        /**
         * 任务领取
         *
         * @param request  请求信息
         * @param callback 回调
         */
        void requestReceive(TaskRequest request, ReceiveCallback callback);

        /**
         * 任务奖励领取
         *
         * @param request  请求信息
         * @param callback 回调
         */
        void requestReward(TaskRequest request, RewardCallback callback);

        /**
         * 点击“更多”
         */
        void onStart();

        /**
         * 点击卡片
         *
         * @param position 卡片位置
         */
        void onResult(int position);
    }

    /**
     * Receives the progress of a task-receive request. A code of 0 leaves the loading image in
     * place, and any other code restores the button.
     */
    interface ReceiveCallback {
        /**
         * 开始回调
         */
        void onStart();

        /**
         * 结果回调
         *
         * @param code 返回code ，0表示接口调用成功
         */
        void onResult(int code);

    }

    /**
     * Receives the progress of a reward request. Only code 0 switches the button to its claimed
     * state.
     */
    interface RewardCallback {
        /**
         * 开始回调
         */
        void onStart();

        /**
         * 结果回调
         *
         * @param code 返回code ，0表示接口调用成功
         */
        void onResult(int code);

    }

    /**
     * For a task receive, campaignId holds the parent task id and taskId holds the sub-task id.
     * For a reward, the task's campaign id and period bounds are also filled in.
     */
    class TaskRequest {
        public long campaignId;
        public long taskId;
        public long periodBeginTime;
        public long periodEndTime;
    }

    /**
     * 获取 title 的 view
     *
     * @return view
     */
    View getTitleView();

    /**
     * 获取所有卡信息的 view
     *
     * @return 卡信息的 view list
     */
    List<View> getCardViews();

    /**
     * 展示卡信息
     *
     * @param model view Model
     */
    void showCardInfo(CardInfoModel model);

    /**
     * 重置卡信息
     *
     * @param model view Model
     */
    void resetCardInfo(CardInfoModel model);

    /**
     * 开始动画
     */
    void startLoading();

    /**
     * 停止动画
     */
    void stopLoading();

    /**
     * 上报卡片任务信息
     */
    void traceTaskInfo2(String eventId, long taskId, RideGetCardTaskResp.SubTask subTask, int frame);
}
