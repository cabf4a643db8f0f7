/*
 * Real-name entry screen: it collects a name and an ID number, shows a clear icon for each field,
 * draws an optional agreement line from JSON biz info, and submits the pair through
 * ContractService. Outcomes go to the real-name listener held by HebeSdk. Closing reports a
 * cancel, and server success reports success and finishes the activity. A failure with a message,
 * or a network error, rewrites the title and reason text in place. Arguments are read in onCreate
 * before initViews uses them, and clicks and server callbacks first check that the host activity
 * is still alive.
 */
package com.garmetro.finance.hebe.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.onehybrid.FusionWebActivity;
import com.google.gson.Gson;
import com.garmetro.finance.hebe.HebePayParams;
import com.garmetro.finance.hebe.HebeSdk;
import com.garmetro.finance.hebe.R;
import com.garmetro.finance.hebe.net.ContractCallback;
import com.garmetro.finance.hebe.net.ContractService;
import com.garmetro.finance.hebe.net.response.HebeBaseResponse;
import com.garmetro.finance.hebe.util.ActivityGuard;
import com.garmetro.finance.hebe.util.Analytics;

import java.util.HashMap;
import java.util.Map;

public class HebeActualFragment extends HebeBaseFragment implements View.OnClickListener {
    private TextView titleTextView;
    private TextView failureReasonTextView;
    private EditText nameEditText;
    private EditText identifyEditText;
    private ImageView nameDeleteImageView;
    private ImageView identifyDeleteImageView;
    private TextView openTextView;

    /**
     * JSON text for HebePayParams.BizInfo, taken from the arguments and parsed in initViews.
     */
    private String bizInfo;

    private boolean showContract;

    private static final String PARAM_BIZ_INFO = "biz_info";
    private static final String PARAM_IF_SHOW_CONTRACE = "if_show_contrace";

    /**
     * Only bizInfo and the contract flag go into the arguments bundle, which lets them survive
     * recreation of the fragment.
     */
    public static HebeActualFragment newInstance(long ageLimit, String bizInfo, boolean ifShowContract) {
        HebeActualFragment fragment = new HebeActualFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_BIZ_INFO, bizInfo);
        args.putBoolean(PARAM_IF_SHOW_CONTRACE, ifShowContract);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bizInfo = getArguments().getString(PARAM_BIZ_INFO);
            // The true default applies only when arguments exist but lack the key; with no
            // arguments at all the field keeps its Java default of false and the agreement line is
            // hidden.
            showContract = getArguments().getBoolean(PARAM_IF_SHOW_CONTRACE, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hebe_fragment_actual, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Exposure event, sent each time the view is created.
        Analytics.trackEvent("fin_pay_ddyf_cashier_idinput_sw");
        initViews(view);
    }

