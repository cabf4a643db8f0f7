/*
 * Collects a name and ID number, checks them on the device and submits them through
 * IdentifyViewModel, then reacts to two results that the view model publishes. Text watchers on
 * both fields enable the confirm button once a length and name check passes. A click runs the
 * format, age and agreement checks, opens a loading dialog and calls submitIdentity. The certify
 * result goes to onVerifyResult, which either shows CertDialog for users under 14 or calls
 * checkAudit. The audit result closes the loading dialog and then either broadcasts the update and
 * tells the parent step 1 is done, or shows an error.
 */
package com.quavinex.blackhorse.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.ui.widget.HighlightTextView;
import com.didi.ride.openh5.OpenH5Utils;
import com.didi.ride.util.WebUrls;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.dialog.AlertCallback;
import com.quavinex.blackhorse.baseservice.dialog.DialogConfig;
import com.quavinex.blackhorse.baseservice.dialog.DialogHandle;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.impl.passport.VerifyResult;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.login.IdentifyViewModel;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.data.result.ApiResult;
import com.didi.bike.ebike.data.cert.CertConfig;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.home.popup.CertDialog;
import com.quavinex.blackhorse.ui.webview.WebViewUrls;
import com.quavinex.blackhorse.ui.widgets.input.LabelInputView;
import com.quavinex.blackhorse.utils.TextHighlightUtils;
import com.quavinex.blackhorse.utils.log.Logger;

public class IdentifyFragment extends BaseFragment {
    /**
     * Created in onCreate, so it exists before onViewCreated registers observers and watchers that
     * call into it.
     */
    private IdentifyViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = createViewModel(IdentifyViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_identify;
    }

    /**
     * The type tag comes from CertManager state: 1 when the config is fresh and a voucher is
     * awarded, 2 when the config is fresh but nothing is awarded, 3 when the config is not fresh.
     * For example, isConfigFresh true and isAwarded false send type 2. The click and success
     * reports below use the same mapping.
     */
    private void reportVerifyShow() {
        MapService service = ServiceManager.getInstance().getService(getContext(), MapService.class);
        Analytics.EventBuilder builder = Analytics.newEvent("bicy_p_verify_sw");
        // The city comes from the current map camera position at the moment the event is sent.
        builder.addInt("cityid", service.getCameraPosition().cityId);
        boolean certFresh = CertManager.getInstance().isConfigFresh();
        boolean voucherFresh = CertManager.getInstance().isAwarded();
        if (certFresh) {
            if (voucherFresh) {
                builder.addInt("type", 1);
            } else {
                builder.addInt("type", 2);
            }
        } else {
            builder.addInt("type", 3);
        }
        builder.send(getContext());
    }

    /**
     * Same city and type tagging as the show event, sent on every confirm click before any check
     * runs.
     */
    private void reportVerifyClick() {
        MapService service = ServiceManager.getInstance().getService(getContext(), MapService.class);
        Analytics.EventBuilder builder = Analytics.newEvent("bicy_p_verify_verify_ck");
        builder.addInt("cityid", service.getCameraPosition().cityId);
        boolean certFresh = CertManager.getInstance().isConfigFresh();
        boolean voucherFresh = CertManager.getInstance().isAwarded();
        if (certFresh) {
            if (voucherFresh) {
                builder.addInt("type", 1);
            } else {
                builder.addInt("type", 2);
            }
        } else {
            builder.addInt("type", 3);
        }
        builder.send(getContext());
    }

    /**
     * Sent from the audit observer only when the server result is a success.
     */
    private void reportVerifySuccess() {
        MapService service = ServiceManager.getInstance().getService(getContext(), MapService.class);
        Analytics.EventBuilder builder = Analytics.newEvent("bicy_p_verify_success_sw");
        builder.addInt("cityid", service.getCameraPosition().cityId);
        boolean certFresh = CertManager.getInstance().isConfigFresh();
        boolean voucherFresh = CertManager.getInstance().isAwarded();
        if (certFresh) {
            if (voucherFresh) {
                builder.addInt("type", 1);
            } else {
                builder.addInt("type", 2);
            }
        } else {
            builder.addInt("type", 3);
        }
        builder.send(getContext());
    }

