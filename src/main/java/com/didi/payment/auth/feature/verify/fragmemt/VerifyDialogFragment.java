/*
 * Shows a full-screen dialog where the user picks a verification channel from a cash group and an
 * online group, then hands that choice to a presenter that is built in onCreateView. The presenter
 * calls back through the View2 methods to fill the lists, switch between the main and
 * network-error layouts, and dismiss the dialog. Results from outside flows arrive three ways: a
 * WeChat callback set in onCreate, a local broadcast receiver that lives from onCreate to
 * onDestroy, and onActivityResult. The two adapters act as one selection, because picking in one
 * list clears the other.
 */
package com.didi.payment.auth.feature.verify.fragmemt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.auth.R;
import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didi.payment.auth.feature.verify.activity.VerifyEmptyActivity;
import com.didi.payment.auth.feature.verify.adapter.VerifyChannelListAdapter;
import com.didi.payment.auth.feature.verify.contract.Contract;
import com.didi.payment.auth.feature.verify.presenter.VerifyPresenterImpl;
import com.didi.payment.auth.feature.verify.track.VerifyTracker;
import com.didi.payment.auth.feature.verify.util.DescFormatter;
import com.didi.payment.auth.open.feature.callback.PayResultCallback;
import com.didi.payment.auth.open.feature.param.ProjectName;
import com.didi.payment.auth.open.feature.param.VerifyParam;
import com.didi.payment.base.view.ToastUtil;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.FastClickUtils;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.sdk.wechatbase.WechatCallbackHolder;
import com.didi.sdk.wechatbase.WechatCallback;
import com.didichuxing.security.safecollector.AppInfoUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

import java.util.List;

import org.json.JSONObject;

public class VerifyDialogFragment extends DialogFragment implements Contract.View2 {
    private Context context;
    private RecyclerView cashList, onlineList;
    private VerifyChannelListAdapter cashAdapter, onlineAdapter;
    private TextView mainTitleView, cashTitleView, cashDescView, onlineTitleView, onlineDescView;
    private View cashLayout, onlineLayout, mainLayout, networkErrorLayout;
    private Button openButton;
    private Contract.Presenter presenter;
    private VerifyParam verifyParam;
    private PayResultCallback payResultCallback;
    private ProgressDialogFragment progressDialog;
    /**
     * Set by showChannels: a method goes to cashMethod when any of its channels has ID 153, and
     * otherwise to onlineMethod. updateOpenButton reads both fields.
     */
    private VerifyBean.MethodBean cashMethod, onlineMethod;
    /**
     * Set in onPause and cleared in resumePendingShow, so showPendingDialog can postpone a show
     * while the fragment is paused.
     */
    boolean paused = false;
    boolean pendingShow = false;

