/*
 * Decides, from a fetched user-info response, whether to show an authorization pop-up asking the
 * user to share stored identity data, or to skip it and move on to payment. onViewCreated binds
 * the views, reads the fromH5 flag, applies H5 styling and calls loadUserInfo. The service results
 * go through handleUnifyResponse or handleUnifyFailure into handleUserInfo, which either fills the
 * pop-up or ends the page. Every ending either sends a status string through the JS bridge (when
 * fromH5) or starts payment through HebeSdk, and then finishes the activity. The button tags carry
 * the response's ifShowContract flag to the click handler.
 */
package com.garmetro.finance.hebe.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garmetro.finance.hebe.HebePayParams;
import com.garmetro.finance.hebe.HebeSdk;
import com.garmetro.finance.hebe.R;
import com.garmetro.finance.hebe.net.ContractCallback;
import com.garmetro.finance.hebe.net.ContractService;
import com.garmetro.finance.hebe.net.response.HebeBaseResponse;
import com.garmetro.finance.hebe.net.response.HebeUnifyResponse;
import com.garmetro.finance.hebe.net.response.HebeUserInfo;
import com.garmetro.finance.hebe.util.Analytics;
import com.garmetro.finance.hebe.util.ScreenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息授权页 fragment
 */

public class HebeUserInfoFragment extends HebeBaseFragment {

    /**
     * Argument key for the H5-entry flag; newInstance writes it and onViewCreated reads it back.
     */
    private static final String BUNDLE_KEY = "key_is_from_h5";
    private View contentView;
    private View rootLayout;
    private TextView titleView;
    private TextView subtitleView;
    private TextView protocolView;
    private TextView cancelView;
    private TextView confirmView;
    private LinearLayout infoContainer;
    private boolean fromH5;