    /**
     * Here the type carries the caller's reason rather than voucher state. The click handler sends
     * 2 for a bad ID format, 1 for age and 3 for an unchecked box. Failed certify and audit
     * results also send 3.
     */
    private void reportVerifyFail(int reason) {
        MapService service = ServiceManager.getInstance().getService(getContext(), MapService.class);
        Analytics.EventBuilder builder = Analytics.newEvent("bicy_p_verify_fail_sw");
        builder.addInt("cityid", service.getCameraPosition().cityId);
        builder.addInt("type", reason);
        builder.send(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // certFresh is also read later by the audit observer, so the success-dialog flag reflects
        // the state when the view was created, not when the result arrives.
        boolean certFresh = CertManager.getInstance().isConfigFresh();
        boolean voucherFresh = CertManager.getInstance().isAwarded();
        titleHint = findView(R.id.title_hint);
        titleHint.setText(R.string.bh_auth_tips);
        voucherHint = findView(R.id.voucher_hint);
        checkBox = findView(R.id.check_box);
        protocolText = findView(R.id.protocol);
        protocolText.setOnClickListener(this::openProtocol);

        // Stays empty when the config is not fresh, and in that case the code here never touches
        // voucherHint.
        String remind = "";
        if (certFresh) {
            if (voucherFresh) {
                // Server-configured text wins. The string resource is used when the config entry
                // is missing or its content is empty.
                CertConfig config = CertManager.getInstance().getCertConfig("CERT_HOME_HAS_VOUCHER");
                if (config != null) {
                    remind = config.content;
                }
                if (TextUtils.isEmpty(remind)) {
                    remind = getString(R.string.bh_identify_has_voucher_title_hint);
                }
            } else {
                CertConfig config = CertManager.getInstance().getCertConfig("CERT_HOME_NO_VOUCHER");
                if (config != null) {
                    remind = config.content;
                }
                if (TextUtils.isEmpty(remind)) {
                    remind = getString(R.string.bh_identify_no_voucher_title_hint);
                }
            }
        }

        if (!TextUtils.isEmpty(remind)) {
            voucherHint.setText(TextHighlightUtils.highlightColor(remind, getResources().getColor(R.color.bh_color_14D0B4)));
            voucherHint.setVisibility(View.VISIBLE);
        }


        nameInput = findView(R.id.name_input);
        nameInput.addTextWatcher(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        idInput = findView(R.id.id_input);
        idInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A positive before count means characters were removed or replaced, so only
                // deleting edits hide the error banner. The null check is needed because errorView
                // is assigned near the end of this method, after this watcher is registered.
                if (before > 0 && errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        warningText = findView(R.id.warning_text);

        confirmButton = findView(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportVerifyClick();
                // The checks run in the order format, age, agreement box. The first failure
                // reports its reason, shows the inline error and returns before anything is
                // submitted.
                if (!isIdFormatValid()) {
                    reportVerifyFail(2);
                    showError(getResources().getText(R.string.bh_id_format_invalid));
                    return;
                }
                if (!isAgeValid()) {
                    reportVerifyFail(1);
                    showError(getResources().getText(R.string.bh_age_not_available));
                    return;
                }
                if (!checkBox.isChecked()) {
                    reportVerifyFail(3);
                    showError(getResources().getText(R.string.ride_below14_check_again));
                    return;
                }
                hideErrorView();
                // The handle is kept in a field so whichever result handler runs next can close
                // the same dialog.
                loadingDialog = createDialog(R.string.bh_cert_ing);
                viewModel.submitIdentity(getContext(), getInputName(), getIdNumber());
            }
        });

        warningText.setText(R.string.bh_identify_safety_service);
        viewModel.getAuditResult().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object object) {
                // The observer is raw, so the value is cast to ApiResult here.
                onApiResult((ApiResult) object);
            }

            public void onApiResult(ApiResult result) {
                hideDialog(loadingDialog);
                // A null result only closes the loading dialog.
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    showMessage((CharSequence) result.message);
                    // The broadcast always carries the server-success flag. It also asks for the
                    // success dialog only if the config was fresh when the view was built.
                    Intent intent = new Intent("action_cert_info_update");
                    if (certFresh) {
                        intent.putExtra("key_need_show_identify_success_dialog", true);
                    }
                    intent.putExtra("key_server_identify_success", true);
                    reportVerifySuccess();
                    sendLocalBroadcast(intent);
                    // result code 1: certification finished, the parent moves to the next step
                    notifyParent(1);
                } else {
                    reportVerifyFail(3);
                    // Only this error code gets a two-button dialog, whose left button opens a
                    // chat web page built from the user's phone and the camera latitude and
                    // longitude. Every other failure shows the server message inline.
                    if (result.code == 1000408) {
                        DialogConfig.DialogConfigBuilder dialogConfigBuilder = new DialogConfig.DialogConfigBuilder(getContext());
                        dialogConfigBuilder.setTitleRes(R.string.bh_identify_fail_more_time_dialog_title);
                        dialogConfigBuilder.setMessageRes(R.string.bh_identify_fail_more_time_dialog_content);
                        dialogConfigBuilder.setPositiveRes(R.string.bh_identify_fail_more_time_dialog_negative);
                        dialogConfigBuilder.setNegativeRes(R.string.bh_identify_fail_more_time_dialog_positive);
                        dialogConfigBuilder.setListener(new AlertCallback() {

                            @Override
                            public boolean allowLeftClick() {
                                LoginService loginService = ServiceManager.getInstance().getService(getContext(), LoginService.class);
                                MapService service = ServiceManager.getInstance().getService(getContext(), MapService.class);
                                startWebView(WebViewUrls.buildChatUrl(loginService.getPhone(), service.getCameraPosition().latitude, service.getCameraPosition().longitude));
                                return false;
                            }

                            @Override
                            public void onNeutral() {
                                Logger.log("IdentifyFragment", "onCancel");
                            }
                        });
                        DialogConfig config = dialogConfigBuilder.build();
                        buildDialog(config);
                    } else {
                        showError(result.message);
                    }
                }
            }
        });

        viewModel.getCertifyResult().observe(getViewLifecycleOwner(), this::onVerifyResult);
        // showError and hideErrorView depend on these two views, which are looked up only here,
        // after the listeners above are in place.
        errorText = findView(R.id.error_text);
        errorView = findView(R.id.error);

        voucherHint = findView(R.id.voucher_hint);

        // Uploads the city before the show event is reported.
        viewModel.uploadCityId(getContext());
        reportVerifyShow();
    }
    /**
     * One handle shared by the click handler, onVerifyResult and the audit observer. A new click
     * replaces it.
     */
    private DialogHandle loadingDialog;

    private TextView titleHint;
    private TextView voucherHint;
    private HighlightTextView protocolText;
    private LabelInputView nameInput;
    private LabelInputView idInput;
    private CheckBox checkBox;
    private TextView warningText;
    private View confirmButton;
    private TextView errorText;

    private View errorView;

    private void openProtocol(View v) {
        OpenH5Utils.openH5Url(getContext(), WebUrls.getPolicyAgreementUrl(getContext()));
    }

    /**
     * With errorCode 0, an authenticated certInfo with age under 14 routes through CertDialog
     * first. Any other success, including a null certInfo, goes straight to checkAudit with the
     * loading dialog still open. For example, age 13 shows the dialog and age 14 calls checkAudit
     * directly. A nonzero errorCode reports reason 3 and shows the message both as a message and
     * inline.
     */
    private void onVerifyResult(VerifyResult result) {
        if (result != null) {
            if (result.errorCode == 0) {
                if (result.certInfo != null && result.certInfo.authResult && result.certInfo.age < 14) {
                    // The loading dialog closes here because the flow now waits on the user inside
                    // CertDialog.
                    hideDialog(loadingDialog);

                    authCallback = new DialogListener() {
                        @Override
                        public boolean allowLeftClick() {
                            // If the popup's box is unchecked, an alert is shown and the audit is
                            // not started.
                            if (authPopup != null && !authPopup.isChecked()) {
                                showAlert(R.string.ride_below14_check_again);
                                return false;
                            }
                            viewModel.checkAudit(getContext(), getInputName(), getIdNumber());
                            errorView.setVisibility(View.GONE);
                            return true;
                        }

                        @Override
                        public boolean allowRightClick() {
                            return false;
                        }

                        @Override
                        public void onNeutral() {

                        }
                    };

                    authPopup = new CertDialog(result.certInfo, authCallback);
                    createDialogWithListener(authPopup);
                } else {
                    viewModel.checkAudit(getContext(), getInputName(), getIdNumber());
                    errorView.setVisibility(View.GONE);
                }
            } else {
                reportVerifyFail(3);
                hideDialog(loadingDialog);
                showMessage((CharSequence) result.errorMessage);
                showError(result.errorMessage);
            }
        } else {
            hideDialog(loadingDialog);
            showMessage((CharSequence) null);
        }
    }

    /**
     * Delegates to the view model's birthday rule, applied to the raw ID text.
     */
    private boolean isAgeValid() {
        return viewModel.isBirthdayValid(getIdNumber());
    }

    private boolean isIdFormatValid() {
        return viewModel.isIdCardValid(getIdNumber());
    }

    /**
     * Runs after every edit of either field.
     */
    private void updateSubmitState() {
        if (isInputValid()) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    private String getIdNumber() {
        return idInput.getText();
    }

    private String getInputName() {
        return nameInput.getText();
    }

    private DialogListener authCallback;

    /**
     * Only the ID length and the name are checked here. The full ID format and age checks wait for
     * the click, so the button can be enabled for an ID that later fails.
     */
    private boolean isInputValid() {
        if (!viewModel.isIdCardLength(getIdNumber())) {
            return false;
        }
        if (!viewModel.isNameValid(getInputName())) {
            return false;
        }
        return true;
    }

    private CertDialog authPopup;

    /**
     * Hides the keyboard when the fragment is destroyed. The visibility check only adds a log
     * line.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isKeyboardVisible()) {
            Logger.log("IdentifyFragment", "keyboard is showing");
        }
        hideKeyboard();
    }

    /**
     * Public, but it needs onViewCreated to have run, because errorView and errorText are assigned
     * there.
     */
    public void showError(CharSequence message) {
        errorView.setVisibility(View.VISIBLE);
        errorText.setText(message);
    }

    private void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * Always returns true, so a back press routed to this fragment is consumed without leaving it.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }
}
