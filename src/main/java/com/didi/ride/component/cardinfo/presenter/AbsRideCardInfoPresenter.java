/*
 * Presents ride cards and reward tasks on the unlock-confirm panel, and handles task enrolment,
 * reward claims, a task pop-up and the ebike unlock that pop-up can start. bindCardInfo turns the
 * cards and tasks responses into a CardInfoModel for the view. It also resets exposure flags and
 * posts visibility checks. Those checks run again each time the panel's checked state turns true.
 * User actions reach receiveTask and receiveReward through the model's TaskListener. Both send KOP
 * requests and then call refreshCards, which re-fetches with the stored cardTaskReq and resets the
 * view. Subclasses supply bundle data in onAdd, and the screen-bottom offset used by the
 * visibility checks.
 */
package com.didi.ride.component.cardinfo.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.biz.unlock.UnlockViewModel;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.bike.ebike.biz.unlock.model.UnlockMessage;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.result.Result2;
import com.didi.bike.ebike.data.unlock.UnlockRequestInfo;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.bike.utils.FormatUtils;
import com.didi.ride.R;
import com.didi.ride.base.BaseComponentPresenter;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideRetryConfig;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.card.RideGetCardTaskReq;
import com.didi.ride.biz.data.card.RideGetCardTaskResp;
import com.didi.ride.biz.data.card.RideGetRideCardsResult;
import com.didi.ride.biz.data.card.RideGoodsInfoResult;
import com.didi.ride.biz.data.card.RideReceiveRewardReq;
import com.didi.ride.biz.data.card.RideReceiveRewardResp;
import com.didi.ride.biz.data.card.RideReceiveTaskReq;
import com.didi.ride.biz.data.card.RideReceiveTaskResp;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.RideXPanelViewModel;
import com.didi.ride.component.cardinfo.model.CardInfo;
import com.didi.ride.component.cardinfo.model.CardInfoModel;
import com.didi.ride.component.cardinfo.view.CardInfoView2;
import com.didi.ride.ui.widget.card.VehicleCategoryCard;
import com.didi.ride.util.RideLog;
import com.didi.ride.util.RideNavigator;
import com.didi.ride.util.RideUtil;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.collection.CollectionUtils;
import com.didi.sdk.view.dialog.FreeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the card presenters; subclasses must call super.onAdd before bindCardInfo so the bundle
 * fields are already filled when the model and listeners are built.
 */
public abstract class AbsRideCardInfoPresenter extends BaseComponentPresenter<CardInfoView2> {

    /**
     * Request re-sent by refreshCards and source of the model's status; when the bundle lacks it,
     * refreshes do nothing and status stays unset.
     */
    protected RideGetCardTaskReq cardTaskReq;

    /**
     * bikeNumber and inputCode are only handed on to the redirect page when an unlock fails or
     * reports an error tip.
     */
    private String bikeNumber;
    private String inputCode;
    /**
     * Unlock input for observeUnlockResult; when null the pop-up's unlock button just closes the
     * dialog.
     */
    private ReadyUnlockModel readyUnlockModel;
    /**
     * Compared with "ebike" in showTaskDialog; any other value, including null, suppresses the
     * task pop-up.
     */
    private String bizType;

    private UnlockViewModel unlockViewModel;

    /**
     * Set by the posted check in traceCardShow once the title view is fully visible, so the module
     * exposure is reported once per binding.
     */
    private boolean cardShown;
    /**
     * Kept so the panel-expansion observer can retry exposure traces against the latest bound
     * cards.
     */
    private RideGetRideCardsResult cardsResult;
    /**
     * One flag per card view, indexed like mView.getCardViews(); reset in bindCardInfo so
     * each item's exposure is reported at most once per binding.
     */
    private final List<Boolean> itemTraced = new ArrayList<>();
    /**
     * Read by taskTraceRunnable when it fires later, so it must be assigned before the runnable is
     * posted.
     */
    private RideGetCardTaskResp.Tasks tasksResult;

    /**
     * Held in a field because the pop-up's click callbacks dismiss it after it has been built.
     */
    private FreeDialog dialog;

