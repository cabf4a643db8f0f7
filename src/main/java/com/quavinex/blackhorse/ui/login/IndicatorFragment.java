/*
 * Drives the certification flow as three steps (deposit, identify, finish) shown on a
 * StepIndicator. Each step change either opens a child fragment or calls nextStep, which fires the
 * listener again for the following step. A child reporting result 1 also advances the indicator.
 * The starting step comes from the key_cert_index argument, or else from deposit and certify state
 * in IdentifyViewModel. finishFlow picks between returning a result and closing the page, or a
 * plain FragmentUtils finish, depending on the arguments. onResume closes the page early when
 * CertManager says the deposit can be skipped.
 */
package com.quavinex.blackhorse.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.dialog.AlertCallback;
import com.quavinex.blackhorse.baseservice.dialog.DialogConfig;
import com.quavinex.blackhorse.biz.listener.ListenerHub;
import com.quavinex.blackhorse.biz.login.IdentifyViewModel;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseSupportSubFragment;
import com.quavinex.blackhorse.ui.utils.FragmentUtils;
import com.quavinex.blackhorse.ui.widgets.indicator.StepIndicator;
import com.quavinex.blackhorse.ui.widgets.indicator.StepView;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.ArrayList;

/**
 * 该 Fragment 用于处理实名认证几个子页面流程
 */
@ServiceInfo(alias = "cert")
public class IndicatorFragment extends BaseSupportSubFragment {

    private TitleBar titleBar;
    private StepIndicator stepIndicator;
    private StepAdapter stepAdapter;
    /**
     * Each change first resets the title and shows the indicator, then branches on the step key.
     * For example, starting at position 0 with no deposit required calls nextStep, and if
     * identification is required, position 1 then opens IdentifyFragment.
     */
    private StepIndicator.OnStepChangeListener stepChangeListener = new StepIndicator.OnStepChangeListener() {
        @Override
        public void onStepChanged(int position) {
            StepItem stepItem = stepAdapter.getItem(position);

            titleBar.setTitle(stepItem.titleRes);
            stepIndicator.setVisibility(View.VISIBLE);

            // Steps are matched by their string resource key, not by position.
            if (stepItem.stepKey == R.string.bh_step_deposit_index_new) {
                if (viewModel.isDepositRequired(getContext())) {
                    stepIndicator.setVisibility(View.GONE);
                    titleBar.setTitle(R.string.bh_deposit_identify);
                    Logger.log("IndicatorFragment", "pay deposit");
                    showChild(DepositFragment.class);
                } else {
                    stepIndicator.nextStep();
                }
            } else if (stepItem.stepKey == R.string.bh_step_identify_index_new) {
                // isIdentifyRequired is true when the user is not certified (never, failed) or is
                // pending, meaning the user must verify.
                if (isIdentifyRequired(getContext())) {
                    stepIndicator.setVisibility(View.GONE);
                    titleBar.setTitle(R.string.bh_step_identify);
                    Logger.log("IndicatorFragment", "do cert by user");
                    showChild(IdentifyFragment.class);
                } else {
                    stepIndicator.nextStep();
                }
            } else if (stepItem.stepKey == R.string.bh_step_finish_index_new) {
                Logger.log("IndicatorFragment", "all done");
                finishFlow();
            }
        }
    };

    /**
     * Arguments that mark a cert-or-deposit-only visit, or a web origin, end with an empty result
     * bundle and finishPage. Otherwise FragmentUtils finishes this fragment.
     */
    private void finishFlow() {
        if (isJustCertOrDeposit()) {
            setResult(new Bundle());
            finishPage();
        } else {
            FragmentUtils.finish(this);
        }
    }


