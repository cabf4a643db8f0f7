/*
 * Shows a label-based evaluation prompt on the end-service screen. On add it takes the host's
 * shared EndServiceActivityViewModel and observes its evaluation LiveData, so every value posted
 * there goes to showEvaluate. When the GuideEvaluateConfig feature is present and enabled, a value
 * already held by the LiveData is shown at once. Otherwise the view model is asked to query it.
 * showEvaluate picks between a single chosen label and a pair of labels to choose from.
 */
package com.didi.bike.components.guideevaluate.presenter.impl;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.guideevaluate.view.GuideEvaluateView;
import com.didi.bike.components.guideevaluate.view.callback.EvaluateCallback;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.biz.config.GuideEvaluateConfig;
import com.didi.bike.ebike.biz.endservice.EndServiceActivityViewModel;
import com.didi.bike.ebike.data.market.MarketEvaluateInfo;
import com.didi.bike.ebike.data.market.EvaluateLabel;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;

/**
 * 描述：标签评价
 */
public class GuideEvaluatePresenter extends IPresenter<GuideEvaluateView> {

    /**
     * The view model is shared with the host, so evaluation data loaded elsewhere on the same host
     * is seen here too.
     */
    private EndServiceActivityViewModel viewModel;

    public GuideEvaluatePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        viewModel = ViewModelHelper.getViewModel(getHost(), EndServiceActivityViewModel.class);
        // The observer is registered before any load, so a result from queryGuideEvaluate is delivered
        // to showEvaluate.
        viewModel.getEvaluateLiveData().addObserver(getLifecycleOwner(), new Observer<MarketEvaluateInfo>() {
            @Override
            public void onChanged(MarketEvaluateInfo marketEvaluateInfo) {
                onEvaluate(marketEvaluateInfo);
            }

            private void onEvaluate(MarketEvaluateInfo marketEvaluateInfo) {
                showEvaluate(marketEvaluateInfo);
            }
        });

        // When the config is missing or disabled, nothing is queried here. The observer stays
        // registered, though, so a value posted by other code is still shown.
        GuideEvaluateConfig config = ApolloFeatureLoader.loadFeature(GuideEvaluateConfig.class);
        if (config != null && config.isEnabled()) {
            // A cached value is reused, which avoids a second query when the presenter is added
            // again.
            if (viewModel.getEvaluateLiveData().getValue() != null) {
                showEvaluate(viewModel.getEvaluateLiveData().getValue());
            } else {
                viewModel.queryGuideEvaluate(context);
            }
        }
    }

    /**
     * Null info is ignored. An already-evaluated result needs at least one label and shows only
     * the first. Otherwise at least two labels are needed and the first two are shown, so a single
     * label on an unevaluated result shows nothing. A label type of 1 maps to the good icon, and
     * any other value maps to the bad icon; for example, types 1 and 2 give good then bad.
     */
    private void showEvaluate(MarketEvaluateInfo info) {
        if (info != null) {
            if (info.isAlreadyEvaluated()) {
                if (info.labels != null && info.labels.size() >= 1) {
                    EvaluateLabel label = info.labels.get(0);
                    view.showLabel(info.title,
                            (label.type == 1)
                                    ? R.drawable.ride_guide_evaluate_good
                                    : R.drawable.ride_guide_evaluate_bad,
                            label.name);
                }
            } else {
                if (info.labels != null && info.labels.size() >= 2) {
                    EvaluateLabel label1 = info.labels.get(0);
                    EvaluateLabel label2 = info.labels.get(1);
                    // The exposure trace is reported only when the two-label prompt is actually
                    // shown, and it carries the order, question, user and city.
                    EbikeTrace.create("ebike_p_pay_questionbased_evaluate_sw")
                            .put("orderId", BHOrderManager.getInstance().getCurrentOrderId())
                            .put("questionId", info.questionId)
                            .put("uid", BizServices.getShare().getUid())
                            .put("city_id", BizServices.getLocation().getCityInfo().cityId)
                            .report(context);
                    // The callback passed here is an empty implementation, because
                    // EvaluateCallback declares no methods.
                    view.showLabels(info.title,
                            (label1.type == 1) ? R.drawable
                                    .ride_guide_evaluate_good : R.drawable
                                    .ride_guide_evaluate_bad,
                            label1.name,
                            (label2.type == 1) ? R.drawable
                                    .ride_guide_evaluate_good : R.drawable
                                    .ride_guide_evaluate_bad,
                            label2.name,
                            new EvaluateCallback() {

                            });
                }
            }
        }
    }
}
