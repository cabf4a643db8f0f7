/*
 * Renders the card-info panel from a RideCardsModel: a member-grade line, task items with action
 * buttons, a tip, a show-more link and purchasable cards, then makes the panel visible. Card and
 * button taps go to the model's listener. Task and reward claims pass a ReqParam and a callback
 * that updates the button when the claim ends. updateView only appends child views, so refreshView
 * empties the card and task containers first. Exposure and click events are sent through
 * RideTrace; task exposure is deferred until after layout so the view can check whether the item
 * is on screen.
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

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.utils.PixUtil;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.card.RideGetCardTaskResp;
import com.didi.ride.component.cardinfo.model.RideCardModel;
import com.didi.ride.component.cardinfo.model.RideCardsModel;
import com.didi.ride.openh5.OpenH5Utils;
import com.didi.ride.util.AppUtil;
import com.didi.ride.util.LogUtils;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class RideCardInfoView implements IRideCardInfoView {

    private final Context mContext;
    private final View mRootView;
    private final TextView mTvTitle;
    private final TextView mTvTips;
    private final TextView mTvMore;
    /**
     * Parent that card item views are added to; start/stopCardsLoading animate its current
     * children.
     */
    private final ViewGroup mVgCard;
    /**
     * Card item views from the latest render, in model order. getCardViewList returns this list
     * itself, so callers see it cleared and refilled on every updateView.
     */
    private final List<View> mCardViewList = new ArrayList<>();
    /**
     * Section wrapping the card list; it is hidden when the model has no cards.
     */
    private ViewGroup mCardsContainer;
    private LinearLayout mTasksContainer;
    private final TextView mDisplayContext;

    /**
     * Tracks whether the card loading animation is running, so start and stop each act once per
     * change.
     */
    private boolean cardsLoading;
    /**
     * Host page code; traceTaskInfoInner maps it to the sw_origin trace value.
     */
    private int mPageID;

    public RideCardInfoView(Context context, ViewGroup parent, int pageID) {
        mContext = context;
        mPageID = pageID;
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_card_info_view, parent, false);
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        mTvTips = (TextView) mRootView.findViewById(R.id.tv_tips);
        mTvMore = (TextView) mRootView.findViewById(R.id.tv_more);
        mVgCard = (ViewGroup) mRootView.findViewById(R.id.vg_card_container);

        // The panel stays hidden until the first updateView with a non-null model.
        mRootView.setVisibility(View.GONE);

        mCardsContainer = (ViewGroup) mRootView.findViewById(R.id.ride_card_container);
        mTasksContainer = (LinearLayout) mRootView.findViewById(R.id.ride_task_container);
        mDisplayContext = (TextView) mRootView.findViewById(R.id.display_context);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public View getTitleView() {
        return mTvTitle;
    }

    @Override
    public List<View> getCardViewList() {
        return mCardViewList;
    }

    @Override
    public void updateView(final RideCardsModel model) {
        // A null model leaves the view untouched, including its visibility.
        if (model == null || mRootView == null) {
            return;
        }
        // The grade line and its exposure trace appear only when upgrade text is present; the
        // trace is sent again on every render that shows the line.
        if (model.displayContext != null && !TextUtils.isEmpty(model.displayContext.comingUpgradeDisplayContext)) {
            mDisplayContext.setText(model.displayContext.comingUpgradeDisplayContext);
            mDisplayContext.setVisibility(View.VISIBLE);
            RideTrace.newBuilder("qj_didi_outside_membership_sw")
                    .addParams("level", model.displayContext.grade)
                    .send();
        } else {
            mDisplayContext.setVisibility(View.GONE);
        }

        // Task items are appended, not replaced; fillTaskViews does not clear the container.
        if (model.tasks != null && model.tasks.hasTasks()) {
            mTasksContainer.setVisibility(View.VISIBLE);
            fillTaskViews(mTasksContainer, model);
        } else {
            mTasksContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.tips)) {
            mTvTips.setText(model.tips);
            mTvTips.setVisibility(View.VISIBLE);
        } else {
            mTvTips.setVisibility(View.GONE);
        }

        // The click handler captures this model, so each render replaces it with the newest
        // model's listener.
        if (model.isShowMore) {
            mTvMore.setVisibility(View.VISIBLE);
            mTvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.listener != null) {
                        model.listener.onClickMore();
                    }
                }
            });
        } else {
            mTvMore.setVisibility(View.GONE);
        }

        // 卡包
        mCardViewList.clear();

        // Only mCardViewList was cleared above; card views already in mVgCard stay until
        // refreshView removes them.
        if (!CollectionUtil.isEmpty(model.cardList)) {
            mCardsContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < model.cardList.size(); i++) {
                // With mVgCard as parent but not attached, the item gets layout params generated
                // by that parent, which the margin step below casts to MarginLayoutParams.
                final ViewGroup view = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.ride_card_item_view, mVgCard, false);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                TextView tvDiscountPrefix = (TextView) view.findViewById(R.id.tv_discount_prefix);
                TextView tvDiscountPrice = (TextView) view.findViewById(R.id.tv_discount_price);
                TextView tvUnit = (TextView) view.findViewById(R.id.tv_unit);
                TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
                TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);

                RideCardModel cardModel = model.cardList.get(i);

                tvName.setText(cardModel.name);
                if (!TextUtils.isEmpty(cardModel.price)) {
                    tvPrice.setText(cardModel.price);
                    tvPrice.setVisibility(View.VISIBLE);
                } else {
                    tvPrice.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(cardModel.discountPrefix)) {
                    tvDiscountPrefix.setText(cardModel.discountPrefix);
                    tvDiscountPrefix.setVisibility(View.VISIBLE);
                } else {
                    tvDiscountPrefix.setVisibility(View.GONE);
                }

                // The unit label is tied to the discounted price and is shown or hidden together
                // with it.
                if (!TextUtils.isEmpty(cardModel.discountPrice)) {
                    tvDiscountPrice.setText(cardModel.discountPrice);
                    tvDiscountPrice.setVisibility(View.VISIBLE);

                    tvUnit.setVisibility(View.VISIBLE);
                } else {
                    tvDiscountPrice.setVisibility(View.GONE);
                    tvUnit.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(cardModel.tag)) {
                    tvTag.setText(cardModel.tag);
                    tvTag.setVisibility(View.VISIBLE);
                } else {
                    tvTag.setVisibility(View.GONE);
                }

                // Copied to a final local so each handler reports its own card position; for
                // example, the third card reports 2.
                final int index = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (model.listener != null) {
                            model.listener.onClickCard(index);
                        }
                    }
                });

                // 除了第一个修改margin-top
                if (i > 0) {
                    // The first card keeps the layout's top margin; each later card gets 6dp,
                    // converted to pixels for the screen density.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

                    layoutParams.topMargin = PixUtil.dip2px(mContext, 6);

                    view.setLayoutParams(layoutParams);
                }

                mVgCard.addView(view);
                mCardViewList.add(view);
            }
        } else {
            mCardsContainer.setVisibility(View.GONE);
        }

        mRootView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one item for each task that has subtasks, skipping the rest, and appends it to vg.
     * The first subtask's status picks the button: 0 claims the task, 1 opens details, 2 claims
     * the reward.
     */
    private void fillTaskViews(LinearLayout vg, final RideCardsModel model) {
        final RideGetCardTaskResp.Tasks tasks = model.tasks;
        final IRideCardInfoView.RideCardInfoViewListener listener = model.listener;

        LayoutInflater inflater = LayoutInflater.from(vg.getContext());

        for (final RideGetCardTaskResp.Task task : tasks.list) {
            final long taskId = task.id;
            if (!task.hasSubTasks()) {
                continue;
            }
            // 我们只显示子任务列表的第一个
            final RideGetCardTaskResp.SubTask subTask = task.subTaskResultList.get(0);
            final View itemView = inflater.inflate(R.layout.ride_task_item_view, vg, false);
            ImageView leftIcon = (ImageView) itemView.findViewById(R.id.ride_task_left_iv);
            // Falls back to a bundled icon when the subtask has no picture URL.
            if (!TextUtils.isEmpty(subTask.subTaskPic)) {
                AmmoxTechService.getImageLoaderService().loadInto(subTask.subTaskPic, 0, leftIcon);
            } else {
                AmmoxTechService.getImageLoaderService().loadInto(R.drawable.ride_task_reward_default_icon, 0, leftIcon);
            }
            TextView titleTv = (TextView) itemView.findViewById(R.id.ride_task_main_title_tv);
            // The main title is parsed as HTML, so any markup in it is rendered rather than shown
            // as text.
            titleTv.setText(Html.fromHtml(subTask.getMainTitle()));
            TextView subTitleTv = (TextView) itemView.findViewById(R.id.ride_task_sub_title_tv);
            String subTitle = subTask.getSubTitle();
            if (!TextUtils.isEmpty(subTitle)) {
                subTitleTv.setText(subTitle);
            } else {
                // Each item is freshly inflated, so only the empty case needs to change
                // visibility.
                subTitleTv.setVisibility(View.GONE);
            }

            final ViewGroup btnContainer = (ViewGroup) itemView.findViewById(R.id.ride_task_btn_container);
            final Button btn = (Button) itemView.findViewById(R.id.ride_task_btn);

            final int status = subTask.status;
            LogUtils.d("create task view, subTask status===" +status);

            // Exposure tracing needs an Activity to look up the unlock redirect screen; with any
            // other Context, no exposure event is sent for this item.
            if (mContext instanceof Activity) {
                final Activity act = (Activity) mContext;
                // Delayed 100 ms so the item has been laid out and has a height and screen
                // position when they are read.
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 在两种情况下接口埋点：1、根本不存在解锁跳转引导页；2、跳转解锁引导页，发现“开始骑行”按钮出现
                        View rootView = act.findViewById(R.id.ride_unlock_redirect_root_view);
                        if (rootView != null) {
                            View bottomContainer = rootView.findViewById(R.id.ride_bottom_btn_container);
                            int height = itemView.getHeight();
                            // If the item is not yet measured or the page has no bottom container,
                            // nothing is traced for this item.
                            if (bottomContainer == null || height == 0) {
                                return;
                            }
                            // Visible means the item's vertical midpoint is at or above the top of
                            // the bottom button bar. For example, an item at y=800 with height 120
                            // has its midpoint at 860, which passes against a bar at y=900 but not
                            // against one at y=850.
                            int[] pos1 = new int[2];
                            itemView.getLocationOnScreen(pos1);

                            int[] pos2 = new int[2];
                            bottomContainer.getLocationOnScreen(pos2);
                            // 判断任务条目是否可见
                            if (pos1[1] + height / 2 <= pos2[1]) {
                                // The frame index is the position in the full task list, counting
                                // tasks skipped for having no subtasks.
                                traceTaskInfo("qj_didi_task_sw", taskId, subTask, tasks.list.indexOf(task));
                                // The tag records that exposure was sent for this item; it is set
                                // only on this on-screen path.
                                itemView.setTag(R.id.ride_unlock_task_view_sw_traced, true);
                            }
                        } else {
                            traceTaskInfo("qj_didi_task_sw", taskId, subTask, tasks.list.indexOf(task));
                        }
                    }
                }, 100);
            }

            // Status 0 keeps the button style from the layout; only the details and reward states
            // restyle it here.
            if (status == 1) {
                btnContainer.setBackgroundResource(R.drawable.ride_task_check_detail_btn_bg);
                btn.setText(R.string.ride_task_check_details);
                btn.setTextColor(0xff655dc6);
            } else if (status == 2) {
                btnContainer.setBackgroundResource(R.drawable.ride_task_reward_btn_bg);
                btn.setText(R.string.ride_task_receive_reward);
            }

            // status is captured when the item is built, so the handler acts on that value. The
            // click trace is sent before the action runs.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, the button does nothing, not even the click trace.
                    if(listener != null) {
                        traceTaskInfo("qj_didi_taskbtn_ck", taskId, subTask, tasks.list.indexOf(task));
                        if (status == 0) { // 领取任务
                            ImageView gifIv = (ImageView) itemView.findViewById(R.id.ride_task_loading_iv);
                            receiveTask(listener, v, gifIv, taskId, subTask.id);
                        } else if (status == 1) { // 查看详情
                            // The detail link is built from the task data, with the model's bizId
                            // passed as a string.
                            checkDetails(tasks.getJumpLink(String.valueOf(model.bizId)));
                        } else if (status == 2) { // 领取奖励
                            receiveReward(listener, btnContainer, btn, task, subTask.id);
                        }
                    }
                }
            });

            vg.addView(itemView);
        }

    }

    /**
     * Sends two events: a summary event whose id depends on the suffix, then the detailed event
     * under eventId itself. Ids ending in _sw map to the exposure summary and any other id maps to
     * the click summary; for example, qj_didi_taskbtn_ck maps to qj_didi_taskmodel_ck.
     */
    @Override
    public void traceTaskInfo(String eventId, long taskId, RideGetCardTaskResp.SubTask subTask, int index) {
        LogUtils.d("RideCardInfoView#traceTaskInfo() called, eventId===" + eventId + ", taskId="+taskId);
        String id = eventId.endsWith("_sw") ? "qj_didi_taskmodel_sw" : "qj_didi_taskmodel_ck";
        RideTrace.newBuilder(id)
                .addParams("task_type", subTask.status) // 任务类型
                .addParams("task_id", taskId)
                .addParams("subtask_id", subTask.id)
                .send();
        traceTaskInfoInner(eventId, taskId, subTask, index);
    }

    /**
     * 任务相关的埋点
     * @param traceId 事件id
     */
    private void traceTaskInfoInner(String traceId, long taskId, RideGetCardTaskResp.SubTask subTask, int index) {
        // Progress is sent as "current,total", so 3 of 5 gives "3,5"; with no progress data,
        // task_node is null.
        String progress = null;
        if(subTask.progressRate != null) {
            progress = subTask.progressRate.currentValue + "," + subTask.progressRate.totalValue;
        }

        int page = 0;
        // 0=其他页，2=开始解锁页，3=计费页
        if (mPageID == 1010) {
            page = 3;
        } else if (mPageID == 2011) {
            page = 2;
        }
        int channel;
        // Channel is 4 when AppUtil.isIndependentApp() is true and 5 otherwise.
        if (AppUtil.isIndependentApp()) {
            channel = 4;
        } else {
            channel = 5;
        }
        RideTrace.newBuilder(traceId)
                .addParams("task_id", taskId)
                .addParams("task_childid", subTask.id)
                .addParams("task_node", progress)
                .addParams("frame", index)
                .addParams("pub_qj_channel", channel)
                .addParams("sw_origin", page)
                .addParams("btn_type", subTask.status)
                .send();
    }

    /**
     * 领取任务
     * @param v 任务按钮
     * @param gifIv loading动画
     * @param taskId 任务id
     * @param subId 子任务id
     */
    private void receiveTask(IRideCardInfoView.RideCardInfoViewListener listener,
                             final View v, final ImageView gifIv, final long taskId, long subId) {
        ReqParam reqParam = new ReqParam();
        reqParam.taskId = taskId;
        reqParam.subTaskId = subId;

        listener.onReceiveTask(reqParam, new IReceiveTask() {
            @Override
            public void onReceiveBegin() {
                LogUtils.d("task receive begin===");
                // INVISIBLE rather than GONE keeps the row layout stable while the loading image
                // plays.
                v.setVisibility(View.INVISIBLE);
                AmmoxTechService.getImageLoaderService().loadInto(R.drawable.ride_task_btn_loading_anim, 0, gifIv);
            }

            @Override
            public void onReceiveEnd(int code) {
                LogUtils.d("task receive end, code===" + code);
                // On failure the button comes back and the loading image is cleared. On success
                // the button stays hidden and the loading image is left as it is.
                if (code != OK) {
                    v.setVisibility(View.VISIBLE);
                    gifIv.setImageBitmap(null);
                }
            }
        });
    }

    /**
     * Opens the link as an H5 page using the view's context.
     */
    private void checkDetails(String url) {
        OpenH5Utils.openH5Url(mContext, url);
    }

    /**
     * 领取奖励
     * @param btnContainer 按钮背景容器
     * @param btn 按钮
     * @param task task entity
     * @param subTaskId 子任务id
     */
    private void receiveReward(IRideCardInfoView.RideCardInfoViewListener listener,
                               final ViewGroup btnContainer, final Button btn, RideGetCardTaskResp.Task task,
                               long subTaskId) {

        ReqParam reqParam = new ReqParam();
        // Unlike task claims, a reward claim identifies the task by taskCampaignId and sends the
        // task's period begin and end times.
        reqParam.taskId = task.taskCampaignId;
        reqParam.subTaskId = subTaskId;
        reqParam.beginTime = task.periodBeginTime;
        reqParam.endTime = task.periodEndTime;

        listener.onReceiveReward(reqParam, new IReceiveReward() {
            @Override
            public void onReceiveBegin() {
                LogUtils.d("reward receive begin===");
            }

            @Override
            public void onReceiveEnd(int code) {
                LogUtils.d("reward receive end, code===" + code);
                // Success turns the button into a static done label and drops its click handler,
                // so the reward cannot be claimed twice from this item. Failure leaves the button
                // clickable.
                if (code == OK) {
                    btnContainer.setBackgroundResource(0);
                    btn.setText(R.string.ride_task_receive_reward_ok);
                    btn.setTextColor(0xfff36660);
                    btn.setOnClickListener(null);
                }
            }
        });
    }

    @Override
    public void startCardsLoading() {
        // Repeated starts are ignored while loading is already on.
        if (cardsLoading) {
            return;
        }

        cardsLoading = true;
        int count = mVgCard.getChildCount();
        // All card spinners share one Animation instance; the linear interpolator keeps the
        // rotation speed constant.
        Animation rotate = AnimationUtils.loadAnimation(mContext, R.anim.ride_cards_loading_rotate);
        rotate.setInterpolator(new LinearInterpolator());
        // Only cards already in mVgCard get the spinner; cards added by a later updateView start
        // without it.
        for (int i = 0; i < count; i++) {
            View itemView = mVgCard.getChildAt(i);
            itemView.findViewById(R.id.ride_card_loading_container).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.ride_card_loading_iv)
                    .startAnimation(rotate);
        }
    }

    @Override
    public void stopCardsLoading() {
        if (!cardsLoading) {
            return;
        }

        cardsLoading = false;

        int count = mVgCard.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mVgCard.getChildAt(i);
            // INVISIBLE keeps the loading container's space in each card.
            itemView.findViewById(R.id.ride_card_loading_container).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.ride_card_loading_iv)
                    .clearAnimation();
        }
    }

    @Override
    public void refreshView(RideCardsModel model) {
        // A null model returns before anything is cleared, so the old content stays.
        if (model == null || mRootView == null) {
            return;
        }
        // Both containers are emptied first because updateView only appends; without this, a
        // second render would show every card and task twice.
        mVgCard.removeAllViews();
        mTasksContainer.removeAllViews();
        updateView(model);
    }
}
