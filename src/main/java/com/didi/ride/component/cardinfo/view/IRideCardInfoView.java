/*
 * Contract between the card-info view and its data layer. The view renders a RideCardsModel and
 * shows a per-card loading state. It reports taps and task or reward claims through
 * RideCardInfoViewListener, which answers each claim through an IReceiveTask or IReceiveReward
 * callback.
 */
package com.didi.ride.component.cardinfo.view;

import android.view.View;

import com.didi.onecar.base.IView;
import com.didi.ride.biz.data.card.RideGetCardTaskResp;
import com.didi.ride.component.cardinfo.model.RideCardsModel;

import java.util.List;

public interface IRideCardInfoView extends IView {
    View getTitleView();

    void startCardsLoading();

    void stopCardsLoading();

    List<View> getCardViewList();

    void updateView(RideCardsModel model);

    void refreshView(RideCardsModel model);

    void traceTaskInfo(String eventId, long taskId, RideGetCardTaskResp.SubTask subTask,
                       int index);

    /** view与数据请求层交互监听者 */
    interface RideCardInfoViewListener {
        /** 点击更多 */
        void onClickMore();

        /** 点击定时卡 */
        void onClickCard(int i);

        /** view 接收任务 */
        void onReceiveTask(ReqParam param, IReceiveTask task);

        /** view 接收奖励 */
        void onReceiveReward(ReqParam param, IReceiveReward reward);
    }

    /** 接收任务回调 */
    interface IReceiveTask{
        /**
         * Success code; the view treats any other code passed to onReceiveEnd as a failure.
         */
        int OK = 0;

        void onReceiveBegin();

        void onReceiveEnd(int code);
    }

    /** 接收奖励回调 */
    interface IReceiveReward{
        int OK = 0;

        void onReceiveBegin();

        void onReceiveEnd(int code);
    }

    /**
     * Arguments for a claim. beginTime and endTime are filled only for reward claims; task claims
     * leave them at 0.
     */
    class ReqParam {
        public long taskId;
        public long subTaskId; // 子任务id

        public long beginTime; // 进行时间
        public long endTime; // 进行时间
    }
}
