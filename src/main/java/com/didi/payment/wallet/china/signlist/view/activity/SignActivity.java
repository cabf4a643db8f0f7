/*
 * Shows a list of signing channels, lets the user pick one, and returns a result to the caller
 * through a "code" extra. onCreate reads auth, has_oneid and fr from the JSON "data" extra, builds
 * the views and asks the presenter for the sign status. The presenter then drives the screen
 * through the view callbacks, which switch between the content, loading and error layouts. The
 * adapter reports row taps through onFamilySignInfo, and that tap fills selectedInfo, the state
 * the confirm click acts on. Every exit goes through finish, which plays the slide-out animation.
 */
package com.didi.payment.wallet.china.signlist.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.FamilySignInfoCallback;
import com.didi.payment.wallet.china.signlist.contract.FamilySignContract;
import com.didi.payment.wallet.china.signlist.presenter.FamilySignPresenterImpl;
import com.didi.payment.wallet.china.signlist.server.ErrorMessage;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;
import com.didi.payment.wallet.china.signlist.view.adapter.SignPayMethodAdapter;
import com.didi.payment.wallet.china.signlist.view.view.WalletFailStateView;
import com.valrelin.ui.loadingstate.DidipayLoadingStateView;
import com.didi.payment.wallet.china.signlist.view.widget.MaxHeightLinearLayout;
import com.didi.payment.wallet.china.wallet.util.EventTracker;
import com.didi.sdk.util.HandlerUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class SignActivity extends FragmentActivity implements View.OnClickListener,
        FamilySignInfoCallback, FamilySignContract.FamilySignView {

    private FamilySignContract.FamilySignPresenter presenter;

    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private LinearLayout contentLayout;
    private MaxHeightLinearLayout rootLayout;

    private ImageView closeButton;
    private ImageView confirmLoading;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView titleView;
    private TextView subtitleView;

    private SignPayMethodAdapter payMethodAdapter;
    private RecyclerView methodList;
    private FamilySignInfo selectedInfo;

    /**
     * Set only when the success state is shown; it makes a back press report success instead of
     * refusal.
     */
    private boolean successShown = false;
    /**
     * Handed to the presenter through getSignId.
     */
    private String auth;
    /**
     * Both are attached to every tracking event. Missing keys default to 0 and 1, but with no
     * "data" extra at all both stay 0, so fr is then 0, not 1.
     */
    private int hasOneId, fr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        overridePendingTransition(R.anim.wallet_in_bottom, 0);

        presenter = new FamilySignPresenterImpl(this);
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A malformed payload is only logged; the screen still opens
                try {
                    // The extra is cast to String, so a non-String value throws here and is caught
                    // by the inner catch, leaving the defaults in place.
                    String data = (String) bundle.getSerializable("data");
                    if (data != null) {
                        JSONObject jsonObject = new JSONObject(data);
                        auth = jsonObject.optString("auth", "");
                        hasOneId = jsonObject.optInt("has_oneid", 0);
                        fr = jsonObject.optInt("fr", 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Views are assigned before loadSignList, so any presenter callback that touches the
            // layouts finds them set.
            initViews();
            loadSignList();
            HashMap<String, Object> params = new HashMap<>();
            params.put("has_oneid", hasOneId);
            params.put("fr", fr);
            EventTracker.trackEvent("freepmtpsw_view_sw", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        loadingLayout = findViewById(R.id.wallet_sign_loading_layout);
        errorLayout = findViewById(R.id.wallet_sign_error_layout);
        rootLayout = findViewById(R.id.sign_activity_root);
        contentLayout = findViewById(R.id.wallet_sign_content_layout);
        confirmLoading = findViewById(R.id.wallet_sign_confirm_loading);
        confirmButton = findViewById(R.id.wallet_sign_confirm_btn);
        cancelButton = findViewById(R.id.wallet_sign_cancel_btn);
        closeButton = findViewById(R.id.wallet_sign_close);
        titleView = findViewById(R.id.wallet_sign_title);
        subtitleView = findViewById(R.id.wallet_sign_subtitle);

        payMethodAdapter = new SignPayMethodAdapter(this);
        payMethodAdapter.setListener(this);
        methodList = findViewById(R.id.wallet_sign_method_list);
        methodList.setLayoutManager(new LinearLayoutManager(this));
        methodList.setAdapter(payMethodAdapter);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void loadSignList() {
        presenter.loadSignStatus();
    }

    @Override
    public void onFamilySignInfo(FamilySignInfo signInfo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("paym", signInfo.channelid);
        params.put("has_oneid", hasOneId);
        params.put("fr", fr);
        EventTracker.trackEvent("freepmtpsw_paym_ck", params);
        selectedInfo = signInfo;
        if (signInfo.isSelect) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel and close both end in a refusal with code 2.
        int id = view.getId();
        if (id == R.id.wallet_sign_confirm_btn) {
            onConfirmClicked();
        } else if (id == R.id.wallet_sign_cancel_btn) {
            finishWithRefuse();
        } else if (id == R.id.wallet_sign_close) {
            finishWithRefuse();
        }
    }

    @Override
    public void hideProgress() {
        // Passing true turns the root layout's intercept off (see setTouchIntercept). The content
        // and error states pass true; the loading, result and progress states pass false.
        setTouchIntercept(true);
        resetConfirmButton();
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSignStatus(FamilySignStatus signStatus) {
        setTouchIntercept(true);
        resetConfirmButton();
        // This must run before the scan below so that hasSelect sees the channel it marks. It may
        // also set selectedInfo and enable confirm.
        selectDefaultChannel(signStatus);

        boolean hasSelect = false;

        // A null channelList is skipped. selectDefaultChannel returns early in that case
        // without selecting anything.
        if (signStatus.channelList != null) {
            for (FamilySignInfo familySignInfo : signStatus.channelList) {
                if (familySignInfo.isSelect) {
                    hasSelect = true;
                }
            }
        }

        // This overrides the enable done in selectDefaultChannel. With a null channelList, confirm
        // ends up disabled.
        confirmButton.setEnabled(hasSelect);
        titleView.setText(signStatus.title);
        subtitleView.setText(signStatus.noticeMsg);
        cancelButton.setText(signStatus.leftButton.value);
        confirmButton.setText(signStatus.rightButton.value);
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        // The adapter gets the list with its isSelect flags already set.
        payMethodAdapter.update(signStatus.channelList);
    }

    @Override
    public void showLoadingMessage(String message) {
        setTouchIntercept(false);
        resetConfirmButton();
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        // Clearing first keeps repeated calls from stacking state views.
        loadingLayout.removeAllViews();
        DidipayLoadingStateView loadingView = new DidipayLoadingStateView(getContext());
        loadingView.setState(DidipayLoadingStateView.State.LOADING_STATE);
        loadingView.setText(message);
        loadingLayout.addView(loadingView);
    }

    @Override
    public void showResultMessage(String message) {
        setTouchIntercept(false);
        resetConfirmButton();
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        loadingLayout.removeAllViews();
        DidipayLoadingStateView infoView = new DidipayLoadingStateView(getContext());
        infoView.setState(DidipayLoadingStateView.State.SUCCESS_STATE);
        // Set before the delay, so a back press during that second also reports success.
        successShown = true;
        infoView.setText(message);
        loadingLayout.addView(infoView);

        // After 1000 ms the screen finishes with code 1.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishWithSuccess();
            }
        }, 1000L);
    }

    @Override
    public void showProgress() {
        // Unlike the other states, the layouts stay as they are; only the confirm button is
        // swapped for its animated spinner.
        setTouchIntercept(false);
        confirmButton.setVisibility(View.GONE);
        confirmLoading.setVisibility(View.VISIBLE);
        AnimationDrawable drawable = (AnimationDrawable) confirmLoading.getDrawable();
        drawable.start();
    }

    /**
     * Every state method except showProgress calls this, which undoes the spinner swap.
     */
    private void resetConfirmButton() {
        confirmButton.setVisibility(View.VISIBLE);
        confirmLoading.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(ErrorMessage errrmsg) {
        setTouchIntercept(true);
        resetConfirmButton();
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        errorLayout.removeAllViews();
        WalletFailStateView failedStateView = new WalletFailStateView(getContext());
        failedStateView.setupView(errrmsg);
        errorLayout.addView(failedStateView);
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The flag is inverted before it reaches MaxHeightLinearLayout: true sets intercept to false.
     */
    public void setTouchIntercept(boolean inter) {
        rootLayout.setIntercept(!inter);
    }

    @Override
    public String getSignId() {
        return auth;
    }

    /**
     * Back reports success once the success state was shown, otherwise refusal with its tracking
     * event.
     */
    @Override
    public void onBackPressed() {
        if (successShown) {
            finishWithSuccess();
        } else {
            finishWithRefuse();
        }
    }

    /**
     * Both finishWithSuccess and finishWithRefuse come through here, so every exit plays the exit
     * animation to match the enter animation in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.wallet_out_bottom);
    }

    /**
     * Both results use RESULT_OK, so callers tell them apart only by "code": 1 for success, 2 for
     * refusal.
     */
    public void finishWithSuccess() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("code", 1);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    public void finishWithRefuse() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("has_oneid", hasOneId);
        params.put("fr", fr);
        EventTracker.trackEvent("freepmtpsw_refuse_ck", params);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("code", 2);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Signed (status 1) and not default → querySignInfo. Signed and default → finish with success.
     * Unsigned (status 0) → sign. Other values dispatch nothing. The accept event is still logged
     * for any non-null selection.
     */
    private void onConfirmClicked() {
        if (selectedInfo != null) {
            if (selectedInfo.status == 1) {
                if (selectedInfo.defaultFlag == 0) {
                    presenter.querySignInfo(selectedInfo);
                } else if (selectedInfo.defaultFlag == 1) {
                    finishWithSuccess();
                }
            } else if (selectedInfo.status == 0) {
                presenter.sign(selectedInfo);
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("paym", selectedInfo.channelid);
            params.put("has_oneid", hasOneId);
            params.put("fr", fr);
            EventTracker.trackEvent("freepmtpsw_accept_ck", params);
        }
    }

    // Selects the default channel, else the first signed one, else the first in the list
    private void selectDefaultChannel(FamilySignStatus familySignStatus) {
        // With no list or an empty list, nothing is selected and selectedInfo is left unchanged.
        if (familySignStatus == null || familySignStatus.channelList == null || familySignStatus.channelList.size() <= 0) {
            return;
        }
        boolean hasDefault = false;

        // The loop stops at the first row that is either default or signed. For [A(status 0,
        // default 0), B(status 1, default 0), C(status 1, default 1)], it marks B and never
        // reaches C.
        for (int i = 0; i < familySignStatus.channelList.size(); i++) {
            FamilySignInfo signInfo = familySignStatus.channelList.get(i);
            if (signInfo.defaultFlag == 1) {
                signInfo.isSelect = true;
                hasDefault = true;
                break;
            } else if (signInfo.status == 1) {
                signInfo.isSelect = true;
                hasDefault = true;
                break;
            }
        }

        // If no row is default or signed, the first row is chosen.
        if (!hasDefault) {
            familySignStatus.channelList.get(0).isSelect = true;
        }

        // Flags are only ever set true here, so rows already flagged by the payload count as well.
        // If several rows are flagged, the last one becomes selectedInfo.
        for (int i = 0; i < familySignStatus.channelList.size(); i++) {
            FamilySignInfo signInfo = familySignStatus.channelList.get(i);
            if (signInfo.isSelect) {
                selectedInfo = signInfo;
                confirmButton.setEnabled(true);
            }
        }
    }
}
