/*
 * Builds and updates the ride card panel: one inflated root holds an optional membership line, a
 * list of task rows and a list of card rows, all hidden until showCardInfo fills them from a
 * CardInfoModel. Task rows send their button taps back through the model's TaskListener, which
 * must then call the matching ReceiveCallback or RewardCallback so the row can update its own
 * button and loading image. Exposure and click events are reported through RideTrace, each as a
 * summary event plus a detailed event. resetCardInfo empties both containers before redrawing,
 * while startLoading and stopLoading toggle a spinner on every card row.
 */
package com.didi.ride.component.cardinfo.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.utils.DensityUtils;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.card.RideGetCardTaskResp;
import com.didi.ride.component.cardinfo.model.CardInfo;
import com.didi.ride.component.cardinfo.model.CardInfoModel;
import com.didi.ride.openh5.OpenH5Utils;
import com.didi.ride.util.RideLog;
import com.didi.ride.util.RideUtil;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡信息页面 View 类
 */
public class CardInfoViewImpl implements CardInfoView2 {

    private final Context context;          // 上下文
    private final View rootView;            // 整个 view 的 View
    private final TextView titleView;       // 标题
    private final TextView tipsView;        // 提示
    private final TextView moreView;        // 详情
    private final ViewGroup cardContainer;  // 卡信息容器
    /**
     * Only used by traceTaskDetail to derive the sw_origin value.
     */
    private int sourceType;                 // 入口类型

    /**
     * Live list handed out by getCardViews; it is cleared and refilled on every showCardInfo call,
     * so holders of the returned list see the change.
     */
    private final List<View> cardViews = new ArrayList<>();
    private final TextView displayContextView;
    /**
     * Guards startLoading and stopLoading so each only acts when the state actually changes.
     */
    private boolean loading;

    private ViewGroup cardListContainer;
    private LinearLayout taskContainer;