    /**
     * The parameter goes into the arguments bundle, but the callback is held only in a field.
     */
    public static VerifyDialogFragment newInstance(VerifyParam verifyParam, PayResultCallback callback) {
        VerifyDialogFragment fragment = new VerifyDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("VERIFY_PARAM", verifyParam);
        fragment.setArguments(args);
        fragment.setPayResultCallback(callback);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
        // Needs the arguments that newInstance sets; with no arguments this line throws.
        verifyParam = (VerifyParam) getArguments().getSerializable("VERIFY_PARAM");
        registerReceiver();
        // The callback captures this fragment, so WeChat requests are reported through this
        // fragment's presenter and use the channel selected at that moment.
        WechatCallbackHolder.setCallback(new WechatCallback() {
            @Override
            public void onReq(BaseReq req, Activity activity) {
                // A null request only closes the hosting activity and reports nothing.
                if (req == null) {
                    activity.finish();
                    return;
                }
                int channelId = getSelectedChannelId();
                // The request's openId is the default code. For a ShowMessageFromWX request with
                // messageExt, the JSON "openid" field replaces it. Example: messageExt
                // {"openid":"abc"} gives onResult(channel, 1, "abc"). If parsing fails, openId is
                // kept.
                String authCode = req.openId;
                if (req instanceof ShowMessageFromWX.Req) {
                    ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
                    if (showReq != null && showReq.message != null && showReq.message.messageExt != null) {
                        try {
                            JSONObject json = new JSONObject(showReq.message.messageExt);
                            authCode = json.getString("openid");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                presenter.onResult(channelId, 1, authCode);
                // The hosting activity is finished after the result is reported.
                activity.finish();
            }

            @Override
            public void onResp(BaseResp resp, Activity activity) {
                // Responses carry nothing used here; they only close the hosting activity.
                activity.finish();
            }
        });
    }

    @Override
    public void onResume() {
        // Runs before super.onResume so the paused flag is cleared and any queued dialog is shown
        // first.
        resumePendingShow();
        super.onResume();
        // Runs after super.onResume, when returning from an external flow, to poll a result that
        // may not have come back.
        autoSelectChannel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so the receiver stops once the fragment is
        // destroyed.
        unregisterReceiver();
        // When hosted by VerifyEmptyActivity, that host is closed along with the dialog.
        if (getActivity() instanceof VerifyEmptyActivity) {
            getActivity().finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 150 and 192 are handled; all others are ignored.
        if (requestCode != 150 && requestCode != 192) {
            return;
        }
        // -1 is Activity.RESULT_OK. Success dismisses the dialog, then reports the request code.
        // Any other result reports failure -5 and leaves the dialog open.
        if (resultCode == -1) {
            showEmpty();
            if (payResultCallback != null) {
                payResultCallback.onSuccess(requestCode, "");
            }
        } else {
            if (payResultCallback != null) {
                payResultCallback.onFail(requestCode, -5);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_fragment_verify_dialog, container, false);
        // Color 0 is fully transparent, so only the inflated layout draws.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The presenter must exist before initViews wires listeners that call it and before
        // loadVerifyData uses it.
        initPresenter();
        initViews(view);
        loadVerifyData();
        VerifyTracker.trackEvent("tone_p_x_fcall_openpay_sw");
        return view;
    }

    public void setPayResultCallback(PayResultCallback payResultCallback) {
        this.payResultCallback = payResultCallback;
    }

    private void initPresenter() {
        presenter = new VerifyPresenterImpl(this);
        // The presenter gets the callback as it is now; if the callback is set later, the
        // presenter keeps the old value.
        presenter.beginVerify(verifyParam, payResultCallback);
    }

    private void initViews(View view) {
        cashAdapter = new VerifyChannelListAdapter(context);
        onlineAdapter = new VerifyChannelListAdapter(context);
        // Each list's listener clears the other list, so at most one channel is selected across
        // both lists.
        cashAdapter.setOnChannelSelectedListener(new VerifyChannelListAdapter.OnChannelSelectedListener() {
            @Override
            public void onChannelSelected(int positon, int channelId) {
                onlineAdapter.clearSelection();
                updateOpenButton(channelId);
            }
        });
        onlineAdapter.setOnChannelSelectedListener(new VerifyChannelListAdapter.OnChannelSelectedListener() {
            @Override
            public void onChannelSelected(int position, int channelId) {
                cashAdapter.clearSelection();
                updateOpenButton(channelId);
            }
        });

        cashList = view.findViewById(R.id.recycler_view_cash);
        onlineList = view.findViewById(R.id.recycler_view_online);
        cashList.setLayoutManager(new LinearLayoutManager(context));
        cashList.setAdapter(cashAdapter);
        onlineList.setLayoutManager(new LinearLayoutManager(context));
        onlineList.setAdapter(onlineAdapter);
        mainTitleView = view.findViewById(R.id.tv_title_main);
        cashTitleView = view.findViewById(R.id.tv_title_cash);
        cashDescView = view.findViewById(R.id.tv_desc_cash);
        onlineTitleView = view.findViewById(R.id.tv_title_online);
        onlineDescView = view.findViewById(R.id.tv_desc_online);
        cashLayout = view.findViewById(R.id.layout_cash);
        onlineLayout = view.findViewById(R.id.layout_online);

        openButton = view.findViewById(R.id.btn_open);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes before the double-click guard, so an offline tap always
                // shows the toast.
                if (!NetworkUtil.isAvailable(getActivity())) {
                    ToastHelper.e(getActivity(), context.getString(R.string.auth_net_work_fail));
                    return;
                }
                if (FastClickUtils.isFastDoubleClick()) {
                    return;
                }
                presenter.selectChannel(getSelectedChannelId());
                VerifyTracker.trackEvent("tone_p_x_openpay_open_ck");
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports failure -2 with the selected channel, then dismisses the dialog.
                VerifyTracker.trackEvent("tone_p_x_openpay_close_ck");
                if (payResultCallback != null) {
                    payResultCallback.onFail(getSelectedChannelId(), -2);
                }
                showEmpty();
            }
        });
        mainLayout = view.findViewById(R.id.layout_main);
        networkErrorLayout = view.findViewById(R.id.layout_network_error);
        view.findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads with the same parameters; the presenter then calls showContent or
                // hideLoading.
                loadVerifyData();
            }
        });
    }

    private void loadVerifyData() {
        presenter.loadData(verifyParam.productLine, verifyParam.isSupportCash);
    }

    private void registerReceiver() {
        // LocalBroadcastManager delivers only broadcasts sent inside this process.
        IntentFilter filter = new IntentFilter("com.garmetro.action.EXTERNAL_INTENT");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(resultReceiver, filter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(resultReceiver);
    }

    private int getSelectedChannelId() {
        // A positive cash ID wins. Otherwise the online value is returned as it is, even if it is
        // also not positive. Example: cash 0, online 127 gives 127.
        int channelId = cashAdapter.getSelectedChannelId();
        if (channelId <= 0) {
            channelId = onlineAdapter.getSelectedChannelId();
        }
        return channelId;
    }

    // Receives the external redirect intent and forwards the returned code for the selected channel
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            // Only channels 127 and 128 read the nested "intent" extra. If its URI is missing,
            // nothing is reported. For any other channel, errno -1 and an empty result are still
            // sent to the presenter.
            int channelId = getSelectedChannelId();
            int errno = -1;
            String result = "";
            switch (channelId) {
                case 128:
                    Intent newIntent = data.getParcelableExtra("intent");
                    Uri uri = newIntent.getData();
                    if (uri != null) {
                        // Channel 128 reports errno 2 with the authCode query parameter, and
                        // channel 127 reports errno 1 with openid.
                        errno = 2;
                        result = uri.getQueryParameter("authCode");
                    } else {
                        return;
                    }
                    break;
                case 127:
                    newIntent = data.getParcelableExtra("intent");
                    uri = newIntent.getData();
                    if (uri != null) {
                        errno = 1;
                        result = uri.getQueryParameter("openid");
                    } else {
                        return;
                    }
                    break;
            }
            presenter.onResult(channelId, errno, result);
        }
    };

    @Override
    public Context getContext() {
        // Returns the context saved in onAttach, which is null before attach.
        return context;
    }

    @Override
    public void showMessage(String message) {
        // Each message replaces the current progress dialog with a new one rather than updating
        // it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialogFragment();
        progressDialog.setContent(message, true);
        if (!progressDialog.isAdded() && getFragmentManager() != null) {
            progressDialog.show(getFragmentManager(), "");
        }
    }

    @Override
    public void showLoading() {
        // Only dismisses; the field keeps the dismissed instance.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showChannels(VerifyBean verifyModel) {
        // If several methods fall into the same group, the last one wins. Example: methods [A with
        // 153, B, C] give cash A and online C.
        mainTitleView.setText(verifyModel.title);
        for (VerifyBean.MethodBean method : verifyModel.payMethods) {
            if (hasCashChannel(method)) {
                cashMethod = method;
            } else {
                onlineMethod = method;
            }
        }
        // Each found method's list is filtered. This runs before the adapters receive their
        // lists, which is what makes the removal visible.
        if (cashMethod != null) {
            filterChannels(cashMethod.payChannelList);
        }
        if (onlineMethod != null) {
            filterChannels(onlineMethod.payChannelList);
        }
        // Only groups that were found are made visible and filled. Both adapters get the same
        // default channel.
        if (cashMethod != null) {
            cashTitleView.setText(cashMethod.title);
            cashDescView.setText(DescFormatter.format(cashMethod.desc));
            cashLayout.setVisibility(View.VISIBLE);
            cashAdapter.setChannels(cashMethod.payChannelList, verifyModel.defaultChannel);
        }
        if (onlineMethod != null) {
            onlineTitleView.setText(onlineMethod.title);
            onlineDescView.setText(DescFormatter.format(onlineMethod.desc));
            onlineLayout.setVisibility(View.VISIBLE);
            onlineAdapter.setChannels(onlineMethod.payChannelList, verifyModel.defaultChannel);
        }
        // The button text follows the default channel until the user selects one.
        updateOpenButton(verifyModel.defaultChannel);
    }

    // In the mini passenger app, channel 128 is removed from the list
    private void filterChannels(List<VerifyBean.ChannelBean> channels) {
        // Filtering applies only when the running app's package matches; every other app keeps the
        // list unchanged.
        String packageName = AppInfoUtil.getPackageName(getContext());
        if (!"com.didi.mini.passenger".equals(packageName)) {
            return;
        }

        if (channels == null || channels.isEmpty()) {
            return;
        }
        for (VerifyBean.ChannelBean channel : channels) {
            if (channel == null) {
                continue;
            }
            // Breaking right after remove stops the for-each loop from advancing over a changed
            // list, which would throw ConcurrentModificationException. As a result, only the first
            // matching channel is removed.
            if (channel.channelID == 128) {
                channels.remove(channel);
                break;
            }
        }

    }

    @Override
    public void hideLoading() {
        // Shows the error layout with its retry button; showContent reverses this.
        networkErrorLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state. If the manager still refuses, the error is only logged.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LoggerFactory.getLogger("VerifyDialogFragment").error(e.getMessage());
        }
    }

    @Override
    public void showContent() {
        networkErrorLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
    }

    private boolean hasCashChannel(VerifyBean.MethodBean method) {
        // A null or empty list never counts as cash; one channel with ID 153 is enough.
        if (method.payChannelList == null || method.payChannelList.isEmpty()) {
            return false;
        }
        for (VerifyBean.ChannelBean channel : method.payChannelList) {
            if (channel.channelID == 153) {
                return true;
            }
        }
        return false;
    }

    private void updateOpenButton(int channelId) {
        // ID 153 takes the cash group's text, and every other ID, including 0, takes the online
        // group's. If that group is null, the button keeps its current text and visibility.
        if (channelId == 153) {
            if (cashMethod != null) {
                openButton.setText(cashMethod.btnMsg);
                openButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (onlineMethod != null) {
                openButton.setText(onlineMethod.btnMsg);
                openButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showRetry() {
        ToastUtil.showToast(context, R.string.auth_net_work_fail);
    }

    @Override
    public void showEmpty() {
        // Allowing state loss lets close and success paths dismiss even after onSaveInstanceState.
        dismissAllowingStateLoss();
    }

    private void autoSelectChannel() {
        // Skipped for ProjectName.DIDI. Otherwise, when channel 127 is selected but the presenter
        // holds no selected channel, the result for 127 is queried.
        if (verifyParam.projectName == ProjectName.DIDI) {
            return;
        }
        if (getSelectedChannelId() == 127 && !presenter.hasSelectedChannel()) {
            presenter.queryVerifyResult(127);
        }
    }

    public void resumePendingShow() {
        // The flag is cleared before the pending check so showPendingDialog sees the fragment as
        // resumed and shows the dialog now.
        paused = false;
        if (pendingShow) {
            pendingShow = false;
            showPendingDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    private void showPendingDialog() {
        // While paused, the show is only queued; resumePendingShow performs it on the next resume.
        if (paused) {
            pendingShow = true;
        } else {
            final FragmentManager fm = getFragmentManager();
            final VerifyDialogFragment dialog = new VerifyDialogFragment();
            dialog.show(fm, "BaseDialogFragment");
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