    /**
     * Created in onCreate and used both by the step listener and by the start-index calculation.
     */
    private IdentifyViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = createViewModel(IdentifyViewModel.class);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, including returning from other pages. handleFinish runs before
        // the page closes.
        if (CertManager.getInstance().canSkipDeposit(getContext())) {
            ListenerHub.getInstance().handleFinish();
            finishPage();
        }
    }

    /**
     * A missing from value defaults to an empty string, so it yields false rather than matching.
     */
    private boolean isJustCertOrDeposit() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }
        return bundle.getBoolean("key_just_cert_or_deposit", false) || bundle.getString("from", "").equals("web");
    }

    @Override
    public boolean onBackPressed() {
        // The start index decides whether this is the first step, not the indicator's current
        // position. Back is always reported as handled.
        if (isFirstStep() && CertManager.getInstance().isAlertUserExit(getContext())) {
            showQuitDialog();
        } else {
            finishFlow();
        }

        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_indicator;
    }

    @Override
    protected int getSubContainerId() {
        return R.id.container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar();
        initIndicator();
    }

    private void initTitleBar() {
        titleBar = findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                reportQuitClick();
                // The title bar's left button reports the quit click, then follows the same path
                // as the system back key.
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    /**
     * The dialog is not cancelable, and its title and text come from CertManager with string
     * fallbacks. The left button only logs position 0. The right button logs position 1 and
     * finishes the flow. The show event is sent after the dialog is built.
     */
    private void showQuitDialog() {
        DialogConfig.DialogConfigBuilder builder = new DialogConfig.DialogConfigBuilder(getContext());
        builder.setCancelable(false);
        String title = CertManager.getInstance().getDepositTitle(getContext(), getString(R.string.bh_deposit_retain_dialog_title));
        builder.setTitle(title);
        String desc = CertManager.getInstance().getDepositContent(getContext(), getString(R.string.bh_deposit_retain_dialog_desc));
        builder.setMessage(desc);
        builder.setNegativeRes(R.string.bh_deposit_retain_dialog_positive);
        builder.setPositiveRes(R.string.bh_deposit_retain_dialog_negative);
        builder.setListener(new AlertCallback() {

            @Override
            public boolean allowLeftClick() {
                Analytics.newEvent("bicy_p_pay_quit_alert_ck").addInt("type", 1).addInt("position", 0).send(getContext());
                return false;
            }

            @Override
            public boolean allowRightClick() {
                Analytics.newEvent("bicy_p_pay_quit_alert_ck").addInt("type", 1).addInt("position", 1).send(getContext());
                finishFlow();
                return false;
            }

            @Override
            public void onNeutral() {

            }
        });

        DialogConfig config = builder.build();
        buildDialog(config);
        Analytics.newEvent("bicy_p_pay_quit_alert_sw").addInt("type", 1).send(getContext());
    }

    private void initIndicator() {
        stepIndicator = findView(R.id.indicator);
        ArrayList<StepItem> stepItems = new ArrayList<>();
        // List order fixes positions 0, 1 and 2, which getDefaultStepIndex, isFirstStep and
        // reportQuitClick rely on.
        stepItems.add(new StepItem(R.string.bh_step_deposit_index_new, R.string.bh_deposit_identify));
        stepItems.add(new StepItem(R.string.bh_step_identify_index_new, R.string.bh_step_identify));
        stepItems.add(new StepItem(R.string.bh_step_finish_index_new, R.string.bh_finish_identify));

        stepAdapter = new StepAdapter(stepItems);
        stepIndicator.setAdapter(stepAdapter);
        stepIndicator.setOnStepChangeListener(stepChangeListener);
        // -1 means the argument was absent. A supplied index is used without a range check.
        int position = getCertIndexArg();
        if (position == -1) {
            position = getDefaultStepIndex();
        }

        stepIndicator.populate(position);
    }

    private boolean isIdentifyRequired(Context context) {
        return viewModel.isCertifyFailed(context) || viewModel.isCertifyPending(context);
    }

    /**
     * Returns 0 if a deposit is required, else 1 if certification failed or is pending, else 2.
     * For example, no deposit needed with a pending certification gives 1.
     */
    private int getDefaultStepIndex() {
        if (viewModel.isDepositRequired(getContext())) {
            return 0;
        } else if (isIdentifyRequired(getContext())) {
            return 1;
        }
        return 2;
    }

    /**
     * Returns -1 when there are no arguments or the key is missing. Otherwise it returns the
     * stored int.
     */
    private int getCertIndexArg() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return -1;
        }
        if (!bundle.containsKey("key_cert_index")) {
            return -1;
        }
        return bundle.getInt("key_cert_index");
    }

    /**
     * 页面统计
     */
    private void reportQuitClick() {
        // The quit event is sent only when the flow starts on the deposit step.
        int idx = getCertIndexArg();
        if (idx == -1) {
            idx = getDefaultStepIndex();
        }
        if (idx == 0) {
            Analytics.newEvent("bicy_p_pay_quit_ck").addInt("type", 1).send(getContext());
        }
    }

    private boolean isFirstStep() {
        int idx = getCertIndexArg();
        if (idx == -1) {
            idx = getDefaultStepIndex();
        }

        return idx == 0;
    }

    @Override
    protected void onChildResult(int request, Bundle data) {
        // Request codes other than 1 are ignored.
        switch (request) {
            // result code 1: the child finished certification
            case 1:
                stepIndicator.nextStep();
                break;
        }
    }

    /**
     * stepKey serves as the step's identity in the listener and as its label on the StepView.
     * titleRes feeds both the title bar and the step name.
     */
    private class StepItem {
        public int stepKey;
        public int titleRes;

        public StepItem(int stepKey, int titleRes) {
            this.stepKey = stepKey;
            this.titleRes = titleRes;
        }
    }

    /**
     * Keeps its own copy of the list passed in. getData returns the same item as getItem.
     */
    private class StepAdapter extends com.quavinex.blackhorse.ui.widgets.indicator.StepAdapter {
        private ArrayList<StepItem> items = new ArrayList<>();

        @Override
        public View getView(int position, Object item) {
            return createStepView(position, (StepItem) item);
        }

        public Object getData(int position) {
            return getItem(position);
        }

        public StepAdapter(ArrayList<StepItem> items) {
            this.items.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public StepItem getItem(int i) {
            return items.get(i);
        }

        public View createStepView(int position, StepItem stepItem) {
            StepView stepView = new StepView(getContext());
            // With three steps, position 0 hides its left connector, position 2 hides its right
            // one, and position 1 keeps both. Because of the else-if, a single step would hide
            // only the left connector.
            if (0 == position) {
                stepView.setLeftLineVisibility(View.INVISIBLE);
            } else if (position == getCount() - 1) {
                stepView.setRightLineVisibility(View.INVISIBLE);
            }
            stepView.setStepIndex(stepItem.stepKey);
            stepView.setStepName(stepItem.titleRes);
            return stepView;
        }
    }
}