    public CardInfoViewImpl(Context context, ViewGroup parent, int sourceType) {
        this.context = context;
        this.sourceType = sourceType;
        // Inflated with attachToRoot false, so the caller must add getView() to its own parent.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.ride_card_info_view, parent, false);
        this.titleView = rootView.findViewById(R.id.tv_title);
        this.tipsView = rootView.findViewById(R.id.tv_tips);
        this.moreView = rootView.findViewById(R.id.tv_more);
        this.cardContainer = rootView.findViewById(R.id.vg_card_container);
        // 先不显示卡信息
        rootView.setVisibility(View.GONE);

        cardListContainer = rootView.findViewById(R.id.ride_card_container);
        this.taskContainer = rootView.findViewById(R.id.ride_task_container);

        this.displayContextView = rootView.findViewById(R.id.display_context);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public View getTitleView() {
        return titleView;
    }

    @Override
    public List<View> getCardViews() {
        return cardViews;
    }

    /**
     * Sections are filled in a fixed order: membership line, tasks, tips, the "more" link, then
     * the card rows, and the root is made visible only at the end. Each optional section is shown
     * only when its data is present and set to GONE otherwise, so calling this again with a
     * sparser model hides stale sections.
     */
    @Override
    public void showCardInfo(CardInfoModel model) {
        if (model == null || rootView == null) {
            return;
        }

        // The trace is reported every time this line is shown, so each showCardInfo call with
        // upgrade text produces one exposure event.
        if (model.memberGrade != null && !TextUtils.isEmpty(model.memberGrade.comingUpgradeDisplayContext)) {
            displayContextView.setText(model.memberGrade.comingUpgradeDisplayContext);
            displayContextView.setVisibility(View.VISIBLE);
            RideTrace.create("qj_didi_outside_membership_sw")
                    .add("level", model.memberGrade.grade)
                    .report();
        } else {
            displayContextView.setVisibility(View.GONE);
        }

        // 展示任务相关信息
        if (model.tasks != null && model.tasks.hasTasks()) {
            taskContainer.setVisibility(View.VISIBLE);
            // Task rows are appended to whatever the container already holds; resetCardInfo is the
            // path that removes old rows first.
            addTaskItems(taskContainer, model);
        } else {
            taskContainer.setVisibility(View.GONE);
        }

        // 提示
        if (!TextUtils.isEmpty(model.cardName)) {
            tipsView.setText(model.cardName);
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }

        // 更多
        if (model.bound) {
            moreView.setVisibility(View.VISIBLE);
            // A new listener replaces the previous one on each call; a tap reports through
            // model.detail.onStart and does nothing if detail is null.
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.detail != null) {
                        model.detail.onStart();
                    }
                }
            });
        } else {
            moreView.setVisibility(View.GONE);
        }

        // Only the tracked list is cleared here, not cardContainer, so rows from an earlier call
        // stay in the layout unless resetCardInfo removed them.
        cardViews.clear();
        if (CollectionUtils.isEmpty(model.cardInfos)) {
            cardListContainer.setVisibility(View.GONE);
        } else {
            cardListContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < model.cardInfos.size(); i++) {
                ViewGroup itemView = (ViewGroup) LayoutInflater.from(context)
                        .inflate(R.layout.ride_card_item_view, cardContainer, false);
                TextView nameView = itemView.findViewById(R.id.tv_name);
                TextView discountPrefixView = itemView.findViewById(R.id.tv_discount_prefix);
                TextView discountPriceView = itemView.findViewById(R.id.tv_discount_price);
                TextView unitView = itemView.findViewById(R.id.tv_unit);
                TextView priceView = itemView.findViewById(R.id.tv_price);
                TextView tagView = itemView.findViewById(R.id.tv_tag);

                CardInfo cardInfo = model.cardInfos.get(i);
                nameView.setText(cardInfo.title);
                if (!TextUtils.isEmpty(cardInfo.cardType)) {
                    priceView.setText(cardInfo.cardType);
                    priceView.setVisibility(View.VISIBLE);
                } else {
                    priceView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(cardInfo.subtitle)) {
                    discountPrefixView.setText(cardInfo.subtitle);
                    discountPrefixView.setVisibility(View.VISIBLE);
                } else {
                    discountPrefixView.setVisibility(View.GONE);
                }

                // The card number and its unit label are shown or hidden together.
                if (!TextUtils.isEmpty(cardInfo.cardNo)) {
                    discountPriceView.setText(cardInfo.cardNo);
                    discountPriceView.setVisibility(View.VISIBLE);
                    unitView.setVisibility(View.VISIBLE);
                } else {
                    discountPriceView.setVisibility(View.GONE);
                    unitView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(cardInfo.cardTip)) {
                    tagView.setText(cardInfo.cardTip);
                    tagView.setVisibility(View.VISIBLE);
                } else {
                    tagView.setVisibility(View.GONE);
                }

                // Copied to a final local so each row's click listener reports its own index, e.g.
                // the third card reports 2 through model.detail.onResult.
                final int position = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (model.detail != null) {
                            model.detail.onResult(position);
                        }
                    }
                });

                // Only rows after the first get a 6dp top margin, giving the spacing between
                // cards. getLayoutParams is non-null here because inflating with cardContainer as
                // root generates params even though attachToRoot is false.
                if (i > 0) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                    layoutParams.topMargin = DensityUtils.dp2px(context, 6.0f);
                    itemView.setLayoutParams(layoutParams);
                }

                cardContainer.addView(itemView);
                cardViews.add(itemView);
            }
        }
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Creates one row per task that has at least one sub-task, showing only the first sub-task's
     * picture, title, description and status. Tasks without sub-tasks are skipped, but trace
     * frames still use each task's index in the full list, so a skipped task leaves a gap in the
     * frame numbers.
     */
    private void addTaskItems(LinearLayout taskContainer, CardInfoModel model) {
        RideGetCardTaskResp.Tasks tasks = model.tasks;
        final TaskListener listener = model.detail;
        LayoutInflater inflater = LayoutInflater.from(taskContainer.getContext());
        for (RideGetCardTaskResp.Task task : tasks.list) {

            final long taskId = task.id;
            // 统一使用子任务的名称、进度、描述

            // 子任务不存在，任务不显示；有多个子任务时，取第一个显示。
            if (task.hasSubTasks()) {
                final RideGetCardTaskResp.SubTask subTask = task.subTaskResultList.get(0);

                final int status = subTask.status;
                final View taskView = inflater.inflate(R.layout.ride_task_item_view, taskContainer, false);

                ImageView iconView = taskView.findViewById(R.id.ride_task_left_iv);
                // Falls back to a bundled default icon when the sub-task has no picture URL.
                if (!TextUtils.isEmpty(subTask.subTaskPic)) {
                    TechServices.getImageService().loadUrl(subTask.subTaskPic, 0, iconView);
                } else {
                    TechServices.getImageService().loadResourceWithError(R.drawable.ride_task_reward_default_icon, 0, iconView);
                }
                TextView taskTitleTv = taskView.findViewById(R.id.ride_task_main_title_tv);
                // The main title is parsed as HTML, so tags in the server text are rendered rather
                // than shown literally.
                taskTitleTv.setText(Html.fromHtml(subTask.getMainTitle()));
                TextView taskDescTv = taskView.findViewById(R.id.ride_task_sub_title_tv);
                String subTitle = subTask.getSubTitle();
                if (!TextUtils.isEmpty(subTitle)) {
                    taskDescTv.setText(subTitle);
                } else {
                    // Only hiding is needed because each row is freshly inflated with the
                    // description visible.
                    taskDescTv.setVisibility(View.GONE);
                }

                final ViewGroup btnContainer = taskView.findViewById(R.id.ride_task_btn_container);
                Button taskBtn = taskView.findViewById(R.id.ride_task_btn);
                RideLog.log("create task view, subTask status===" + status);
                if (context instanceof Activity) {
                    final Activity activity = (Activity) context;
                    // The exposure check runs 100 ms later so the row has had a chance to be laid
                    // out; traceTaskView skips reporting while the height is still 0. It is only
                    // scheduled when the context is an Activity, since the check looks up views in
                    // the window.
                    this.rootView.postDelayed(() -> traceTaskView(activity, taskView, taskId, subTask, tasks, task), 100);
                }
                // Status 0 keeps the button's layout defaults; only statuses 1 and 2 restyle it.
                if (status == 1) { // 1查看详情
                    btnContainer.setBackgroundResource(R.drawable.ride_task_check_detail_btn_bg);
                    taskBtn.setText(R.string.ride_task_check_details);
                    taskBtn.setTextColor(-10134074);
                } else if (status == 2) { // 2 任务达成
                    btnContainer.setBackgroundResource(R.drawable.ride_task_reward_btn_bg);
                    taskBtn.setText(R.string.ride_task_receive_reward);
                }

                // The lambda captures the status read when the row was built, so a later tap is
                // handled by that status even if the model changes.
                taskBtn.setOnClickListener(v -> handleTaskClick(listener, taskId, subTask, tasks, task, status, taskView, model, btnContainer, taskBtn, v));

                // 添加到任务容器中
                taskContainer.addView(taskView);
            }
        }
    }

    /**
     * When the redirect root is present, the exposure is reported only if at least half of the row
     * sits above the bottom button bar. Example: row top at y=1000 with height 200 and bar top at
     * y=1100 gives 1000+100 <= 1100, so it reports; with the bar at y=1050 it does not. If the
     * redirect root is absent, it reports unconditionally and sets no tag.
     */
    private void traceTaskView(Activity activity, View taskView, long taskId, RideGetCardTaskResp.SubTask subTask, RideGetCardTaskResp.Tasks tasks, RideGetCardTaskResp.Task task) {
        View view = activity.findViewById(R.id.ride_unlock_redirect_root_view);
        if (view != null) {
            View bottomContainer = view.findViewById(R.id.ride_bottom_btn_container);
            int h = taskView.getHeight();
            if (bottomContainer != null && h != 0) {
                int[] taskLocation = new int[2];
                taskView.getLocationOnScreen(taskLocation);
                int[] bottomLocation = new int[2];
                bottomContainer.getLocationOnScreen(bottomLocation);
                // 任务 view 一半以上在底部按钮之上才上报曝光
                if (taskLocation[1] + h / 2 <= bottomLocation[1]) {
                    traceTaskInfo2("qj_didi_task_sw", taskId, subTask, tasks.list.indexOf(task));
                    taskView.setTag(R.id.ride_unlock_task_view_sw_traced, true);
                }
            }
        } else {
            traceTaskInfo2("qj_didi_task_sw", taskId, subTask, tasks.list.indexOf(task));
        }
    }

    /**
     * Nothing happens, not even the click trace, when the model has no TaskListener. The click is
     * traced before dispatch, then status 0 requests receipt, 1 opens the detail page and 2
     * requests the reward; any other status is traced but not acted on.
     */
    private void handleTaskClick(TaskListener listener, long taskId, RideGetCardTaskResp.SubTask subTask, RideGetCardTaskResp.Tasks tasks, RideGetCardTaskResp.Task task, int status, View taskView, CardInfoModel model, ViewGroup btnContainer, Button taskBtn, View v) {
        if (listener != null) {
            traceTaskInfo2("qj_didi_taskbtn_ck", taskId, subTask, tasks.list.indexOf(task));

            if (status == 0) { // 0 未开始
                final ImageView loadingView = taskView.findViewById(R.id.ride_task_loading_iv);
                requestTaskReceive(listener, v, loadingView, taskId, subTask.id);
            } else if (status == 1) { // 1 查看详情
                // The jump link is chosen by the model's status converted to a string.
                openH5Page(tasks.getJumpLink(String.valueOf(model.status)));
            } else if (status == 2) { // 2 去领奖
                requestRewardReceive(listener, btnContainer, taskBtn, task, subTask.id);
            }
        }
    }

    /**
     * @param eventId 埋点事件 id
     */
    @Override
    public void traceTaskInfo2(String eventId, long taskId, RideGetCardTaskResp.SubTask subTask, int frame) {
        RideLog.log("RideCardInfoView#traceTaskInfo() called, eventId===" + eventId + ", taskId=" + taskId);
        // Emits a summary event whose name depends on the suffix: "qj_didi_task_sw" ends in "_sw"
        // and maps to the taskmodel exposure event, while "qj_didi_taskbtn_ck" maps to the click
        // event. The detailed event under the given id follows.
        RideTrace.create(eventId.endsWith("_sw") ? "qj_didi_taskmodel_sw" : "qj_didi_taskmodel_ck")
                .add("task_type", subTask.status)
                .add("task_id", taskId)
                .add("subtask_id", subTask.id)
                .report();
        traceTaskDetail(eventId, taskId, subTask, frame);
    }

    private void traceTaskDetail(String eventId, long taskId, RideGetCardTaskResp.SubTask subTask, int frame) {
        // task_node is "current,total", e.g. "3,5" for three of five steps, and stays null when
        // the sub-task has no progress data.
        String taskNode = null;
        if (subTask.progressRate != null) {
            taskNode = subTask.progressRate.currentValue + "," + subTask.progressRate.totalValue;
        }
        int swOrigin = 0;
        // sourceType 1010 gives sw_origin 3 and 2011 gives 2; any other source reports 0.
        if (this.sourceType == 1010) {
            swOrigin = 3;
        } else if (this.sourceType == 2011) {
            swOrigin = 2;
        }
        // The channel field is 4 when RideUtil.isPrimaryChannel() is true and 5 otherwise.
        int pubQjChannel = RideUtil.isPrimaryChannel() ? 4 : 5;
        RideTrace.create(eventId)
                .add("task_id", taskId)
                .add("task_childid", subTask.id)
                .add("task_node", taskNode)
                .add("frame", frame)
                .add("pub_qj_channel", pubQjChannel)
                .add("sw_origin", swOrigin)
                .add("btn_type", subTask.status)// 任务状态
                .report();
    }


    /**
     * 任务领取
     *
     * @param listener 回调监听器
     */
    private void requestTaskReceive(TaskListener listener, View taskBtn, ImageView loadingView, long campaignId, long taskId) {
        // The handler passes the task id into campaignId and the sub-task id into taskId; the
        // period fields stay 0 for this request.
        TaskRequest request = new TaskRequest();
        request.campaignId = campaignId;
        request.taskId = taskId;
        listener.requestReceive(request, new ReceiveCallback() {
            @Override
            public void onStart() {
                RideLog.log("task receive begin===");
                // The button is made INVISIBLE while the loading drawable plays in its place.
                taskBtn.setVisibility(View.INVISIBLE);
                TechServices.getImageService().loadResourceWithError(R.drawable.ride_task_btn_loading_anim, 0, loadingView);
            }

            @Override
            public void onResult(int code) {
                RideLog.log("task receive end, code===" + code);
                // Only a non-zero code restores the button and clears the loading image; on code 0
                // this callback changes nothing in the row.
                if (code != 0) {
                    taskBtn.setVisibility(View.VISIBLE);
                    loadingView.setImageBitmap(null);
                }
            }
        });
    }

    private void openH5Page(String url) {
        OpenH5Utils.openH5Url(context, url);
    }

    /**
     * Unlike the receive request, this one carries the task's campaign id and its period begin and
     * end times alongside the sub-task id.
     */
    private void requestRewardReceive(TaskListener listener, ViewGroup btnContainer, Button taskBtn, RideGetCardTaskResp.Task task, long subTaskId) {
        TaskRequest request = new TaskRequest();
        request.campaignId = task.taskCampaignId;
        request.taskId = subTaskId;
        request.periodBeginTime = task.periodBeginTime;
        request.periodEndTime = task.periodEndTime;
        listener.requestReward(request, new RewardCallback() {
            @Override
            public void onStart() {
                RideLog.log("reward receive begin===");
            }

            @Override
            public void onResult(int code) {
                RideLog.log("reward receive end, code===" + code);
                // On success the button loses its background, shows the received text and drops
                // its click listener, so further taps do nothing; on failure the row is left as it
                // was, so the user can tap again.
                if (code == 0) {
                    btnContainer.setBackgroundResource(0);
                    taskBtn.setText(R.string.ride_task_receive_reward_ok);
                    taskBtn.setTextColor(-825760);
                    taskBtn.setOnClickListener(null);
                }
            }
        });
    }

    @Override
    public void startLoading() {
        if (loading) {
            return;
        }

        loading = true;
        // Every child of cardContainer must contain the loading container and loading image views,
        // since findViewById results are used without null checks.
        int childCount = cardContainer.getChildCount();
        // One Animation instance is loaded and started on every card's loading image.
        Animation circleCycleAnimation = AnimationUtils.loadAnimation(context, R.anim.ride_cards_loading_rotate);
        circleCycleAnimation.setInterpolator(new LinearInterpolator());
        for (int i = 0; i < childCount; i++) {
            View view = cardContainer.getChildAt(i);
            view.findViewById(R.id.ride_card_loading_container).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ride_card_loading_iv).startAnimation(circleCycleAnimation);
        }
    }

    @Override
    public void stopLoading() {
        if (!loading) {
            return;
        }

        loading = false;
        int childCount = cardContainer.getChildCount();
        // Iterates the container's current children, so rows added after startLoading are not
        // affected unless they were present when it ran.
        for (int i = 0; i < childCount; i++) {
            View view = cardContainer.getChildAt(i);
            view.findViewById(R.id.ride_card_loading_container).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.ride_card_loading_iv).clearAnimation();
        }
    }

    @Override
    public void resetCardInfo(CardInfoModel model) {
        if (model == null || rootView == null) {
            return;
        }

        // Both containers are emptied first because showCardInfo only appends rows; without this a
        // refresh would duplicate every card and task row.
        cardContainer.removeAllViews();
        taskContainer.removeAllViews();
        showCardInfo(model);
    }

}