    private void initViews(View view) {
        View contentLayout = view.findViewById(R.id.content_layout);
        // Focus is requested in a posted runnable, which runs after nameEditText is assigned
        // further down; calling it directly here would hit a null field.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                nameEditText.requestFocus();
            }
        });
        view.findViewById(R.id.hebe_actual_close).setOnClickListener(this);
        titleTextView = view.findViewById(R.id.title_textView);
        failureReasonTextView = view.findViewById(R.id.failure_reason_textView);
        // Grey notice shown at first; a failed submit later replaces its text and colour.
        failureReasonTextView.setVisibility(View.VISIBLE);
        failureReasonTextView.setText("基于法规要求，我们需收集您的身份信息开通服务");
        failureReasonTextView.setTextColor(Color.parseColor("#999999"));
        nameEditText = view.findViewById(R.id.name_textView);
        nameDeleteImageView = view.findViewById(R.id.name_delete_imageView);
        identifyEditText = view.findViewById(R.id.identify_textView);
        identifyDeleteImageView = view.findViewById(R.id.identify_delete_imageView);
        nameDeleteImageView.setOnClickListener(this);
        identifyDeleteImageView.setOnClickListener(this);

        // Losing focus is taken as the end of typing and is tracked once per blur.
        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    Analytics.trackEvent("fin_pay_ddyf_cashier_idinput_realname_typ");
                }
            }
        });
        identifyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    Analytics.trackEvent("fin_pay_ddyf_cashier_idinput_idno_typ");
                }
            }
        });

        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field has text; the visibility check
                // avoids setting it again on every keystroke.
                if (TextUtils.isEmpty(s.toString())) {
                    nameDeleteImageView.setVisibility(View.GONE);
                } else if (nameDeleteImageView.getVisibility() != View.VISIBLE) {
                    nameDeleteImageView.setVisibility(View.VISIBLE);
                }
            }
        });

        identifyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    identifyDeleteImageView.setVisibility(View.GONE);
                } else if (identifyDeleteImageView.getVisibility() != View.VISIBLE) {
                    identifyDeleteImageView.setVisibility(View.VISIBLE);
                }
            }
        });

        openTextView = view.findViewById(R.id.open_textView);
        openTextView.setOnClickListener(this);
        openTextView.setEnabled(true);

        final TextView protocolCheckbox = view.findViewById(R.id.protocol_checkBox);

        // Gson returns null for a null bizInfo, which skips the whole agreement block, but the
        // showContract check at the end still runs.
        HebePayParams.BizInfo mBizInfoP = new Gson().fromJson(bizInfo, HebePayParams.BizInfo.class);
        if (mBizInfoP != null) {
            String agreeTitle = mBizInfoP.sdkAgreementTitle;
            // Without a title or at least one agreement, the checkbox keeps the text from its
            // layout.
            if (TextUtils.isEmpty(agreeTitle) || mBizInfoP.agreements == null || mBizInfoP.agreements.size() == 0) {
                // This early return skips the showContract check below, so it is applied here too.
                if (!showContract) {
                    protocolCheckbox.setVisibility(View.GONE);
                }
                return;
            }

            // A zero highlight colour removes the tap flash, and LinkMovementMethod is needed for
            // the ClickableSpan to receive taps.
            protocolCheckbox.setHighlightColor(0);
            protocolCheckbox.setMovementMethod(LinkMovementMethod.getInstance());
            // Example: for title T and agreements A and B, the text becomes "T  A\nB" and the span
            // adds one trailing space; a single agreement gives "T  A".
            StringBuilder stringBuilder = new StringBuilder(agreeTitle);
            stringBuilder.append("  ");

            int protocolNum = mBizInfoP.agreements.size();
            for (int i = 0; i < protocolNum; ++i) {
                final HebePayParams.Protocol protocol = mBizInfoP.agreements.get(i);
                // The first name gets a line break only when more than one agreement exists; the
                // second and later names are joined with no separator.
                if (protocolNum > 1 && i == 0) {
                    stringBuilder.append(protocol.name).append("\n");
                } else {
                    stringBuilder.append(protocol.name).append("");
                }
            }
            SpannableString protocolStrSpan = new SpannableString(stringBuilder.toString().concat(" "));
            if (mBizInfoP.agreements.size() > 0) {
                // Only the first protocol name is made clickable
                final HebePayParams.Protocol protocol = mBizInfoP.agreements.get(0);
                // The span covers the first place the name occurs anywhere in the text, the title
                // included; if the title does not contain it, start is the title length plus 2.
                int start = stringBuilder.toString().indexOf(protocol.name);
                int end = start + protocol.name.length();
                protocolStrSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // The guard can block the tap, in which case no page opens and no event is
                        // tracked.
                        if (ActivityGuard.shouldBlock(activity)) {
                            return;
                        }

                        Intent intent = new Intent(activity, FusionWebActivity.class);
                        intent.putExtra("url", protocol.url);
                        startActivity(intent);

                        Analytics.trackEvent("fin_pay_ddyf_cashier_idinput_contract_ck");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Uses the theme link colour without an underline; the ForegroundColorSpan
                        // set on the same range below also sets a colour.
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF7D41"));

                protocolStrSpan.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            protocolCheckbox.setText(protocolStrSpan);
        }

        // Hides the agreement line after it is built, so its text is still set but not shown.
        if (!showContract) {
            protocolCheckbox.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that arrive after the host is finishing, destroyed or detached are dropped.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || isDetached()) {
            return;
        }
        if (ActivityGuard.shouldBlock(activity)) {
            return;
        }

        int id = view.getId();
        if (id == R.id.hebe_actual_close) {
            activity.finish();
            // Called right after finish() so the closing activity plays the bottom-out animation.
            activity.overridePendingTransition(0, R.anim.hebe_anim_bottom_out);
            if (HebeSdk.getInstance().getRealNameListener() != null) {
                HebeSdk.getInstance().getRealNameListener().onCancel();
            }
        } else if (id == R.id.name_delete_imageView) {
            clearText(nameEditText);
        } else if (id == R.id.identify_delete_imageView) {
            clearText(identifyEditText);
        } else if (id == R.id.open_textView) {
            submit();
        }
    }

    private void submit() {
        final String trueName = nameEditText.getText().toString();
        String ID = identifyEditText.getText().toString();
        // If either field is empty nothing is sent and no message is shown.
        if (!TextUtils.isEmpty(trueName) && !TextUtils.isEmpty(ID)) {
            ContractService.getInstance().verifyRealName(trueName, ID, new ContractCallback() {
                @Override
                public void onSuccess(Object response) {
                    HebeBaseResponse r = (HebeBaseResponse) response;
                    // Success is tracked as "1"; a null response is reported with empty code and
                    // message.
                    reportResult("1", r == null ? "" : String.valueOf(r.errorCode), r == null ? "" : r.errorMsg);
                    if (!isActivityAlive()) {
                        return;
                    }

                    if (HebeSdk.getInstance().getRealNameListener() != null) {
                        HebeSdk.getInstance().getRealNameListener().onSuccess();
                    }
                    activity.finish();
                }

                @Override
                public void onFailure(Object response) {
                    HebeBaseResponse r = (HebeBaseResponse) response;
                    // Failure is tracked as "0" with the server's code and message, before the
                    // alive check, so the event is sent even when the screen is gone.
                    reportResult("0", String.valueOf(r.errorCode), r.errorMsg);
                    if (!isActivityAlive()) {
                        return;
                    }

                    // The red failure style is applied only when the server sent a message; an
                    // empty message leaves the screen as it was.
                    if (!TextUtils.isEmpty(r.errorMsg)) {
                        titleTextView.setText(activity.getResources().getString(R.string.hebe_open_failure));
                        failureReasonTextView.setVisibility(View.VISIBLE);
                        failureReasonTextView.setText(r.errorMsg);

                        titleTextView.setTextColor(Color.parseColor("#FF4340"));
                        failureReasonTextView.setTextColor(Color.parseColor("#FF4340"));
                    }
                }

                @Override
                public void onError() {
                    if (!isActivityAlive()) {
                        return;
                    }
                    // The reason view is already visible from initViews, so only the texts change;
                    // the colours stay as they were.
                    titleTextView.setText(activity.getResources().getString(R.string.hebe_open_failure));
                    failureReasonTextView.setText(activity.getResources().getString(R.string.hebe_net_error));
                }

                // Success and failure share one event name and differ only in the result value.
                private void reportResult(String result, String errorCode, String errorMsg) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("result", result);
                    params.put("error_code", errorCode);
                    params.put("error_msg", errorMsg);
                    Analytics.trackEvent("fin_pay_ddyf_cashier_idinput_apply_ck", params);
                }
            });
        }
    }

    private void clearText(EditText editText) {
        Editable edit = editText.getText();
        // Clearing fires afterTextChanged, which hides the matching clear icon.
        edit.clear();
    }
}
