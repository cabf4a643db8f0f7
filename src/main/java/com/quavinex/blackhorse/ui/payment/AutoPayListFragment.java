/*
 * Lists the user's auto-pay channels and drives signing, cancelling and choosing the default
 * channel. Each action follows the same loop: store a loading dialog in loadingDialog, call a
 * BHPaymentViewModel method, then handle the answer in the matching LiveData observer. On failure
 * the observer hides the dialog and shows the message; on success it usually calls
 * queryWithholdSignStatus, whose observer refreshes the list and hides the dialog. Tapping an
 * unsigned row opens AutoPaySignHintFragment (request 1001); other rows open AutoPaySettingDialog,
 * which either sets the default channel or opens AutoPayCancelSignHintFragment (request 1002).
 * onFragmentResult turns those page results into withholdSign or withholdCancel calls.
 */
package com.quavinex.blackhorse.ui.payment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavinex.blackhorse.baseservice.dialog.AlertCallback;
import com.quavinex.blackhorse.baseservice.dialog.DialogConfig;
import com.quavinex.blackhorse.baseservice.dialog.DialogHandle;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.payment.bh.BHPaymentViewModel;
import com.quavinex.blackhorse.data.result.ApiResult;
import com.quavinex.blackhorse.data.ranking.PriorityItem;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.base.FragmentRequest;
import com.quavinex.blackhorse.ui.payment.autopay.AutoPayPollResultFailDialog;
import com.quavinex.blackhorse.ui.payment.autopay.AutoPaySettingDialog;
import com.quavinex.blackhorse.ui.webview.WebViewUrls;
import com.quavinex.blackhorse.ui.widgets.common.ErrorView;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

import java.util.List;

/**
 * 自动支付列表
 */
public class AutoPayListFragment extends BaseFragment {

    /**
     * Created in onCreate, so it exists before onViewCreated registers observers on it and sends
     * the first query.
     */
    private BHPaymentViewModel viewModel;
    private RecyclerView signInfoList;
    private AutoPayMethodAdapter methodAdapter;
    private TitleBar titleBar;
    private ErrorView errorView;
    private View contentArea;
    private View ruleHintView;

    /**
     * Holds the settings dialog or poll-failure dialog last attached. It is hidden on a successful
     * sign and on every row tap, and checked with isShowing so a -3 sign result does not open a
     * second failure dialog.
     */
    private DialogHandle pendingDialog;
    /**
     * Holds the loading dialog for the request in flight. Each new request overwrites the field,
     * so only the newest handle can be hidden later.
     */
    private DialogHandle loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_auto_pay_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = createViewModel(BHPaymentViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before observeViewModels, because the observers use methodAdapter,
        // errorView and contentArea, which initViews assigns.
        initViews();
        observeViewModels();
        querySignStatus();
    }

    private void observeViewModels() {
        viewModel.getSignLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object view) {
                handleSignResult((ApiResult) view);
            }

