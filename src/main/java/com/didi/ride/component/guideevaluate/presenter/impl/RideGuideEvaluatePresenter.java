/*
 * Drives the post-ride evaluation prompt from MarketEvaluateInfo held in a
 * RideEndServiceActivityViewModel. On init it observes that data, checks the bike or e-bike
 * toggle, then either shows a cached value or asks the view model to query one. An unanswered
 * question shows two choices. A click reports the choice and submits it through the view model,
 * then collapses the view to the picked label. An already answered question shows only its first
 * label.
 */
package com.didi.ride.component.guideevaluate.presenter.impl;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.config.toggle.GuideEvaluateFeature;
import com.didi.bike.ebike.biz.config.GuideEvaluateConfig;
import com.didi.bike.ebike.data.market.EvaluateLabel;
import com.didi.bike.ebike.data.market.MarketEvaluateInfo;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.viewmodel.RideEndServiceActivityViewModel;
import com.didi.ride.component.guideevaluate.view.GuideEvaluateView;
import com.didi.ride.component.guideevaluate.view.impl.RideGuideContentOnClickListener;

/**
 * 骑行行程结束后评价引导Presenter，用于评价下单前行程
 */
public class RideGuideEvaluatePresenter extends IPresenter<GuideEvaluateView> {

    /**
     * Obtained in onInit; showEvaluation and the click handler both use it, so onInit must run
     * before any evaluation is shown.
     */
    private RideEndServiceActivityViewModel viewModel;
    /**
     * True for bike, false for e-bike. It selects the feature toggle, the query and submit mode,
     * and the BizId in trace events (1 or 2).
     */
    private boolean isBike;

    public RideGuideEvaluatePresenter(Context context, boolean isBike) {
        super(context);
        this.isBike = isBike;
    }

    @Override
    protected void onInit(Bundle bundle) {
        super.onInit(bundle);
        viewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideEndServiceActivityViewModel.class);
        // The observer is registered before the toggle check, so a value posted later is still
        // shown even when the toggle below is off.
        viewModel.getGuideEvaluate().observe(getLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                dispatchMarketData((MarketEvaluateInfo) o);
            }

            public void dispatchMarketData(MarketEvaluateInfo marketInfo) {
                showEvaluation(marketInfo);
            }
        });
        GuideEvaluateConfig guideConfig = ApolloFeatureLoader.loadFeature(GuideEvaluateConfig.class);
        GuideEvaluateFeature guideFeature = ApolloFeatureLoader.loadFeature(GuideEvaluateFeature.class);
        // Bike reads GuideEvaluateFeature and e-bike reads GuideEvaluateConfig. A null or disabled
        // toggle for the current mode stops here, with no display and no query.
        if (!(isBike && guideFeature != null && guideFeature.isEnabled() || !isBike && guideConfig != null && guideConfig.isEnabled())) {
            return;
        }
        // Reuses an already loaded value instead of querying again, for example when the presenter
        // is created a second time for the same owner.
        if (viewModel.getGuideEvaluate().getValue() != null) {
            showEvaluation(viewModel.getGuideEvaluate().getValue());
        } else {
            // The query result is not returned here; it arrives through the observer registered
            // above.
            viewModel.queryGuideEvaluate(context, isBike);
        }
    }

    private void showEvaluation(MarketEvaluateInfo marketInfo) {
        if (marketInfo == null) {
            return;
        }
        if (marketInfo.isAlreadyEvaluated()) {
            // Needs at least one label and shows only the first; extra labels are ignored.
            if (marketInfo.labels == null || marketInfo.labels.size() < 1) {
                return;
            }
            EvaluateLabel showLabel = marketInfo.labels.get(0);
            // Label type 1 picks the good icon; every other type, including 0, picks the bad one.
            int iconId = showLabel.type == 1 ?
                    R.drawable.ride_guide_evaluate_good : R.drawable.ride_guide_evaluate_bad;
            view.showSingleLabel(marketInfo.title, iconId, showLabel.name);
        } else {
            // An unanswered question needs exactly two labels. With 1 or 3 labels nothing is shown
            // and no exposure event is sent.
            if (marketInfo.labels == null || marketInfo.labels.size() != 2) {
                return;
            }
            // Exposure event, sent each time a two-choice question is displayed.
            RideTrace.createEvent("ebike_p_pay_questionbased_evaluate_sw")
                    .add("BizId", isBike ? 1 : 2)
                    .add("UID", BizServices.getShare().getUid())
                    .add("questionID", marketInfo.questionId)
                    .report();
            final EvaluateLabel leftLabel = marketInfo.labels.get(0);
            final EvaluateLabel rightLabel = marketInfo.labels.get(1);
            int leftIconId = leftLabel.type == 1 ?
                    R.drawable.ride_guide_evaluate_good : R.drawable.ride_guide_evaluate_bad;
            int rightIconId = rightLabel.type == 1 ?
                    R.drawable.ride_guide_evaluate_good : R.drawable.ride_guide_evaluate_bad;
            view.showDualLabels(marketInfo.title, leftIconId, leftLabel.name,
                    rightIconId, rightLabel.name, new RideGuideContentOnClickListener() {
                        @Override
                        public void onContentClick(TYPE type) {
                            // The answer is 0 for the left choice and 1 for the right, whatever
                            // the label types are.
                            RideTrace.createEvent("ebike_p_pay_questionbased_evaluate_ck")
                                    .add("BizId", (isBike ? 1 : 2))
                                    .add("answer", type == TYPE.Left ? 0 : 1)
                                    .add("UID", BizServices.getShare().getUid())
                                    .add("questionID", marketInfo.questionId)
                                    .report();
                            // Keeps the chosen label's type so the icon below matches the choice,
                            // not its position.
                            int type1 = type == TYPE.Left ? leftLabel.type : rightLabel.type;
                            // 评价完毕，提交评价
                            viewModel.submitGuideEvaluate(context, marketInfo.questionId,
                                    type == TYPE.Left ? leftLabel.id : rightLabel.id,
                                    marketInfo.preOrderEvaluateId,
                                    marketInfo.scene, isBike);
                            int iconId = type1 == 1 ?
                                    R.drawable.ride_guide_evaluate_good : R.drawable.ride_guide_evaluate_bad;
                            String content = type == TYPE.Left ? leftLabel.name : rightLabel.name;
                            // The view switches to the chosen label at once, without waiting for
                            // the submit result; showSingleLabel also clears the listener, so a
                            // second tap is not submitted.
                            view.showSingleLabel(marketInfo.title, iconId, content);
                        }
                    });
        }
    }
}
