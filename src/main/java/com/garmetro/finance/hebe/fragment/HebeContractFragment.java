/*
 * Shows the automatic-payment agreement screen, reading pay params and contract info from the
 * HebeSdk singleton and reporting the outcome through the SDK callback. onCreateView computes
 * three tracking values (scene, set path, guide status) and keeps them in fields. The exposure
 * event and every click event reuse those values. onViewCreated wires the click handlers and
 * colours the agreement part of the tip text. onClick either closes, skips, agrees (set path "1"
 * directly, otherwise through ContractService's asynchronous sign call) or opens the agreement web
 * page. The branches that end the flow finish the host activity with the same exit animation.
 */
package com.garmetro.finance.hebe.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.onehybrid.FusionWebActivity;
import com.didi.onehybrid.util.Util;
import com.google.gson.Gson;
import com.garmetro.finance.hebe.HebePayParams;
import com.garmetro.finance.hebe.R;
import com.garmetro.finance.hebe.HebeConfig;
import com.garmetro.finance.hebe.HebeSdk;
import com.garmetro.finance.hebe.net.ContractCallback;
import com.garmetro.finance.hebe.net.ContractService;
import com.garmetro.finance.hebe.util.ActivityGuard;
import com.garmetro.finance.hebe.util.Analytics;
import com.garmetro.finance.hebe.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class HebeContractFragment extends HebeBaseFragment implements View.OnClickListener {

    /**
     * These three are set in onCreateView and copied into every analytics map that onClick builds.
     */
    private String payScene;
    private String setPath;
    private String guideStatus;
    /**
     * Assigned in bindViews; applyAgreementSpan relies on bindViews having run first.
     */
    private TextView agreementView;

    public HebeContractFragment() {

    }

    public static HebeContractFragment newInstance() {

        return new HebeContractFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Tracking: payment scene, defaults to "3"
        if (HebeSdk.getInstance().getPayParams() != null && !TextUtils.isEmpty(HebeSdk.getInstance().getPayParams().getSourceScene())) {
            payScene = HebeSdk.getInstance().getPayParams().getSourceScene();
        } else {
            payScene = "3";
        }
        // Tracking: path through which the page was opened
        setPath = HebeSdk.getInstance().getContractInfo() != null ? HebeSdk.getInstance().getContractInfo().getSetPath() : "";

        // bizInfo is parsed as JSON twice, once to check that it yields an object and once to read
        // createGuideFlag. "0" is used when params are missing, bizInfo is empty, or parsing
        // yields null.
        if (HebeSdk.getInstance().getPayParams() != null && !TextUtils.isEmpty(HebeSdk.getInstance().getPayParams().getBizInfo())
                && new Gson().fromJson(HebeSdk.getInstance().getPayParams().getBizInfo(), HebePayParams.BizInfo.class) != null) {
            guideStatus = new Gson().fromJson(HebeSdk.getInstance().getPayParams().getBizInfo(), HebePayParams.BizInfo.class).createGuideFlag;
        } else {
            guideStatus = "0";
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("yfautopay_set_path", setPath);
        params.put("payscene", payScene);
        params.put("status", guideStatus);
        // Fires each time the fragment's view is created.
        Analytics.trackEvent("fin_pay_ddyf_yfautopay_set_sw", new Map[]{params});

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.hebe_fragment_agreement, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Order matters: bindViews assigns agreementView, which applyAgreementSpan writes to.
        bindViews(view);
        applyAgreementSpan();
    }

    private void bindViews(View view) {

        View mCloseView = view.findViewById(R.id.hebe_agree_close);
        mCloseView.setOnClickListener(this);
        View agreeView = view.findViewById(R.id.hebe_jump_btn);
        agreeView.setOnClickListener(this);
        View agreeBtn = view.findViewById(R.id.hebe_agree_btn);
        agreeBtn.setOnClickListener(this);

        // The whole tip TextView is clickable, not only its coloured span; agreementView below is
        // the same view.
        View agreementTv = view.findViewById(R.id.hebe_agreement_tv);
        agreementTv.setOnClickListener(this);

        agreementView = (TextView)view.findViewById(R.id.hebe_agreement_tv);
        // Without contract info the skip button stays visible.
        if (HebeSdk.getInstance().getContractInfo() == null) {
            return;
        }
        // Path "4" offers no skip button
        if (TextUtils.equals("4", HebeSdk.getInstance().getContractInfo().getSetPath())) {
            View hebeJumpBtn = view.findViewById(R.id.hebe_jump_btn);
            hebeJumpBtn.setVisibility(View.GONE);
        }
    }

    private void applyAgreementSpan() {
        String agreementText = activity.getResources().getString(R.string.hebe_agreement);
        String freePayText = activity.getResources().getString(R.string.hebe_agreement_tip);
        int i = freePayText.indexOf(agreementText);
        int end = i + agreementText.length();
        SpannableString spannableString = new SpannableString(freePayText);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#5878B4"));
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range uncoloured.
        spannableString.setSpan(span, i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementView.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        // Later branches dereference the callback and contract info without further checks, so
        // clicks are dropped when either is missing or the activity is gone.
        if(activity == null || activity.isFinishing() || activity.isDestroyed()
                || HebeSdk.getInstance().getCallback() == null || HebeSdk.getInstance().getContractInfo() == null) {
            return;
        }
        int id = v.getId();
        // A new map is built for each click; the sign callbacks add the result key to this same
        // map.
        final Map<String, Object> params = new HashMap<>();
        params.put("payscene", payScene);
        params.put("yfautopay_set_path", setPath);
        params.put("status", guideStatus);
        if(id == R.id.hebe_agree_close) {
            activity.finish();
            // Called after finish so the exit animation replaces the default one; 0 means no enter
            // animation.
            activity.overridePendingTransition(0, R.anim.hebe_anim_bottom_out);
            Analytics.trackEvent("fin_pay_ddyf_yfautopay_set_close_ck", new Map[]{params});
            HebeSdk.getInstance().getCallback().onClose();
        } else if(id == R.id.hebe_jump_btn) {
            activity.finish();
            activity.overridePendingTransition(0, R.anim.hebe_anim_bottom_out);
            // Unlike close, skip reports onSkip without an analytics event.
            HebeSdk.getInstance().getCallback().onSkip();
        } else if(id == R.id.hebe_agree_btn) {
            // When the guard returns true, the click is dropped with no result and no event.
            if (ActivityGuard.shouldBlock(activity)) {
                return;
            }
            // Set path "1" needs no sign request: the assign flag is set only when
            // HebeConfig.assignEnabled is on, and result "1" is reported at once.
            if ("1".equals(HebeSdk.getInstance().getContractInfo().getSetPath())) {
                if (HebeConfig.assignEnabled) {
                    ContractService.getInstance().setAssign(true);
                }
                activity.finish();
                HebeSdk.getInstance().getCallback().onResult("1");
                activity.overridePendingTransition(0, R.anim.hebe_anim_bottom_out);
            } else {
                // Every other path clears the assign flag before starting the asynchronous sign
                // request.
                ContractService.getInstance().setAssign(false);
                ContractService.getInstance().sign(new ContractCallback() {

                    @Override
                    public void onSuccess(Object o) {
                        // The callback can arrive after the user has left; if the activity is null
                        // or already finishing, nothing is reported or tracked.
                        if (null != activity && !activity.isFinishing()) {
                            activity.finish();
                            // Report "1" on success
                            HebeSdk.getInstance().getCallback().onResult("1");
                            activity.overridePendingTransition(0, R.anim.hebe_anim_bottom_out);

                            // The tracked result is 1 for success and 2 for both failure and
                            // error, matching the strings passed to onResult.
                            params.put("yfautopay_set_result", 1);
                            Analytics.trackEvent("fin_pay_ddyf_yfautopay_set_result_bt", new Map[]{params});
                        }
                    }

                    @Override
                    public void onFailure(Object o) {
                        if (null != activity && !activity.isFinishing()) {
                            activity.finish();
                            // Report "2" on failure
                            HebeSdk.getInstance().getCallback().onResult("2");
                            activity.overridePendingTransition(0, R.anim.hebe_anim_bottom_out);

                            params.put("yfautopay_set_result", 2);
                            Analytics.trackEvent("fin_pay_ddyf_yfautopay_set_result_bt", new Map[]{params});
                        }
                    }

                    @Override
                    public void onError() {
                        if (null != activity && !activity.isFinishing()) {
                            activity.finish();
                            // Report "2" on error
                            HebeSdk.getInstance().getCallback().onResult("2");
                            activity.overridePendingTransition(0, R.anim.hebe_anim_bottom_out);

                            params.put("yfautopay_set_result", 2);
                            Analytics.trackEvent("fin_pay_ddyf_yfautopay_set_result_bt", new Map[]{params});
                        }
                    }
                });
            }

            // Tracked on both agree paths right after the click is handled, so for signing it
            // comes before the sign callbacks.
            Analytics.trackEvent("fin_pay_ddyf_yfautopay_set_open_ck", new Map[]{params});

        } else if(id == R.id.hebe_agreement_tv) {
            // The agreement opens inside the hybrid web activity rather than an external browser.
            Intent intent = new Intent(activity, FusionWebActivity.class);
            String protocol = "https://pay-web.example/hebe";
            // Test environment uses the pre-release host
            if (Util.isApkDebug(activity)) {
                protocol = "http://pay-web.example:9118".concat("/hebe");
            }

            // The query is appended after the host is chosen, so both hosts receive the same
            // parameters before ScreenUtils.buildUrl runs.
            protocol = protocol.concat("?hebe_from=secretfreesdk&hebe_goto=protocol").concat("&hebe_stage=CHUXING_AUTOPAY_DDYF");
            intent.putExtra("url", ScreenUtils.buildUrl(protocol));
            startActivity(intent);

            Analytics.trackEvent("fin_pay_ddyf_yfautopay_set_contract_ck", new Map[]{params});
        }
    }
}