    public static HebeUserInfoFragment newInstance(boolean fromH5) {
        HebeUserInfoFragment fragment = new HebeUserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_KEY, fromH5);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once, without a parent, and reused when onCreateView is called
        // again, so rootLayout and any content rows already added stay on it.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.hebe_fragment_userinfo, null);
            rootLayout = contentView.findViewById(R.id.hebe_root);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.hebe_title);
        subtitleView = view.findViewById(R.id.hebe_subtitle);
        protocolView = view.findViewById(R.id.hebe_protocal);
        cancelView = view.findViewById(R.id.hebe_cancel);
        confirmView = view.findViewById(R.id.hebe_confirm);
        infoContainer = view.findViewById(R.id.hebe_info_container);
        cancelView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
        // Must be read before applyStyles and loadUserInfo, because both branch on fromH5;
        // getArguments() has this key only when the fragment was built through newInstance.
        fromH5 = getArguments().getBoolean(BUNDLE_KEY);
        applyStyles();
        loadUserInfo();
    }

    private void applyStyles() {
        // Only the H5 entry is restyled; the native entry keeps the sizes and colours from the
        // layout file.
        if (fromH5) {
            titleView.setTextSize(20);
            titleView.setTextColor(Color.parseColor("#111A34"));
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams)titleView.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dpToPx(getContext(), 26);
            subtitleView.setTextSize(14);
            subtitleView.setTextColor(Color.parseColor("#666F83"));
            layoutParams = (LinearLayout.LayoutParams)infoContainer.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dpToPx(getContext(), 21);
            cancelView.setTextSize(18);
            cancelView.setTextColor(Color.parseColor("#2F86F6"));
            cancelView.setBackgroundResource(R.drawable.hebe_cancel_bg);
            // Usable width is screen width minus the padding dimension, split 240:20:410 out of
            // 670 between cancel, spacer and confirm; for 1340 px this gives 480, 40 and 820.
            // Integer division can leave the parts a few pixels short of the total.
            int contentWidth = ScreenUtils.getScreenWidth(getContext())
                    - getContext().getResources()
                    .getDimensionPixelSize(R.dimen.hebe_userinfo_padding);
            cancelView.setWidth(contentWidth * 240 / 670);
            // getView() already returns the inflated view here, because applyStyles is only called
            // from onViewCreated.
            TextView middleView = (TextView)getView().findViewById(R.id.hebe_middle);
            middleView.setWidth(contentWidth * 20 / 670);
            confirmView.setTextSize(18);
            confirmView.setTextColor(Color.WHITE);
            confirmView.setBackgroundResource(R.drawable.hebe_confirm_btn_bg);
            confirmView.setWidth(contentWidth * 410 / 670);
        }
    }


    private void loadUserInfo() {
        // The response comes back through the callback: onSuccess goes to handleUnifyResponse and
        // onFailure goes to handleUnifyFailure.
        ContractService.getService().fetchUserInfo(
                new ContractCallback<HebeUnifyResponse<HebeUserInfo>>() {
            @Override
            public void onSuccess(HebeUnifyResponse<HebeUserInfo> response) {
                handleUnifyResponse(response);
            }

            @Override
            public void onFailure(HebeUnifyResponse<HebeUserInfo> response) {
                handleUnifyFailure(response);
            }

            @Override
            public void onFinish() {
                //Analytics 上报realname_status 3 失败
                Map<String, Object> map = new HashMap<>();
                map.put("realname_status", 3);
                Analytics.report("fin_pay_ddyf_cashier_idinput_realname_status_bt",
                        map);
                if (fromH5) {
                    reportStatus("0");
                    activity.finish();
                } else {
                    handleUserInfo(false, null);
                }
            }
        });
    }

    private void handleUnifyResponse(HebeUnifyResponse<HebeUserInfo> response) {
        // A null response or null data returns without reporting anything and without ending the
        // page.
        if (response == null) {
            return;
        }
        HebeUserInfo info = response.data;
        if (info == null) {
            return;
        }
        // The decision runs before the analytics report; realname_status is 2 when realName and
        // idNo are both non-empty and not the literal "null" (the same test as hasRealNameAndId),
        // otherwise 0.
        handleUserInfo(info.needAuthPop, info);
        String realName = info.realName;
        String idNo = info.idNo;
        if (!TextUtils.isEmpty(realName) && !"null".equalsIgnoreCase(realName)
                && !TextUtils.isEmpty(idNo) && !"null".equalsIgnoreCase(idNo)) {
            //Analytics realnam_status == 2 通过
            Map<String, Object> map = new HashMap<>();
            map.put("realname_status", 2);
            Analytics.report("fin_pay_ddyf_cashier_idinput_realname_status_bt", map);
        } else {
            //Analytics realnam_status == 0 不通过
            Map<String, Object> map = new HashMap<>();
            map.put("realname_status", 0);
            Analytics.report("fin_pay_ddyf_cashier_idinput_realname_status_bt", map);
        }
    }

    /**
     * Reports status 3, then the H5 entry sends "0" and closes, while the native entry goes
     * through handleUserInfo(false, null), which ends in finishAuth(false).
     */
    private void handleUnifyFailure(HebeUnifyResponse<HebeUserInfo> response) {
        //Analytics realname_status == 3 失败
        Map<String, Object> map = new HashMap<>();
        map.put("realname_status", 3);
        Analytics.report("fin_pay_ddyf_cashier_idinput_realname_status_bt", map);
        if (fromH5) {
            reportStatus("0");
            activity.finish();
        } else {
            handleUserInfo(false, null);
        }
    }


    /**
     * With no info it ends through finishAuth(false). When needAuthPop is false it skips the
     * pop-up and picks a payment path. When needAuthPop is true it fills and shows the pop-up.
     */
    private void handleUserInfo(boolean needAuthPop, HebeUserInfo info) {
        if (info != null) {
            if (!needAuthPop) {
                if (!isActivityAlive()) return;
                if (fromH5) {
                    reportStatus("0");
                    activity.finish();
                } else {
                    //继续处理行为
                    HebePayParams params = HebeSdk.getInstance().getPayParams();
                    // bizInfo is a JSON string in the SDK's pay params, parsed with Gson. Missing
                    // params, an empty string or a null parse result all fall back to
                    // proceedAfterLogin.
                    if (params != null && !TextUtils.isEmpty(params.getBizInfo())) {
                        Gson gson = new Gson();
                        HebePayParams.BizInfo bizInfo;
                        bizInfo = gson.fromJson(params.getBizInfo(), HebePayParams.BizInfo.class);
                        if (bizInfo != null) {
                            // Example: isIdAuth 0 and realName "null" means not authenticated, so
                            // proceedWithInfo starts payment with info.ifShowContract. isIdAuth 1
                            // means authenticated, so completeAuth calls plain startPayment.
                            if (!isAuthenticated(bizInfo.isIdAuth, info.realName, info.idNo)) {
                                proceedWithInfo(info);
                                return;
                            }
                            completeAuth();
                        } else {
                            proceedAfterLogin(info);
                        }
                    } else {
                        proceedAfterLogin(info);
                    }
                }
            } else {
                // The root is made visible before authPop is checked, so a null authPop leaves the
                // view shown with the layout's own texts.
                rootLayout.setVisibility(View.VISIBLE);
                HebeUserInfo.AuthPopBean authPopBean = info.authPop;
                if (authPopBean == null) {
                    return;
                }
                // Each server string falls back to a built-in default when it is null or empty.
                String title = defaultIfEmpty(authPopBean.title, "示例月付");
                titleView.setText(title);
                String subTitle = defaultIfEmpty(authPopBean.subTitle,
                        "您同意示例月付获取您在示例平台留存的以下信息开通服务");
                subtitleView.setText(subTitle);
                cancelView.setText(
                        defaultIfEmpty(authPopBean.cancelButtonValue, "取消"));
                confirmView.setText(
                        defaultIfEmpty(authPopBean.confirmButtonValue, "确认"));
                // Both buttons carry ifShowContract; the cancel handler unboxes it as finishAuth's
                // signContract argument.
                cancelView.setTag(info.ifShowContract);
                confirmView.setTag(info.ifShowContract);
                addContentItems(authPopBean.content);
                showAgreement(authPopBean.showAgreement, authPopBean.agreement);
                //数据打点
                Analytics.report("fin_pay_ddyf_realname_authorization_window_sw");
            }
        } else {
            finishAuth(false);
        }
    }

    private void proceedWithInfo(HebeUserInfo info) {
        if (!isActivityAlive()) return;
        // A null info counts as showing the contract (true).
        HebeSdk.getInstance().startPaymentWithContract(activity,
                info == null ? true : info.ifShowContract);
        activity.finish();
    }

    private void completeAuth() {
        if (!isActivityAlive()) return;
        HebeSdk.getInstance().startPayment(activity);
        activity.finish();
    }

    /**
     * Passes when either check passes: the bizInfo auth status is 1, or both the name and the
     * certificate number are present.
     */
    private boolean isAuthenticated(int idAuthStatus, String realName,
            String certNo) {
        boolean idAuthResult = isIdAuthPassed(idAuthStatus);
        boolean idNumberAuthResult = hasRealNameAndId(realName, certNo);
        return idAuthResult || idNumberAuthResult;
    }

    private boolean hasRealNameAndId(String realName, String certNo) {
        return !TextUtils.isEmpty(realName) && !"null".equalsIgnoreCase(realName)
                && !TextUtils.isEmpty(certNo) && !"null".equalsIgnoreCase(certNo);
    }

    /**
     * The protocol line is hidden unless showAgreement is true and the agreement object exists.
     */
    private void showAgreement(boolean withAgreement, HebeUserInfo.AgreementBean agreement) {
        if (!withAgreement || agreement == null) {
            protocolView.setVisibility(View.GONE);
            return;
        }
        protocolView.setVisibility(View.VISIBLE);
        bindAgreement(agreement);
    }

    private void bindAgreement(HebeUserInfo.AgreementBean agreementBean) {
        if (agreementBean == null) {
            return;
        }
        String sdkTitle = agreementBean.sdkAgreementTitle;
        List<HebeUserInfo.AgreementsBean> agreements = agreementBean.agreements;
        // With no agreement entries only the SDK title is shown, or an empty string when the title
        // is empty.
        if (agreements == null || agreements.isEmpty()) {
            protocolView.setText(defaultIfEmpty(sdkTitle, ""));
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(defaultIfEmpty(sdkTitle, ""));
        int size = agreements.size();
        for (int i = 0; i < size; i++) {
            HebeUserInfo.AgreementsBean agreement = agreements.get(i);
            if (agreement == null) {
                continue;
            }
            builder.append(agreement.name);
            // The link colour depends on fromH5; each null agreement entry is skipped.
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(
                    fromH5 ? "#2F86F6" : "#FF7F41"));
            // The span covers the first occurrence of the name in the text built so far; for the
            // title "Read " plus "Terms", it covers 5 to 10.
            int indexStart = builder.toString().indexOf(agreement.name);
            builder.setSpan(span, indexStart, indexStart + agreement.name.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        protocolView.setText(builder);
    }

    /**
     * Rows are appended to infoContainer without clearing it; null or empty strings are skipped,
     * and each remaining item gets its own inflated row.
     */
    private void addContentItems(List<String> contentList) {
        if (contentList == null || contentList.isEmpty()) {
            return;
        }
        int size = contentList.size();
        for (int i = 0; i < size; i++) {
            String item = contentList.get(i);
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            View view = getLayoutInflater().inflate(R.layout.hebe_content_item, null);
            TextView itemView = view.findViewById(R.id.hebe_content_item_tv);
            itemView.setText(item);
            styleContentItem(view);
            infoContainer.addView(view);
        }
    }

    private void styleContentItem(View itemView) {
        if (itemView == null) {
            return;
        }
        TextView itemTextView = itemView.findViewById(R.id.hebe_content_item_tv);
        itemTextView.setTextColor(Color.parseColor("#666F83"));
        itemTextView.setTextSize(16);
    }

    private String defaultIfEmpty(String input, String defaultStr) {
        return TextUtils.isEmpty(input) ? defaultStr : input;
    }

    /**
     * Cancel ends through finishAuth with the contract flag taken from the tag. Confirm reports
     * "2" or starts payment, sends signContract, and finishes.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            if (v.getId() == R.id.hebe_cancel) {
                Analytics.report(
                        "fin_pay_ddyf_realname_authorization_window_disagree_ck");
                finishAuth((Boolean)v.getTag());
            } else if (v.getId() == R.id.hebe_confirm) {
                Analytics.report(
                        "fin_pay_ddyf_realname_authorization_window_agree_ck");
                if (fromH5) {
                    reportStatus("2");
                } else {
                    HebeSdk.getInstance().startPayment(activity);
                }
                ContractService.getService().signContract(new ContractCallback<HebeBaseResponse>
                        () {
                    @Override
                    public void onSuccess(HebeBaseResponse response) {
                        onResponseSuccess(response);
                    }

                    @Override
                    public void onFailure(HebeBaseResponse response) {
                        onResponseFailure(response);
                    }

                    public void onResponseSuccess(HebeBaseResponse response) {
                        //do nothing
                    }

                    public void onResponseFailure(HebeBaseResponse response) {
                        //do nothing
                    }

                    @Override
                    public void onFinish() {
                        //do nothing
                    }
                });
                // The activity is finished right after the sign request is sent; the result is not
                // awaited, and every callback above ignores it.
                activity.finish();
            }
        }
    };

    /**
     * Status strings used here: "0" from skip and failure paths, "1" from finishAuth, "2" from
     * confirm. The status is sent as a {"status": value} JSON object, and nothing is sent when
     * getJsBridge returns null.
     */
    private void reportStatus(String status) {
        com.didi.onehybrid.b.c bridgeCallback = HebeSdk.getInstance().getJsBridge();
        if (bridgeCallback == null) {
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            bridgeCallback.a(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * signContract is used only on the native path; the H5 path reports "1" instead. Both paths
     * finish the activity.
     */
    private void finishAuth(boolean signContract) {
        if (!isActivityAlive()) return;
        if (fromH5) {
            reportStatus("1");
        } else {
            HebeSdk.getInstance().startPaymentWithContract(activity, signContract);
        }
        activity.finish();
    }

    private void proceedAfterLogin(HebeUserInfo info) {
        if (!isActivityAlive()) return;
        proceedWithInfo(info);
    }

    /**
     * Only the value 1 counts as passed; any other status fails this check.
     */
    private boolean isIdAuthPassed(int authStatus) {
        return authStatus == 1;
    }
}