            // Handles the withholdSign answer. On success it closes pendingDialog and, for channel
            // 133 or 134, shows a got-it dialog whose confirm re-queries the sign status; other
            // ids show nothing. Code 1 re-queries at once. Code -3 shows the message if
            // pendingDialog is still showing, and otherwise opens the poll-failure dialog. Any
            // other failure only shows the message.
            public void handleSignResult(ApiResult result) {
                // The loading dialog is hidden before the null check, so a null result still
                // clears it.
                hideDialog(loadingDialog);
                if (result == null) {
                    return;
                } else {
                    if (result.isSuccess()) {
                        hideDialog(pendingDialog);
                        int channelId = viewModel.getSignScene();
                        // 133: 微信, 134: 支付宝
                        switch (channelId) {
                            case 133:
                                DialogConfig.DialogConfigBuilder dialogConfigBuilder = new DialogConfig.DialogConfigBuilder(getContext());
                                dialogConfigBuilder.setTitleRes(R.string.bh_auto_pay_sign_weixin_success_toast);
                                dialogConfigBuilder.setNegativeRes(R.string.bh_got_it);
                                dialogConfigBuilder.setListener(new AlertCallback() {
                                    @Override
                                    public boolean onConfirm() {
                                        loadingDialog = createDialog(R.string.bh_loading);
                                        viewModel.queryWithholdSignStatus(getContext());
                                        return true;
                                    }
                                });
                                // Only the 133 dialog calls setCancelable(false); the 134 branch
                                // below leaves it unset.
                                dialogConfigBuilder.setCancelable(false);
                                buildDialog(dialogConfigBuilder.build());
                                break;
                            case 134:
                                DialogConfig.DialogConfigBuilder dialogBuilder = new DialogConfig.DialogConfigBuilder(getContext());
                                dialogBuilder.setTitleRes(R.string.bh_auto_pay_sign_alipay_success_toast);
                                dialogBuilder.setNegativeRes(R.string.bh_got_it);
                                dialogBuilder.setListener(new AlertCallback() {
                                    @Override
                                    public boolean onConfirm() {
                                        loadingDialog = createDialog(R.string.bh_loading);
                                        viewModel.queryWithholdSignStatus(getContext());
                                        return true;
                                    }

                                });
                                buildDialog(dialogBuilder.build());
                                break;
                        }
                    } else {
                        if (result.code == 1) {
                            loadingDialog = createDialog(R.string.bh_loading);
                            viewModel.queryWithholdSignStatus(getContext());
                        } else if (result.code == -3) {
                            if (pendingDialog != null && pendingDialog.isShowing()) {
                                showMessage(result.message);
                            } else {
                                AutoPayPollResultFailDialog payPollResultFailDialog = new AutoPayPollResultFailDialog(null, new AlertCallback() {
                                    @Override
                                    public boolean onConfirm() {
                                        loadingDialog = createDialog(R.string.bh_auto_pay_sign_pull_result_loading);
                                        // Retrying from the failure dialog calls
                                        // updateWithholdChannel with the channel the view model
                                        // kept from the sign attempt, under a separate loading
                                        // text.
                                        viewModel.updateWithholdChannel(getContext(), viewModel.getSignScene());
                                        return false;
                                    }
                                });
                                // Stored as pendingDialog so a later -3 or a new row tap can find
                                // and close it.
                                pendingDialog = attachListener(payPollResultFailDialog);
                                trackUnsignedExposure();
                            }
                        } else {
                            showMessage(result.message);
                        }
                    }
                }
            }
        });

        viewModel.getCancelSignLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleCancelSignResult((ApiResult) o);
            }

            // Handles the withholdCancel answer. On success the loading dialog stays up while the
            // status is re-queried, and the list observer hides it when the refreshed list
            // arrives. On failure the dialog is hidden and the message shown.
            public void handleCancelSignResult(ApiResult result) {
                if (result == null) {
                    hideDialog(loadingDialog);
                    return;
                } else {
                    if (result.isSuccess()) {
                        viewModel.queryWithholdSignStatus(getContext());
                    } else {
                        hideDialog(loadingDialog);
                        showMessage(result.message);
                    }
                }
            }
        });

        viewModel.getSignStatusLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleChannelsResult((ApiResult) o);
            }

            // Last step of every flow: hides the loading dialog, then either fills the adapter and
            // shows the content or swaps to errorView. A success whose data is null is treated
            // like a failure.
            public void handleChannelsResult(ApiResult<List<PriorityItem>> result) {
                hideDialog(loadingDialog);
                if (result == null) {
                    return;
                } else {
                    if (result.isSuccess() && result.data != null) {
                        methodAdapter.setData(result.data);
                        contentArea.setVisibility(View.VISIBLE);
                        errorView.setVisibility(View.GONE);
                    } else {
                        errorView.setVisibility(View.VISIBLE);
                        contentArea.setVisibility(View.GONE);
                        showMessage(result.message);
                    }
                }
            }
        });

        viewModel.getDefaultChannelLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleDefaultChannelResult((ApiResult) o);
            }

            // Handles setDefaultChannel the same way as a cancel: success re-queries, so the
            // refreshed rows show the new default.
            public void handleDefaultChannelResult(ApiResult result) {
                if (result == null) {
                    hideDialog(loadingDialog);
                    return;
                } else {
                    if (result.isSuccess()) {
                        viewModel.queryWithholdSignStatus(getContext());
                    } else {
                        hideDialog(loadingDialog);
                        showMessage(result.message);
                    }
                }
            }
        });

        viewModel.getSignCompletedLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleSignCompleted((ApiResult) o);
            }

            // On a successful sign-completed event, the current loading dialog is replaced by one
            // with the pull-result loading text, which stays open until a later result hides it.
            // Null and failed results are ignored.
            public void handleSignCompleted(ApiResult result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        hideDialog(loadingDialog);
                        loadingDialog = createDialog(R.string.bh_auto_pay_sign_pull_result_loading);
                    }
                }
            }
        });
    }

    /**
     * Takes the channel from viewModel.getSignScene() rather than from a row. 133 is sent as
     * payway 2 and 134 as payway 1; other ids send no payway.
     */
    private void trackUnsignedExposure() {
        Analytics.EventBuilder eventBuilder = Analytics.newEvent("bicy_p_wallet_nonsecretSet_unget_sw");
        int channelId = viewModel.getSignScene();
        switch (channelId) {
            case 133:
                eventBuilder.addInt("payway", 2);
                break;
            case 134:
                eventBuilder.addInt("payway", 1);
                break;
        }
        eventBuilder.send(getContext());
    }

    /**
     * A row's sortOrder is its channel id, mapped as in trackUnsignedExposure. state is 1 when the
     * row is top and 0 otherwise.
     */
    private void trackPayWayClick(PriorityItem payWayItem) {
        Analytics.EventBuilder eventBuilder = Analytics.newEvent("bicy_p_wallet_nonsecretSet_payway_ck");
        int channelId = payWayItem.sortOrder;
        switch (channelId) {
            case 133:
                eventBuilder.addInt("payway", 2);
                break;
            case 134:
                eventBuilder.addInt("payway", 1);
                break;
        }
        eventBuilder.addInt("state", payWayItem.top ? 1 : 0);
        eventBuilder.send(getContext());
    }

    /**
     * Carries the same payload as trackPayWayClick and is sent when the settings dialog's confirm
     * opens the cancel page.
     */
    private void trackCancelAlertClick(PriorityItem payWayItem) {
        Analytics.EventBuilder eventBuilder = Analytics.newEvent("bicy_p_wallet_nonsecretSet_cancel_alert_ck");
        int channelId = payWayItem.sortOrder;
        switch (channelId) {
            case 133:
                eventBuilder.addInt("payway", 2);
                break;
            case 134:
                eventBuilder.addInt("payway", 1);
                break;
        }
        eventBuilder.addInt("state", payWayItem.top ? 1 : 0);
        eventBuilder.send(getContext());
    }

    /**
     * Carries the same payload as trackPayWayClick and is sent when the settings dialog's negative
     * choice sets the row as default.
     */
    private void trackFirstAlertClick(PriorityItem payWayItem) {
        Analytics.EventBuilder eventBuilder = Analytics.newEvent("bicy_p_wallet_nonsecretSet_first_alert_ck");
        int channelId = payWayItem.sortOrder;
        switch (channelId) {
            case 133:
                eventBuilder.addInt("payway", 2);
                break;
            case 134:
                eventBuilder.addInt("payway", 1);
                break;
        }
        eventBuilder.addInt("state", payWayItem.top ? 1 : 0);
        eventBuilder.send(getContext());
    }

    private void initViews() {
        signInfoList = findView(R.id.sign_info_list);
        signInfoList.setLayoutManager(new LinearLayoutManager(getContext()));
        methodAdapter = new AutoPayMethodAdapter(getContext());
        methodAdapter.setOnItemClickListener(new AutoPayMethodAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, final PriorityItem item) {
                if (item == null) {
                    return;
                }
                hideDialog(pendingDialog);
                trackPayWayClick(item);
                //未签约且非默认渠道，跳开通提示页
                if (!item.pinned && !item.top) {
                    FragmentRequest fragmentRequest = new FragmentRequest();
                    fragmentRequest.targetClass = AutoPaySignHintFragment.class;
                    Bundle bundle = new Bundle();
                    // onFragmentResult reads this same key from the returned data for request
                    // 1001; a missing or zero id starts no signing.
                    bundle.putInt("key_sign_channel_id", item.sortOrder);
                    fragmentRequest.args = bundle;
                    fragmentRequest.addToBackStack = true;
                    startFragmentForResult2(fragmentRequest, 1001);
                } else {
                    // This branch covers rows that are pinned or top, which the adapter shows as
                    // default or signed.
                    AutoPaySettingDialog autoPaySettingDialog = new AutoPaySettingDialog(item, new AlertCallback() {
                        @Override
                        public boolean onConfirm() {
                            trackCancelAlertClick(item);
                            FragmentRequest fragmentRequest = new FragmentRequest();
                            fragmentRequest.targetClass = AutoPayCancelSignHintFragment.class;
                            Bundle bundle = new Bundle();
                            bundle.putInt("key_cancel_sign_channel_id", item.sortOrder);
                            fragmentRequest.args = bundle;
                            fragmentRequest.addToBackStack = true;
                            startFragmentForResult2(fragmentRequest, 1002);
                            return true;
                        }

                        @Override
                        public boolean onNegative() {
                            trackFirstAlertClick(item);
                            loadingDialog = createDialog(R.string.bh_loading);
                            viewModel.setDefaultChannel(getContext(), item.sortOrder);
                            return true;

                        }

                    });
                    pendingDialog = attachListener(autoPaySettingDialog);
                }
            }
        });
        signInfoList.setAdapter(methodAdapter);
        ruleHintView = findView(R.id.rule_hint);
        ruleHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.newEvent("bicy_p_wallet_paymentSet_ck").send(getContext());
                startWebView(WebViewUrls.ruleUrl());
            }
        });

        titleBar = findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish2();
            }

            @Override
            public void onRightClick() {

            }
        });
        errorView = findView(R.id.error_view);
        // Reruns the status query; on success the list observer shows contentArea and hides
        // errorView again.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog = createDialog(R.string.bh_loading);
                viewModel.queryWithholdSignStatus(getContext());
            }
        });
        contentArea = findView(R.id.content_area);
    }

    /**
     * Shows loading and runs the first sign status query.
     */
    private void querySignStatus() {
        loadingDialog = createDialog(R.string.bh_loading);
        viewModel.queryWithholdSignStatus(getContext());
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode == 1 && data != null) {
            if (requestCode == 1001) {
                if (!data.getBoolean("key_sign_confirm")) {
                    return;
                }
                int scene = data.getInt("key_sign_channel_id");
                if (scene != 0) {
                    loadingDialog = createDialog(R.string.bh_loading);
                    viewModel.withholdSign(getActivity(), scene);
                }
            } else if (requestCode == 1002) {
                if (!data.getBoolean("key_cancel_sign_confirm")) {
                    return;
                }
                int scene = data.getInt("key_cancel_sign_channel_id");
                if (scene != 0) {
                    loadingDialog = createDialog(R.string.bh_loading);
                    viewModel.withholdCancel(getActivity(), scene);
                }
            }
        }

    }

    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }
}