    public AbsRideCardInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        if (bundle != null) {
            cardTaskReq = (RideGetCardTaskReq) bundle.getSerializable("key_ride_cards_req_data");
            bikeNumber = bundle.getString("key_number", "");
            inputCode = bundle.getString("key_input_code", "");
            readyUnlockModel = (ReadyUnlockModel) bundle.getSerializable("key_bundle_unlock_data");
            bizType = bundle.getString("key_biz_type");
        }
    }

    // 通知XPanel展示
    protected void notifyPanelReady() {
        RideXPanelViewModel viewModel = ViewModelHelper.getViewModel(getHostActivity(), RideXPanelViewModel.class);
        // postValue hands the value to observers on the main thread later, so this works from any
        // thread.
        viewModel.getPanelShowData().postValue(true);
    }

    /**
     * The view must be filled first, because getCardViews is read right after to size itemTraced
     * to the new card views. Tracing and panel observation follow.
     */
    protected void bindCardInfo(@Nullable RideGetRideCardsResult cardsResp,
                                @Nullable RideGetCardTaskResp.Tasks tasksResp,
                                @Nullable RideGetCardTaskResp.MemberGrade memberGrade) {
        CardInfoModel cardInfoModel = buildCardModel(cardsResp, tasksResp, memberGrade);

        mView.showCardInfo(cardInfoModel);

        cardsResult = cardsResp;
        // Clearing both markers lets a fresh binding report its exposures again.
        cardShown = false;
        itemTraced.clear();
        final List<View> views = mView.getCardViews();
        if (!CollectionUtils.isEmpty(views)) {
            for (int i = 0; i < views.size(); i++) {
                itemTraced.add(false);
            }
        }
        // These checks are posted and may find nothing visible yet; the panel observer registered
        // below retries them when the panel expands.
        traceCardShow(cardsResp);
        traceCardItemsShow(cardsResp);

        // traceTaskView
        traceConfirmUnlock(tasksResp);
        // Registers a panel observer with the host activity as owner each time this overload runs.
        observePanelVisible(tasksResp);
    }

    private void traceConfirmUnlock(RideGetCardTaskResp.Tasks tasksResp) {
        // Only for source type 1, which is this class's default and is not overridden by either
        // subclass here.
        if (getSourceType() != 1) return;

        // tasktype is 1 when the response has tasks and 0 for a null or task-free response.
        int tasktype = 0;
        if (tasksResp != null && tasksResp.hasTasks()) {
            tasktype = 1;
        }
        RideTrace.createEvent("qj_didi_confirmunlock_sw").add("tasktype", tasktype).report();
        tasksResult = tasksResp;
        // The 500 ms delay gives the task view time to lay out before its position is measured.
        mView.getView().postDelayed(taskTraceRunnable, 500);
    }

    /**
     * Overload for callers without member-grade data; passes null for it.
     */
    protected void bindCardInfo(@Nullable RideGetRideCardsResult cardsResp, @Nullable RideGetCardTaskResp.Tasks tasksResp) {
        bindCardInfo(cardsResp, tasksResp, null);
    }


    /**
     * Maps each goods item to one CardInfo in list order, so a card view's index matches its
     * position in data.list. With no cards the model still carries tasks and member grade, and
     * gets a listener whose card callbacks do nothing.
     */
    private CardInfoModel buildCardModel(RideGetRideCardsResult data, RideGetCardTaskResp.Tasks tasksResp, RideGetCardTaskResp.MemberGrade memberGrade) {
        List<CardInfo> list = new ArrayList<>();
        CardInfoModel model = new CardInfoModel();
        model.tasks = tasksResp;
        model.memberGrade = memberGrade;
        if (data != null && !CollectionUtils.isEmpty(data.list)) {
            for (RideGoodsInfoResult item : data.list) {
                CardInfo info = new CardInfo();
                info.title = item.name;
                // The discount amount, formatted from cents, is the main figure. For example,
                // price 1000 with discount 800 also fills subtitle and the original-price text.
                // Price 800 with discount 800 leaves both unset.
                info.cardNo = FormatUtils.formatCentsToYuanStrip(item.discount);
                if (item.price != item.discount) {
                    info.subtitle = item.pricePrefix;
                    info.cardType = context.getString(R.string.ride_yuan_format,
                            FormatUtils.formatCentsToYuanStrip(item.price));
                }
                if (!CollectionUtils.isEmpty(item.tags)) {
                    // Only the first tag is shown.
                    info.cardTip = item.tags.get(0).title;
                }
                list.add(info);
            }
            model.cardName = data.tip;
            // bound is true only when a more-cards link exists.
            model.bound = !TextUtils.isEmpty(data.moreUrl);
            model.cardInfos = list;
            // The listener captures data, so clicks use the response this model was built from,
            // not a later one.
            model.detail = new CardInfoView2.TaskListener() {
                @Override
                public void onStart() { // 跳转用车卡页面
                    RideNavigator.openUrl(context, data.moreUrl);
                    traceMoreClick(data);
                }

                @Override
                public void onResult(int position) { // 跳转用车卡详情页
                    // Guards against a position outside the list; such clicks are ignored.
                    if (!CollectionUtils.isEmpty(data.list) && position < data.list.size()) {
                        RideGoodsInfoResult goodsInfo = data.list.get(position);
                        RideNavigator.openUrl(context, goodsInfo.jumpUrl);
                        // frame is 1-based, so position 0 is reported as frame 1.
                        RideTrace.createEvent("qj_didi_card_ck")
                                .add("status", data.userCardStatus)
                                .add("card_id", goodsInfo.spuId)
                                .add("platform_card_id", goodsInfo.ext != null ? goodsInfo.ext.batchId : "")
                                .add("frame", position + 1)
                                .report();
                    }
                }

                @Override
                public void requestReceive(CardInfoView2.TaskRequest request, CardInfoView2.ReceiveCallback callback) {
                    receiveTask(request, callback);
                }

                @Override
                public void requestReward(CardInfoView2.TaskRequest request, CardInfoView2.RewardCallback callback) {
                    receiveReward(request, callback);
                }
            };
        } else {
            // Card clicks are no-ops without card data, but task enrolment and reward claims still
            // work.
            model.detail = new CardInfoView2.TaskListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(int position) {
                }

                @Override
                public void requestReceive(CardInfoView2.TaskRequest request, CardInfoView2.ReceiveCallback callback) {
                    receiveTask(request, callback);
                }

                @Override
                public void requestReward(CardInfoView2.TaskRequest request, CardInfoView2.RewardCallback callback) {
                    receiveReward(request, callback);
                }
            };
        }
        // status comes from the request's bizId and stays unset without a request.
        if (cardTaskReq != null) {
            model.status = cardTaskReq.bizId;
        }
        return model;
    }

    protected void traceMoreClick(RideGetRideCardsResult data) {
        RideTrace.createEvent("qj_didi_cardmodel_more_ck")
                .add("status", data.userCardStatus)
                .report();
    }

    /**
     * Calls extCallback.onStart before sending. On success it reports 0, may show the pop-up and
     * refreshes silently. On failure it shows a toast and passes the server code through.
     */
    private void receiveTask(final CardInfoView2.TaskRequest request, final CardInfoView2.ReceiveCallback extCallback) {
        RideReceiveTaskReq req = new RideReceiveTaskReq();
        req.taskId = request.campaignId;
        // City comes from the current location service at the time of the request.
        req.cityId = BizServices.getLocation().getLocationInfo().cityId;
        req.source = RideRetryConfig.BizCodeHelper.getBizCode(getSourceType());
        if (extCallback != null) {
            extCallback.onStart();
        }
        BizServices.getKop().request(req, new KopCallback<RideReceiveTaskResp>() {
            @Override
            public void onSuccess(RideReceiveTaskResp data) {
                if (extCallback != null) {
                    extCallback.onResult(0);
                }
                showTaskDialog(request, data);
                // Refresh without the loading overlay, since no overlay was shown for enrolment.
                refreshCards(false);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // Falls back to the generic receive-failure string when the server sends no
                // message.
                showInfoToast(getReceiveErrorText(errorMsg));
                if (extCallback != null) {
                    extCallback.onResult(code);
                }
            }
        });
    }

    /**
     * Shows a pop-up only for the ebike business when the response asks for one. Its three buttons
     * open the category web page, start an unlock or close, each dismissing the dialog. Every
     * other case does nothing.
     */
    public void showTaskDialog(CardInfoView2.TaskRequest request, final RideReceiveTaskResp resp) {
        if ("ebike".equals(bizType) && resp.needShowDialog()) {
            VehicleCategoryCard card = new VehicleCategoryCard(resp.vehicleCategoryInfo.vehicleCategoryImg, context)
                    .setListener(new VehicleCategoryCard.VehicleCategoryListener() {
                        @Override
                        public void onImageClick() {
                            WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                            params.url = resp.vehicleCategoryInfo.vehicleCategoryJumpUrl;
                            params.showRefresh = false;
                            params.showClose = false;

                            WebViewService2 webViewService = BizServices.getWebView();
                            webViewService.open(context, params);
                            // The dialog is dismissed after the web page is opened;
                            // state-loss-tolerant dismissal allows this after onSaveInstanceState.
                            dialog.dismissAllowingStateLoss();
                        }

                        @Override
                        public void onUnlockClick() {
                            RideTrace.createEvent("qj_didi_fcxtaskpopup_unlockconfirm_ck")
                                    .add("pub_qj_channel", RideUtil.isSpecialChannel() ? 5 : 4)
                                    .add("task_id", request.campaignId)
                                    .add("task_childid", request.taskId)
                                    .add("enter_origin", 3)
                                    .report();
                            dialog.dismissAllowingStateLoss();
                            // Unlock starts only after the pop-up is gone, so result navigation is
                            // not layered over it.
                            observeUnlockResult();
                        }

                        @Override
                        public void onCloseClick() {
                            RideTrace.createEvent("qj_didi_fcxtaskpopup_close_ck")
                                    .add("task_id", request.campaignId)
                                    .add("task_childid", request.taskId)
                                    .add("pub_qj_channel", RideUtil.isSpecialChannel() ? 5 : 4)
                                    .add("enter_origin", 3)
                                    .report();
                            dialog.dismissAllowingStateLoss();
                        }
                    });
            // Not cancelable by back or outside touch, so one of the three buttons must close it.
            this.dialog = new FreeDialog.Builder(context)
                    .setContentView(card.getRootView())
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setBackground(new ColorDrawable(0))
                    .build();
            showDialog(new FreeDialogInfo(1, dialog));
            // Exposure is reported right after the dialog is handed to showDialog.
            RideTrace.createEvent("qj_didi_fcxtaskpopup_sw")
                    .add("task_id", request.campaignId)
                    .add("task_childid", request.taskId)
                    .add("pub_qj_channel", RideUtil.isSpecialChannel() ? 5 : 4)
                    .add("enter_origin", 3)
                    .report();
        }
    }

    /**
     * Lazily fetches the activity-scoped UnlockViewModel, so repeated unlocks reuse one instance.
     */
    private UnlockViewModel getUnlockViewModel() {
        // The same instance is reused on later calls.
        if (unlockViewModel == null) {
            unlockViewModel = ViewModelHelper.getViewModel(getHostActivity(), UnlockViewModel.class);
        }
        return unlockViewModel;
    }

    // 发起解锁，成功跳转解锁页，失败返回redirect页面
    private void observeUnlockResult() {
        // Without the bundle's unlock data there is no bike to unlock.
        if (readyUnlockModel == null) return;
        UnlockViewModel vm = getUnlockViewModel();

        // All three observers are registered before startUnlock so no result is delivered before
        // someone listens; they follow getLifecycleOwner's lifecycle.
        vm.getUnlockSuccess().addObserver(getLifecycleOwner(), new Observer<UnlockRequestInfo>() {
            public void onChanged(@Nullable UnlockRequestInfo data) {

                if (data != null) {
                    // Records the city and marks the last order as ebike, with biz type 2, before
                    // opening the unlock page.
                    BHOrderManager.getInstance().setCityExtId(readyUnlockModel.cityExtId);
                    HtwHelper.setLastOrderType("ebike", context);
                    RideOrderManager.getInstance().setBizType(2);

                    Bundle extraData = new Bundle();
                    if (readyUnlockModel != null) {
                        extraData.putString("company_name", readyUnlockModel.companyName);
                        extraData.putInt("company_id", readyUnlockModel.companyId);
                        extraData.putBoolean("company_is_join", readyUnlockModel.isJoinCompany);
                    }
                    RideRouter.getInstance().startPage(getBusinessContext(),
                            "ride_unlock", extraData);
                }

            }
        });
        vm.getUnlockFailure().addObserver(getLifecycleOwner(), new Observer<Result2>() {
            public void onChanged(@Nullable Result2 data) {

                // Error type 2 carries the server code and message; the current page is popped
                // before the redirect page opens.
                Bundle bundle = new Bundle();
                bundle.putInt("key_error_type", 2);
                bundle.putInt("key_error_result_code", data.code);
                bundle.putString("key_error_result_msg", data.message);
                RideRouter.goBack(getPageContext());
                HtwHelper.openRideRedirect(getBusinessContext(),
                        bikeNumber, inputCode, bundle);

            }
        });
        vm.getErrorTip().addObserver(getLifecycleOwner(), new Observer<UnlockMessage>() {
            public void onChanged(@Nullable UnlockMessage message) {

                // Error type 1 carries the unavailability title and description instead of a code.
                Bundle bundle = new Bundle();
                bundle.putInt("key_error_type", 1);
                bundle.putString("key_unavailable_describe", message.statusDesc);
                bundle.putString("key_unavailable_title", message.statusTitle);
                RideRouter.goBack(getPageContext());
                HtwHelper.openRideRedirect(getBusinessContext(),
                        bikeNumber, inputCode, bundle);

            }
        });
        vm.startUnlock(context, readyUnlockModel);

        // discount and coupon are 1 when their texts are non-empty and 0 otherwise.
        EbikeTrace.create("ebike_p_scanResult_confirm_ck")
                .put("ebike_number", readyUnlockModel.bikeId)
                .add("ebike_percentage", readyUnlockModel.battery)
                .add("ebike_endurance", readyUnlockModel.endurance)
                .add("discount", TextUtils.isEmpty(readyUnlockModel.startDiscountFee) ? 0 : 1)
                .add("coupon", TextUtils.isEmpty(readyUnlockModel.promotionText) ? 0 : 1)
                .add("sw_type", 1)
                .add("btn_channel", 1)
                .add("case", readyUnlockModel.popupWindow)
                .report(context);

    }

    /**
     * Re-fetches cards and tasks with the stored request and hands the rebuilt model to
     * resetCardInfo. Unlike bindCardInfo, it leaves exposure flags, cardsResult and panel
     * observers untouched. The loading overlay is shown and hidden only when showLoading is true.
     */
    private void refreshCards(final boolean showLoading) {
        if (cardTaskReq == null) {
            return;
        }
        if (showLoading) {
            showLoading();
        }
        BizServices.getKop().request(cardTaskReq, new KopCallback<RideGetCardTaskResp>() {
            @Override
            public void onSuccess(RideGetCardTaskResp data) {
                // Only the first cards and tasks entries are used; the upcoming-upgrade context
                // fills the member-grade slot.
                RideGetRideCardsResult cardsResp = data.getFirstCardsResp();
                RideGetCardTaskResp.Tasks tasksResp = data.getFirstTasksResp();
                CardInfoModel cardInfoModel = buildCardModel(cardsResp, tasksResp, data.getComingUpgradeDisplayContext());
                if (showLoading) {
                    hideLoading();
                }
                mView.resetCardInfo(cardInfoModel);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if (showLoading) {
                    hideLoading();
                }
                // Unlike the receive paths, this toast shows errorMsg without the fallback text.
                showInfoToast(errorMsg);
            }
        });
    }

    /**
     * Sends the campaign, subtask and period bounds. An OK response reports 0 and reloads with the
     * overlay; a non-OK one is routed through onFailure. A null response returns without any
     * callback.
     */
    private void receiveReward(final CardInfoView2.TaskRequest request, final CardInfoView2.RewardCallback extCallback) {
        RideReceiveRewardReq req = new RideReceiveRewardReq();
        req.campaignId = request.campaignId;
        req.subTaskId = request.taskId;
        req.beginTime = request.periodBeginTime;
        req.endTime = request.periodEndTime;
        req.source = RideRetryConfig.BizCodeHelper.getBizCode(getSourceType());
        if (extCallback != null) {
            extCallback.onStart();
        }
        showLoading();
        BizServices.getKop().request(req, new KopCallback<RideReceiveRewardResp>() {
            @Override
            public void onSuccess(RideReceiveRewardResp data) {
                if (data == null) {
                    return;
                }
                if (data.isOk()) {
                    if (extCallback != null) {
                        extCallback.onResult(0);
                    }
                    refreshCards(true); // 重新拉一下接口，刷新整个界面
                } else {
                    // A non-OK response is treated exactly like a transport failure, using its
                    // code and desc.
                    onFailure(data.code, data.desc);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                showInfoToast(getReceiveErrorText(errorMsg));
                if (extCallback != null) {
                    extCallback.onResult(code);
                }
                hideLoading();
            }

        });
    }

    @NonNull
    private String getReceiveErrorText(String errorMsg) {
        return TextUtils.isEmpty(errorMsg) ? context.getString(R.string.ride_task_reward_receive_fail) : errorMsg;
    }

    private void showLoading() {
        mView.startLoading();
    }

    private void hideLoading() {
        mView.stopLoading();
    }

    /**
     * Skips null results and cards already reported. The check is posted so it runs after the
     * title view's next layout pass.
     */
    private void traceCardShow(final RideGetRideCardsResult result) {
        if (result == null || cardShown) return;
        final View titleView = mView.getTitleView();
        if (titleView == null) return;
        titleView.post(new Runnable() {
            @Override
            public void run() {
                if (isCardVisible(titleView)) {
                    cardShown = true;
                    RideTrace.createEvent("qj_didi_cardmodel_sw").add("status", result.userCardStatus).report();
                }
            }
        });
    }

    /**
     * Posts one half-visibility check per untraced card view. Each view that passes marks its
     * index and reports the goods item at that same index, so views and data.list must line up.
     */
    private void traceCardItemsShow(final RideGetRideCardsResult result) {
        if (result == null || itemTraced.isEmpty()) return;
        final List<View> views = mView.getCardViews();
        if (CollectionUtils.isEmpty(views)) return;
        for (int i = 0; i < views.size(); i++) {
            Boolean isTraced = itemTraced.get(i);
            // A null entry counts as not yet traced.
            if (isTraced == null || !isTraced) {
                final View view = views.get(i);
                // Index copied into a final local so each posted runnable sees its own position.
                final int index = i;
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isHalfVisible(view)) {
                            itemTraced.set(index, true);
                            RideGoodsInfoResult goodsInfo = result.list.get(index);
                            RideTrace.createEvent("qj_didi_card_sw")
                                    .add("status", result.userCardStatus)
                                    .add("card_id", goodsInfo.spuId)
                                    .add("platform_card_id", goodsInfo.ext != null ? goodsInfo.ext.batchId : "")
                                    .add("frame", index + 1)
                                    .report();
                        }
                    }
                });
            }
        }
    }

    /**
     * A single field instance, so reposts from traceTaskViewShow2 reuse the same runnable.
     */
    private final Runnable taskTraceRunnable = new Runnable() {
        @Override
        public void run() {
            traceTaskViewShow2(tasksResult);
        }
    };

    /**
     * Reports task exposure once per task view, using a view tag as the marker. A task counts as
     * shown when its view's vertical middle is at or above the top of the bottom button bar.
     * Otherwise the check is posted again after 500 ms.
     */
    private void traceTaskViewShow2(final RideGetCardTaskResp.Tasks tasksResp) {
        if (tasksResp == null || !tasksResp.hasTasks()) return;
        final View taskView = mView.getView().findViewById(R.id.ride_task_item_view_ly);
        if (taskView != null && taskView.getVisibility() == View.VISIBLE) {


            boolean traced = false;
            try {
                // An unset tag is null, and unboxing it throws; the catch leaves traced false.
                traced = (boolean) taskView.getTag(R.id.ride_unlock_task_view_sw_traced);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RideLog.log("traceTaskViewShow() called, traced===" + traced);
            if (traced) return;

            View container = null;
            // The container is only looked up when the context is an Activity; otherwise nothing
            // is traced.
            if (context instanceof Activity) {
                container = ((Activity) context).findViewById(R.id.ride_unlock_redirect_root_view);
            }
            if (container == null) return;

            // Only tasks with subtasks are checked. Each one is measured against the same task
            // view.
            for (RideGetCardTaskResp.Task task : tasksResp.list) {
                final long taskId = task.id;
                if (task.hasSubTasks()) {
                    final RideGetCardTaskResp.SubTask taskResult = task.subTaskResultList.get(0); // 1个任务可能会拆分成多个子任务，这里默认显示第一个
                    View bottomBtnLayout = container.findViewById(R.id.ride_bottom_btn_container);
                    int taskHeight = taskView.getHeight();
                    // Skips when the bottom bar is absent or the task view has no height yet,
                    // which happens before layout.
                    if (bottomBtnLayout == null || taskHeight == 0) continue;

                    int[] taskY = new int[2];
                    taskView.getLocationOnScreen(taskY);
                    int[] bottomBtnY = new int[2];
                    bottomBtnLayout.getLocationOnScreen(bottomBtnY);
                    // Example: task top at 1500 px with height 200 gives a midpoint of 1600. With
                    // the bar top at 1700 that counts as shown. With the bar top at 1550 it is
                    // checked again after 500 ms.
                    if (taskY[1] + taskHeight / 2 <= bottomBtnY[1]) {
                        // 任务view在默认显示位置
                        mView.traceTaskInfo2("qj_didi_task_sw", taskId, taskResult, tasksResp.list.indexOf(task));
                        // Setting the tag makes later runs return at the traced check.
                        taskView.setTag(R.id.ride_unlock_task_view_sw_traced, true);
                    } else {
                        // 延迟500ms，再检测一遍
                        mView.getView().postDelayed(taskTraceRunnable, 500);
                    }
                }
            }

        }
    }

    // 监听panel展开状态，展开时补充曝光埋点
    private void observePanelVisible(final RideGetCardTaskResp.Tasks tasksResp) {
        // Observes with the host activity as lifecycle owner, so delivery stops when the activity
        // is destroyed.
        RideXPanelViewModel viewModel = ViewModelHelper.getViewModel(getHostActivity(), RideXPanelViewModel.class);
        viewModel.getPanelCheckedData().observe(getHostActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isChecked) {
                // Only an expanded panel retries; cardShown and itemTraced keep already-reported
                // exposures from repeating.
                if (isChecked != null && isChecked) {
                    traceCardShow(cardsResult);
                    traceCardItemsShow(cardsResult);
                }
            }
        });
    }

    /**
     * True when the view is shown and its whole measured height fits above the screen bottom minus
     * getBottomOffset. Example: screen 2000 with offset 258 gives a limit of 1742. Top 1500 plus
     * height 200 ends at 1700, which passes.
     */
    private boolean isCardVisible(View view) {
        if (view == null || !view.isShown()) return false;
        Rect rect = new Rect();
        return view.getGlobalVisibleRect(rect)
                && rect.top + view.getMeasuredHeight() <= SystemUtil.getScreenHeight() - getBottomOffset();
    }

    /**
     * Same test with half the height. Top 1600 with height 200 ends at 1700, which passes a limit
     * of 1742.
     */
    private boolean isHalfVisible(View view) {
        if (view == null || !view.isShown()) return false;
        Rect rect = new Rect();
        return view.getGlobalVisibleRect(rect)
                && rect.top + view.getMeasuredHeight() / 2 <= SystemUtil.getScreenHeight() - getBottomOffset();
    }

    /**
     * Picks the biz code for task and reward requests and gates traceConfirmUnlock.
     */
    protected int getSourceType() {
        return 1;
    }

    /**
     * Pixels hidden at the screen bottom that visibility checks treat as off-screen; subclasses
     * override it.
     */
    protected int getBottomOffset() {
        return 0;
    }

}
