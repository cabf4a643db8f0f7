/*
 * Shows the screen that follows a finished ride: the payment summary, the route on the map, a paid
 * banner, an optional evaluation question, a gift share entry and a fault-report panel. onCreate
 * gets the view models and the map service, and reads the experiment flag. onViewCreated then
 * wires the views, registers LiveData observers and starts the loads, so each piece is drawn when
 * its result arrives. Full-page dialogs are chained: the marketing result may queue a board, then
 * the recommendation result may queue a reward dialog and pops the queue, and closing each dialog
 * pops the next. showType is shared state recording how the fault panel was opened, and it is sent
 * with that panel's analytics events.
 */
package com.quavinex.blackhorse.ui.endservice.bh;

import android.arch.lifecycle.Observer;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.imageloader.FinishBitmapListener;
import com.didi.bike.base.ViewModelGenerator;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.experiment.ExperimentService;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.ride.biz.data.marketing.MarketingConfig;
import com.didi.ride.biz.data.marketing.MarketingConfigInfo;
import com.didi.ride.biz.viewmodel.RideMarketingEndServiceDialogViewModel;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.baseservice.dialog.SimpleDialogListener;
import com.quavinex.blackhorse.baseservice.imageloader.ImageLoaderService;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.didi.bike.services.map.base.BHLatLng;
import com.quavinex.blackhorse.baseservice.map.base.MapOptimalStatusOptions;
import com.quavinex.blackhorse.baseservice.passport.PassportService;
import com.quavinex.blackhorse.baseservice.share.ShareContent;
import com.quavinex.blackhorse.baseservice.share.ShareInfo;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.base.BaseErrorModel;
import com.quavinex.blackhorse.biz.market.FinishMarketActivitiesViewModel;
import com.quavinex.blackhorse.biz.payment.bh.BHPaymentViewModel;
import com.quavinex.blackhorse.biz.recommend.RecommendViewModel;
import com.quavinex.blackhorse.biz.report.FaultReportModel;
import com.quavinex.blackhorse.biz.report.ReportFaultViewModel;
import com.quavinex.blackhorse.biz.report.ReportedInfo;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.biz.utils.FormatUtil;
import com.quavinex.blackhorse.data.guideevaluate.GuideEvaluateContent;
import com.quavinex.blackhorse.data.guideevaluate.PassengerEvaluateLable;
import com.didi.bike.ebike.data.marker.MarkerData;
import com.quavinex.blackhorse.data.market.MarketingConfigData;
import com.didi.bike.ebike.data.market.TriggerGiftData;
import com.quavinex.blackhorse.data.recommend.RecommendFirstOrder;
import com.quavinex.blackhorse.data.report.FaultDesc;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.SavedInstanceFragment;
import com.quavinex.blackhorse.ui.endservice.dialog.MarketingBoardDialog;
import com.quavinex.blackhorse.ui.endservice.dialog.RecommendRewardDialog;
import com.quavinex.blackhorse.ui.home.dialog.FullPageDialogData;
import com.quavinex.blackhorse.ui.map.SingleMarkerAdapter;
import com.quavinex.blackhorse.ui.payment.dialog.ShareDialog;
import com.quavinex.blackhorse.ui.webview.WebUrls;
import com.quavinex.blackhorse.ui.widgets.guideevaluate.GuideContentOnClickListener;
import com.quavinex.blackhorse.ui.widgets.guideevaluate.GuideEvaluateView;
import com.quavinex.blackhorse.ui.widgets.keyboard.KeyboardHeightObserver;
import com.quavinex.blackhorse.ui.widgets.keyboard.KeyboardHeightProvider;
import com.quavinex.blackhorse.ui.widgets.pay.PaymentInfoView;
import com.quavinex.blackhorse.ui.widgets.report.FaultReportView;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.quavinex.blackhorse.utils.FastClickUtil;
import com.didi.bike.utils.SpanUtil;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Registered with the service-provider annotation as a Fragment under this alias.
 */
@ServiceProvider(value = Fragment.class, alias = "ride_end_service_qing_ju_bh")
public class BHFinishFragment extends SavedInstanceFragment {
    private static final String TAG = "BHFinishFragment";
    /**
     * The two values stored in showType and reported as show_type: 1 when the panel pops up by
     * itself after payment, 2 when the user opens it.
     */
    private static int MODE_AUTO = 1;
    private static int MODE_MANUAL = 2;

    private BHPaymentViewModel paymentViewModel;

    private PaymentInfoView paymentInfoView;
    private FaultReportView faultReportView;
    private TitleBar titleBar;
    private MapService mapService;
    private LinearLayout bottomLayout;
    private LinearLayout feeDoubtLayout;
    private View reportFaultLayout;
    private View sharePacketLayout;
    private ImageView marketLayout;
    private ReportFaultViewModel reportFaultViewModel;

    private DialogInterface progressDialog;

    private KeyboardHeightProvider keyboardHeightProvider;
    private FinishMarketActivitiesViewModel finishMarketActivitiesViewModel;
    private GuideEvaluateView guideEvaluateView;
    /**
     * Read once in onCreate. When true, the evaluation question is loaded, the fault entry opens a
     * web form instead of the in-page panel, and the automatic fault popup is skipped.
     */
    private boolean showGuideEvaluate;

    /**
     * Stays 0 until showFaultReport sets it to one of the two mode values.
     */
    private int showType;

    // Pending full-page dialogs, shown one after another as each one is closed
    private Deque<DialogViewProvider> dialogQueue = new ArrayDeque<>();

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_finish;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view models are created here, before onViewCreated registers observers on them.
        paymentViewModel = getViewModel(BHPaymentViewModel.class);
        reportFaultViewModel = getViewModel(ReportFaultViewModel.class);
        finishMarketActivitiesViewModel = getViewModel(FinishMarketActivitiesViewModel.class);
        mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);

        ExperimentService experimentService = ServiceManager.getInstance().getService(getContext(), ExperimentService.class);
        // Read only here, so a change to the flag while the page is open is not picked up.
        showGuideEvaluate = experimentService.isEnabled("hm_show_guide_evaluate");
    }

    @Override
    public boolean onBackPressed() {
        // Goes back to home and returns true, so the default back handling does not run as well.
        returnFromFinish();
        return true;
    }

    @Override
    public void onLeave() {
        super.onLeave();

        // Resets the map when the page is left; onDestroyView also releases the map service.
        mapService.reset();
    }

    private void returnFromFinish() {
        Bundle bundle = new Bundle();
        // Tells the home page that it was opened from this page.
        bundle.putBoolean("key_return_from_finish", true);
        BizRouter.getHomeRouter().open(bundle);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar = findView(R.id.title_bar);
        titleBar.setTitle(R.string.bh_endservice_fragment_title);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                // The left title button behaves exactly like the system back key.
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });

        paymentInfoView = findView(R.id.pay_info_view);

        marketLayout = findView(R.id.market_layout);
        guideEvaluateView = findView(R.id.guide_evaluate_layout);

        marketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays empty when there is no banner or it has no link, so the click event is
                // still sent but with an empty bizContent.
                String action = "";
                // Reads the banner value currently held by the LiveData, which is the one last
                // drawn by the observer below.
                MarketingConfigData.PaidBanner paidMarketInfo = finishMarketActivitiesViewModel.getPaidBanner().getValue();
                if (paidMarketInfo != null && !TextUtils.isEmpty(paidMarketInfo.jumpLink)) {
                    openUrl(paidMarketInfo.jumpLink);
                    action = paidMarketInfo.getBizContent();
                }
                AnalysisUtil.event("bicy_p_pay_over_banner_ck")
                        .add("bizContent", action).send(getContext());
            }
        });
        finishMarketActivitiesViewModel.getPaidBanner().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object paidMarkings) {
                showPaidBanner((MarketingConfigData.PaidBanner) paidMarkings);
            }
            public void showPaidBanner(@Nullable MarketingConfigData.PaidBanner paidMarketingInfo) {
                // The banner is shown only when it has an image URL; any other value, including
                // null, hides the view again.
                if (paidMarketingInfo != null && !TextUtils.isEmpty(paidMarketingInfo.img)) {
                    AnalysisUtil.event("bicy_p_pay_over_banner_sw")
                            .add("bizContent", paidMarketingInfo.getBizContent()).send(getContext());

                    ImageLoaderService loaderService = ServiceManager.getInstance().getService(getContext(), ImageLoaderService.class);
                    loaderService.loadImage(paidMarketingInfo.img, 0, marketLayout);
                    marketLayout.setVisibility(View.VISIBLE);
                } else {
                    marketLayout.setVisibility(View.GONE);
                }
            }
        });

        finishMarketActivitiesViewModel.getGuideEvaluateContent().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object guideEvaluateContent) {
                showGuideContent((GuideEvaluateContent) guideEvaluateContent);
            }

            public void showGuideContent(@Nullable final GuideEvaluateContent content) {
                // A null content leaves the evaluation view at its layout default.
                if (content != null) {
                    if (content.isAlreadyEvaluated()) {
                        // An answered question shows only the first label as the result, so it
                        // needs at least one label; with none, nothing is shown.
                        if (content.labels != null && content.labels.size() >= 1) {
                            guideEvaluateView.setVisibility(View.VISIBLE);
                            final PassengerEvaluateLable label = content.labels.get(0);
                            // A label type of 1 picks the good icon, and any other type picks the
                            // bad one.
                            guideEvaluateView.showResult(content.title, (label.type == 1 ? R.drawable.bh_guide_evaluate_good : R.drawable.bh_guide_evaluate_bad), label.name);
                        }
                    } else {
                        // An open question needs two labels: the first goes on the left and the
                        // second on the right, and any further labels are ignored.
                        if (content.labels != null && content.labels.size() >= 2) {
                            guideEvaluateView.setVisibility(View.VISIBLE);

                            AnalysisUtil.event("bicy_p_pay_questionbased_evaluate_sw").
                                    add("order_id", BHOrderManager.getInstance().getOrderId()).
                                    add("question_id", content.questionId).
                                    add("uid", ServiceManager.getInstance().getService(getContext(), PassportService.class).getUid()).
                                    add("city_id", ServiceManager.getInstance().getService(getContext(), MapService.class).getLocationInfo().cityId).
                                    send(getContext());

                            final PassengerEvaluateLable leftLabel = content.labels.get(0);
                            final PassengerEvaluateLable rightLabel = content.labels.get(1);

                            guideEvaluateView.showQuestion(content.title,
                                    (leftLabel.type == 1 ? R.drawable.bh_guide_evaluate_good : R.drawable.bh_guide_evaluate_bad), leftLabel.name,
                                    (rightLabel.type == 1 ? R.drawable.bh_guide_evaluate_good : R.drawable.bh_guide_evaluate_bad), rightLabel.name,
                                    new GuideContentOnClickListener() {
                                        @Override
                                        public void onClick(GuideContentOnClickListener.TYPE type) {
                                            AnalysisUtil.event("bicy_p_pay_questionbased_evaluate_ck").
                                                    add("order_id", BHOrderManager.getInstance().getOrderId()).
                                                    add("question_id", content.questionId).
                                                    add("uid", ServiceManager.getInstance().getService(getContext(), PassportService.class).getUid()).
                                                    add("city_id", ServiceManager.getInstance().getService(getContext(), MapService.class).getLocationInfo().cityId).
                                                    add("type", (type == GuideContentOnClickListener.TYPE.Left ? 1 : 0)).
                                                    send(getContext());

                                            final PassengerEvaluateLable label = (type == GuideContentOnClickListener.TYPE.Left ? leftLabel : rightLabel);
                                            // The chosen label is submitted and the result is
                                            // shown straight away, without waiting for the submit
                                            // to finish or checking whether it succeeded.
                                            finishMarketActivitiesViewModel.submitEvaluate(getContext(), content.questionId, label.id, content.preOrderEvaluateId, content.scene);
                                            guideEvaluateView.showResult(content.title, (label.type == 1 ? R.drawable.bh_guide_evaluate_good : R.drawable.bh_guide_evaluate_bad), label.name);
                                        }
                                    });
                        }
                    }
                }
            }
        });

        // The banner is requested under its config key, and the observer above draws the result.
        finishMarketActivitiesViewModel.loadPaidBanner(getContext(), "bh-ebike-paid-banner");

        if (showGuideEvaluate) {
            finishMarketActivitiesViewModel.loadGuideEvaluate(getContext());
        }

        // Starting the load before observing is fine, because LiveData delivers its latest value
        // to a new observer once the lifecycle is active.
        paymentViewModel.loadOrder();
        paymentViewModel.getOrder().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object bhOrder) {
                handleOrder((BHOrder) bhOrder);
            }

            public void handleOrder(@Nullable BHOrder order) {
                showOrder(order);
            }
        });

        paymentViewModel.getTriggerGift().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object share) {
                handleGift((TriggerGiftData) share);
            }

            public void handleGift(@Nullable TriggerGiftData share) {
                // The gift entry appears only when the gift has a share URL; this observer never
                // hides it again.
                if (share != null && !TextUtils.isEmpty(share.url)) {
                    AnalysisUtil.event("bicy_p_pay_over_bonus_sw").send(getContext());
                    sharePacketLayout.setVisibility(View.VISIBLE);
                    // The gift is also given to the fault panel, whose onGiftClick opens the same
                    // share dialog.
                    faultReportView.setGiftData(share);
                }
            }
        });

        paymentViewModel.loadTriggerGift(getContext());

        feeDoubtLayout = findView(R.id.fee_doubt_layout);
        feeDoubtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisUtil.event("bicy_p_pay_over_feequestion_ck").send(getContext());
                // Builds the fee question URL from the current order id and product id, with an
                // empty second argument and a fixed source code.
                openUrl(WebUrls.getFeeDoubtUrl(BHOrderManager.getInstance().getOrderId(), "", BHOrderManager.getInstance().getProductId(), "app_hmck_xcz"));
            }
        });

        reportFaultLayout = findView(R.id.report_fault_layout);
        reportFaultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisUtil.event("bicy_p_pay_over_breakdown_ck").
                        add("city_id", mapService.getLocationInfo().cityId).
                        send(getContext());

                // With the evaluation flag on, faults are reported on a web page; otherwise the
                // in-page panel opens in manual mode.
                if (showGuideEvaluate) {
                    openUrl(WebUrls.getFaultReportUrl(getContext(), BHOrderManager.getInstance().getOrderId(), BHOrderManager.getInstance().getBikeId(), "broken", 4));
                } else {
                    showFaultReport(MODE_MANUAL);
                }
            }
        });

        sharePacketLayout = findView(R.id.share_packet_layout);
        sharePacketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisUtil.event("bicy_p_pay_over_bonus_ck").send(getContext());
                TriggerGiftData share = paymentViewModel.getTriggerGift().getValue();
                // showShareDialog returns without doing anything if no gift has been loaded yet.
                showShareDialog(share);
            }
        });

        bottomLayout = findView(R.id.bottom_layout);

        faultReportView = findView(R.id.fault_report_view);
        faultReportView.setReportViewListener(new FaultReportView.ReportViewListener() {
            @Override
            public void onClose() {
                AnalysisUtil.event("bicy_p_pay_over_breakClose_ck").
                        add("city_id", mapService.getLocationInfo().cityId).
                        add("show_type", showType).
                        send(getContext());

                faultReportView.hide();
                // The panel can hold typed text, so the keyboard is hidden together with it.
                hideSoftKeyboard();
            }

            @Override
            public void onSubmit(boolean evaluated, List<FaultDesc> selectedList, String content) {
                // Repeated taps under the FAULT_SUBMIT key that FastClickUtil counts as too fast
                // are dropped, so one tap sends one request.
                if (FastClickUtil.isFastClick("FAULT_SUBMIT")) {
                    return;
                }

                AnalysisUtil.event("bicy_p_pay_over_breakConfirm_ck").
                        add("city_id", mapService.getLocationInfo().cityId).
                        add("show_type", showType).
                        add("confirm_type", evaluated ? "1" : "0").
                        send(getContext());

                // The progress dialog is shown only for an evaluated submit. The success and error
                // observers dismiss it only when it exists.
                if (evaluated) {
                    progressDialog = showProgressDialog("");
                }
                reportFaultViewModel.submitFault(getContext(), BHOrderManager.getInstance().getOrderId(), selectedList, content);
            }

            @Override
            public void onGiftClick(TriggerGiftData giftData) {
                AnalysisUtil.event("bicy_p_pay_over_packet_ck").send(getContext());

                faultReportView.hide();
                showShareDialog(giftData);
            }
        });

        reportFaultViewModel.getFaultModel().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object faultReportModel) {
                handleFaultModel((FaultReportModel) faultReportModel);
            }

            public void handleFaultModel(@Nullable FaultReportModel faultModel) {
                // An empty title is replaced with the default title before the model is drawn.
                showReportModel(fillReportTitle(faultModel));
            }
        });

        reportFaultViewModel.getSubmitSuccess().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object faultReportList) {
                onReportSuccess((List<FaultDesc>) faultReportList);
            }

            public void onReportSuccess(@Nullable List<FaultDesc> successList) {
                // progressDialog is only set when onSubmit ran with evaluated true, so it is
                // dismissed and cleared only when present.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                faultReportView.showSubmitSuccess();
            }
        });

        reportFaultViewModel.getSubmitError().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object baseErrorModel) {
                onReportError((BaseErrorModel) baseErrorModel);
            }

            public void onReportError(@Nullable BaseErrorModel baseErrorModel) {
                // As on the success path, progressDialog exists only after an evaluated submit.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                showToast((CharSequence) baseErrorModel.errorMsg);
            }
        });

        reportFaultViewModel.getReportedInfo().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object reportedInfo) {
                handleReportedInfo((ReportedInfo) reportedInfo);
            }

            public void handleReportedInfo(@Nullable ReportedInfo info) {
                // The thanks view is shown either when the info is marked reported and to be
                // shown, or when its status is not a not-reported status; in every other case
                // nothing changes.
                if (info.hasReported && info.needShow) {
                    showReportedInfo(fillReportedThanks(info));
                } else if (!ReportFaultViewModel.isNotReported(info.status)) {
                    showReportedInfo(fillReportedThanks(info));
                }
            }
        });

        reportFaultViewModel.getRefreshEvent().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object needRefresh) {
                // The value is ignored: any event refreshes the panel.
                refreshFaultReport((Boolean) needRefresh);
            }

            public void refreshFaultReport(@Nullable Boolean needRefresh) {
                faultReportView.refresh();
            }
        });

        // The panel pops up by itself only on arrival from payment, with the evaluation flag off
        // and the auto-popup flag on, and it is then tagged as MODE_AUTO.
        if (isFromPayment()) {
            ExperimentService experimentService = ServiceManager.getInstance().getService(getContext(), ExperimentService.class);
            if (!showGuideEvaluate && experimentService.isEnabled("hm_fault_report_auto_popup")) {
                showFaultReport(MODE_AUTO);
            }
        }

        // Starts the dialog chain: marketing config first, then recommendation, then display.
        loadMarketingPopup();

        // The keyboard height provider is created here but started in onShow and closed in
        // onDestroyView.
        setupKeyboardHeightListener();

        AnalysisUtil.event("bicy_p_pay_over_sw")
                .add("business_type", 2)
                .add("order_id", BHOrderManager.getInstance().getOrderId())
                .send(getContext());
    }

    private void showShareDialog(TriggerGiftData share) {
        // A null gift, for example before the gift load has returned, shows no dialog.
        if (share == null) {
            return;
        }

        // The dialog gets the two share entries built from the gift and null as its second
        // argument.
        ShareDialog dialog = new ShareDialog(buildShareList(share), null);
        showDialog(dialog);
    }

    private void setupKeyboardHeightListener() {
        KeyboardHeightObserver observer = new KeyboardHeightObserver() {
            @Override
            public void onKeyboardHeightChanged(int height, int rate) {
                // Passes each keyboard height change on to the fault panel, along with the host
                // activity.
                faultReportView.onKeyboardHeightChanged(getActivity(), height, rate);
            }
        };
        keyboardHeightProvider = new KeyboardHeightProvider(getActivity());
        keyboardHeightProvider.setObserver(observer);
    }

    private void loadRecommendation() {
        // Called only from the marketing observer, so the recommendation request is sent after the
        // marketing result has arrived and the board, if any, is already queued.
        RecommendViewModel recommendViewModel = getViewModel(RecommendViewModel.class);
        recommendViewModel.getFirstOrderLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object recommendFirstOrder) {
                handleRecommend((RecommendFirstOrder) recommendFirstOrder);
            }

            public void handleRecommend(@Nullable RecommendFirstOrder recommendFirstOrder) {
                if (recommendFirstOrder != null) {
                    // A reward dialog is queued only when a first-order result came back.
                    showRecommendDialog(recommendFirstOrder.firstOrderUrl, recommendFirstOrder.shareUrl);
                }
                // Runs even without a result, so a board queued by the marketing step is still
                // shown. Example: with a board and a reward queued, this shows the board, closing
                // the board shows the reward, and closing the reward finds the queue empty.
                showNextDialog();
            }
        });
        recommendViewModel.requestFirstOrder(mapService.getLocationInfo().cityId, BHOrderManager.getInstance().getOrderId());
    }

    private void loadMarketingPopup() {
        RideMarketingEndServiceDialogViewModel endServiceDialogViewModel = ViewModelGenerator.get(this, RideMarketingEndServiceDialogViewModel.class);
        endServiceDialogViewModel.getMarketingConfig().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object marketingConfig) {
                handleMarketingInfo((MarketingConfigInfo<MarketingConfig.EndServiceDialogBoard>) marketingConfig);
            }

            public void handleMarketingInfo(@Nullable MarketingConfigInfo<MarketingConfig.EndServiceDialogBoard> configInfo) {
                // Only a config whose key matches the requested popup key, and whose board has a
                // background image, queues a board.
                if (configInfo != null && !TextUtils.isEmpty(configInfo.key)
                        && TextUtils.equals(configInfo.key, "bh-ebike-paid-popup")) {
                    if (configInfo.data != null && !TextUtils.isEmpty(configInfo.data.backImg)) {
                        showMarketingBoard(configInfo.data);
                    }
                }

                // The recommendation is loaded whatever the marketing result was, including null,
                // so the chain always goes on.
                loadRecommendation();
            }
        });
        endServiceDialogViewModel.loadMarketingConfig("bh-ebike-paid-popup", BHOrderManager.getInstance().getOrderId(), false);
    }

    private void showMarketingBoard(final MarketingConfig.EndServiceDialogBoard board) {
        MarketingBoardDialog dialog = new MarketingBoardDialog(board, new SimpleDialogListener() {
            @Override
            public boolean onConfirm() {
                if (!TextUtils.isEmpty(board.jumpLink)) {
                    openUrl(board.jumpLink);
                }
                AnalysisUtil.event("bicy_afterpay_fullscreen_ck")
                        .add("bizContent", board.getBizContent())
                        .add("biz_type", 2)
                        .send(getContext());
                // Every way out of the board, whether confirm, negative or close, moves on to the
                // next queued dialog.
                showNextDialog();
                return true;
            }

            @Override
            public boolean onNegative() {
                showNextDialog();
                return true;
            }

            @Override
            public void onClose() {
                AnalysisUtil.event("bicy_afterpay_fullscreen_close_ck")
                        .add("bizContent", board.getBizContent())
                        .add("biz_type", 2)
                        .send(getContext());
                showNextDialog();
            }
        });

        // The board can be cancelled, unlike the reward dialog.
        dialog.setCancelable(true);
        // The dialog is only queued here; showNextDialog is what displays it.
        dialogQueue.add(dialog);
    }

    private void showRecommendDialog(final String recommendFirstImg, final String recommendShareUrl) {
        FullPageDialogData dialogData = new FullPageDialogData(recommendFirstImg, true);
        RecommendRewardDialog recommendRewardDialog = new RecommendRewardDialog(dialogData,
                new SimpleDialogListener() {
                    @Override
                    public boolean onConfirm() {
                        AnalysisUtil.event("bicy_p_payover_windown_invite_ck").send(getContext());
                        // The share URL is opened before the chain moves on to the next dialog.
                        openUrl(recommendShareUrl);
                        showNextDialog();
                        return true;
                    }

                    @Override
                    public boolean onNegative() {
                        showNextDialog();
                        return true;
                    }

                    @Override
                    public void onClose() {
                        AnalysisUtil.event("bicy_p_payover_windown_cancel_ck").send(getContext());
                        showNextDialog();
                    }
                });
        // The reward dialog cannot be cancelled, so it is left only through its listener, which
        // keeps the chain going.
        recommendRewardDialog.setCancelable(false);
        dialogQueue.add(recommendRewardDialog);
    }

    private void showNextDialog() {
        if (!dialogQueue.isEmpty()) {
            // Takes the head of the queue, so dialogs appear in the order they were queued.
            final DialogViewProvider provider = dialogQueue.remove();

            if (provider instanceof MarketingBoardDialog) {
                MarketingBoardDialog board = (MarketingBoardDialog) provider;
                final MarketingConfig.EndServiceDialogBoard boardInfo = board.getBoard();

                // Show the board only once its background image has been loaded
                if (boardInfo != null && !TextUtils.isEmpty(boardInfo.backImg)) {
                    // The board is shown from the image load callback, so it appears after its
                    // background has been fetched; the bitmap passed in is not used here.
                    AmmoxTechService.getImageService().loadBitmap(boardInfo.backImg, new FinishBitmapListener() {
                        @Override
                        public void onFinish(Bitmap bitmap) {
                            showDialogView(provider);
                        }
                    });
                } else {
                    showDialogView(provider);
                }

                // Falls back to an empty bizContent when the board has no data.
                String bizContent = boardInfo != null ? boardInfo.getBizContent() : "";

                // The exposure event is sent when the board leaves the queue, which can be before
                // its image has finished loading.
                AnalysisUtil.event("bicy_afterpay_fullscreen_sw")
                        .add("bizContent", bizContent)
                        .add("biz_type", 2)
                        .send(getContext());
            } else {
                showDialogView(provider);
            }
        }
    }

    /**
     * Puts in the default thanks text when the message is empty, according to TextUtil.isEmpty. The
     * argument must not be null despite the annotation, and it is changed in place.
     */
    private ReportedInfo fillReportedThanks(@Nullable ReportedInfo reportedInfo) {
        if (TextUtil.isEmpty(reportedInfo.message)) {
            reportedInfo.message = getString(R.string.bh_endservice_report_success_thanks);
        }
        return reportedInfo;
    }

    /**
     * Same rule as fillReportedThanks, applied to the title: the argument must not be null, and it
     * is changed in place.
     */
    private FaultReportModel fillReportTitle(@Nullable FaultReportModel faultModel) {
        if (TextUtil.isEmpty(faultModel.title)) {
            faultModel.title = getString(R.string.bh_endservice_report_default_title);
        }
        return faultModel;
    }

    private void showFaultReport(int showType) {
        // The automatic popup from onViewCreated goes through the same fast-click guard as a tap.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        // Stored before anything is drawn, so every panel event, including those fired by the
        // observers later, carries this mode.
        this.showType = showType;

        faultReportView.show();
        // With the data already loaded, the panel is drawn from the cached model. Otherwise it
        // shows loading and requests the data, and the fault-model and reported-info observers
        // draw the result when it arrives.
        if (reportFaultViewModel.isDataReady()) {
            TriggerGiftData share = paymentViewModel.getTriggerGift().getValue();
            // Here the gift is passed only when it has a non-zero order id. The gift observer
            // checks for a share URL instead.
            if (share != null && share.orderId != 0) {
                faultReportView.setGiftData(share);
            }

            // An order that has already been reported shows its thanks view instead of the report
            // form.
            if (reportFaultViewModel.hasReported()) {
                showReportedInfo(reportFaultViewModel.getReportedInfo().getValue());
            } else {
                showReportModel(reportFaultViewModel.getCachedFaultModel());
            }
        } else {
            faultReportView.showLoading();
            reportFaultViewModel.loadFaultReport(getContext(), mapService.getLocationInfo().cityId, BHOrderManager.getInstance().getOrderId());
        }
    }

    private void showReportModel(FaultReportModel faultModel) {
        trackBreakdownSwitch(false);
        faultReportView.setFaultModel(faultModel);
    }

    private void showReportedInfo(ReportedInfo reportedInfo) {
        trackBreakdownSwitch(true);
        faultReportView.setReportedInfo(reportedInfo);
    }

    /**
     * done_type is 1 for the already-reported view and 0 for the report form.
     */
    private void trackBreakdownSwitch(boolean reported) {
        AnalysisUtil.event("bicy_p_pay_over_breakdown_sw")
                .add("city_id", mapService.getLocationInfo().cityId)
                .add("show_type", showType)
                .add("done_type", reported ? 1 : 0)
                .send(getContext());
    }

    /**
     * Joins the fault names with commas and drops the trailing comma, so A and B give "A,B". The
     * list must hold at least one entry: on an empty list deleteCharAt(-1) throws.
     */
    private CharSequence buildFaultText(List<FaultDesc> reportedList) {
        StringBuffer reportedBuffer = new StringBuffer();
        for (FaultDesc fault : reportedList) {
            reportedBuffer.append(fault.name);
            reportedBuffer.append(',');
        }
        reportedBuffer.deleteCharAt(reportedBuffer.length() - 1);
        // The joined names are put into the reported-fault format string, and the result is passed
        // to SpanUtil.highlight with the bh_color_999999 color.
        return SpanUtil.highlight(getString(R.string.bh_endservice_reported_fault_format, reportedBuffer.toString()),
                getResources().getColor(com.quavinex.blackhorse.biz.R.color.bh_color_999999));
    }

    @Override
    public void onShow() {
        super.onShow();
        // Started on every show, paired with the close in onDestroyView.
        keyboardHeightProvider.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        keyboardHeightProvider.close();
        mapService.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.info(TAG, "onDestroy is called");
    }

    @Override
    public void onHide() {
        super.onHide();
        LogHelper.info(TAG, "onHide is called");
    }

    private void showOrder(BHOrder order) {
        // A null order, for example before the load returns, leaves the summary and the map
        // untouched.
        if (order != null) {
            // The markers are placed before the route is drawn and the camera is moved.
            showRoutePoints(new BHLatLng(order.startLat, order.startLng), new BHLatLng(order.endLat, order.endLng));
            fitMapToOrder();

            paymentInfoView.setRideInfo(FormatUtil.formatRideInfo(getContext(), order.ridingDistance, order.feeTime), order.bikeId);

            BHState state = order.getState();
            // A Closed order gets the closed title, and every other state gets the paid title.
            String title = state == BHState.Closed ? getString(R.string.bh_payment_fragment_close)
                    : getString(R.string.bh_payment_fragment_payed);
            paymentInfoView.setPayInfo(title, FormatUtil.formatCost(order.cost));
        }
    }

    private void showRoutePoints(BHLatLng startPoint, BHLatLng endPoint) {
        // Each point is checked on its own, so an invalid start or end point just leaves out that
        // one marker.
        if (!MapUtil.hasInvalidPoint(new BHLatLng[]{startPoint})) {
            MarkerData startMarker = new MarkerData(startPoint.latitude, startPoint.longitude,
                    "tag_payment_start" + hashCode());
            mapService.showMarker(new SingleMarkerAdapter(R.drawable.bh_map_startpoint, startMarker) {
                @Override
                public int getZIndex() {
                    // The end marker's z-index of 95 is above this 93, so the end marker is drawn
                    // on top when the two overlap.
                    return 93;
                }
            });
        }

        if (!MapUtil.hasInvalidPoint(new BHLatLng[]{endPoint})) {
            MarkerData endMarker = new MarkerData(endPoint.latitude, endPoint.longitude,
                    "tag_payment_end" + hashCode());
            mapService.addMarker(new SingleMarkerAdapter(R.drawable.bh_map_endpoint, endMarker) {
                @Override
                public int getZIndex() {
                    return 95;
                }
            });
        }
    }

    private void fitMapToOrder() {
        mapService.showRoute(paymentViewModel.getRouteLine());
        // The best view is fitted inside the padding built from the title bar and the bottom
        // panel.
        mapService.moveToBestView(paymentViewModel.getBestViewOptions(createBottomPadding()));
    }

    private MapOptimalStatusOptions.Padding createBottomPadding() {
        MapOptimalStatusOptions.Padding padding = new MapOptimalStatusOptions.Padding();
        // Both values come from the current layout in pixels. For example, a title bar ending at
        // 120 and a bottom panel 400 high give top 220 and bottom 500. Before the first layout
        // pass, both are 100.
        padding.top = titleBar.getBottom() + 100;
        padding.bottom = bottomLayout.getHeight() + 100;
        return padding;
    }

    private List<ShareInfo> buildShareList(TriggerGiftData share) {
        ShareContent content = new ShareContent();
        content.url = share.url;
        content.icon = share.icon;
        content.title = share.title;
        content.content = share.content;
        // A non-empty image takes the place of the icon set just above.
        if (!TextUtils.isEmpty(share.image)) {
            content.icon = share.image;
        }
        content.mpSupport = share.mpSupport;
        content.mpPath = share.mpPath;
        content.mpImage = share.mpImage;

        // Two entries, friend then moments, both pointing at the same content object.
        List<ShareInfo> infos = new ArrayList<>();
        ShareInfo wechatFriend = new ShareInfo(R.drawable.bh_share_wechat_friend,
                R.string.bh_share_wechat_friend,
                SharePlatform.WXCHAT_PLATFORM.c(),
                content);
        ShareInfo wechatMoment = new ShareInfo(R.drawable.bh_share_wechat_circle,
                R.string.bh_share_wechat_moment,
                SharePlatform.WXMOMENTS_PLATFORM.c(),
                content);
        infos.add(wechatFriend);
        infos.add(wechatMoment);

        return infos;
    }

    private boolean isFromPayment() {
        Bundle bundle = getArguments();
        // Missing arguments, or a missing key, count as not coming from payment.
        return bundle != null && bundle.getBoolean("key_from_payment", false);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }
}
