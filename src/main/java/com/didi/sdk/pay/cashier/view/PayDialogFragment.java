/*
 * Abstract payment dialog that lists pay channels, tracks the chosen one and hands the confirm tap
 * to a subclass. onCreateView reads the product line, amount, project name and texts from the
 * arguments. It creates the channel handler once through createChannelHandler, asks it to load
 * channels and registers a local broadcast receiver whose intents go back to that handler. The
 * PayView methods then fill the list and update texts, progress and refresh state, and
 * selectedChannelId is the state that row clicks, requeries and broadcasts all share. Subclasses
 * supply the texts, channel names, handler and submitPayment.
 */
package com.didi.sdk.pay.cashier.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.log.LogFactory;
import com.didi.sdk.pay.cashier.action.CashierAction;
import com.didi.sdk.pay.cashier.model.RechargeChannelModel;
import com.didi.sdk.pay.cashier.util.MessageDialogHelper;
import com.didi.sdk.pay.cashier.util.ProjectName;
import com.didi.sdk.payment.R;
import com.didi.sdk.util.DisplayUtil;
import com.didi.sdk.util.FastClickUtils;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.StringUtils;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public abstract class PayDialogFragment extends DialogFragment implements PayView {

    /**
     * Reused for every showMessage call; it appears only while this fragment is resumed and the
     * dialog is not already added.
     */
    final ProgressDialogFragment progressDialog = new ProgressDialogFragment();

    /**
     * Every checkbox added by setChannelSelection or setChannels, used to clear all ticks before
     * one is set; nothing here removes entries.
     */
    public List<ImageView> cbs = new ArrayList<>();

    // for different products, this view is the same, text is different
    private LinearLayout llPayWayList;
    private Button btnOpen;
    private TextView title, subtitle;
    private RelativeLayout rlFee;
    private TextView etFee;
    private LinearLayout root;
    /**
     * Set by setLoadingVisible and consumed by the next onResume, which requeries the order once
     * and clears it.
     */
    private boolean needsRefresh;

    protected int selectedChannelId;
    /**
     * Only a default; onCreateView overwrites it with the PRODUCT_LINE argument, which reads 0 if
     * absent.
     */
    protected int productLine = 100;
    protected int amount;

    protected CashierAction channelHandler;

    protected abstract CashierAction createChannelHandler();

    /**
     * Copied to the handler inside onCreateView, so setListener must be called before the view is
     * created for the handler to see it; later changes reach only the close button.
     */
    protected PayDialogListener listener;

    private ExternalIntentReceiver receiver;

    private ProjectName projectName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the dialog is built, so the light no-title theme applies to it.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.one_payment_pay_assist, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        this.root = (LinearLayout)root.findViewById(R.id.root);
        llPayWayList = (LinearLayout)root.findViewById(R.id.ll_pay_way_list);
        title = (TextView) root.findViewById(R.id.title);
        subtitle = (TextView) root.findViewById(R.id.subtitle);
        rlFee = (RelativeLayout) root.findViewById(R.id.rl_fee);
        etFee = (TextView) root.findViewById(R.id.et_fee);
        btnOpen = (Button) root.findViewById(R.id.btn_open);

        View ivClose = root.findViewById(R.id.iv_close);

        // getArguments must be non-null here; missing int keys read as 0, and a missing
        // PROJECT_NAME reads as null, which takes the non-YCAR paths.
        productLine = getArguments().getInt("PRODUCT_LINE");
        amount = getArguments().getInt("AMOUNT");
        projectName = (ProjectName) getArguments().getSerializable("PROJECT_NAME");

        if (projectName == ProjectName.YCAR) {
            btnOpen.setTextColor(getResources().getColor(R.color.one_payment_pay_ycar_btn_text_color));
            btnOpen.setBackgroundColor(getResources().getColor(R.color.one_payment_pay_ycar_btn_bg));
        }

        // Exact division by 100 with no rounding: 1250 becomes "12.5", 1200 becomes "12" and 5
        // becomes "0.05"; dividing by 100 always terminates, so divide cannot throw.
        BigDecimal yuan = new BigDecimal(amount);
        String amountInYuan = yuan.divide(BigDecimal.valueOf(100)).toString();
        etFee.setText(amountInYuan);

        setClickListeners(btnOpen, ivClose);

        updateTexts();

        Log.e("uid", "productline " + productLine);

        // Created only when null, so a handler already present from an earlier view creation is
        // reused.
        if (channelHandler == null) {
            channelHandler = createChannelHandler();
        }
        channelHandler.loadChannels(getActivity(), productLine);
        channelHandler.setListener(listener);

        // Registered on each view creation and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.garmetro.action.EXTERNAL_INTENT");
        receiver = new ExternalIntentReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);

        return root;
    }

    protected abstract void setupDialogViews(TextView btnOpen, View rlFee, TextView title, TextView subtitle);

    private void updateTexts() {
        setupDialogViews(btnOpen, rlFee, title, subtitle);

        showDialog(getArguments().getString("DIALOG_TITLE"),
                getArguments().getString("DIALOG_SUBTITLE"),
                getArguments().getString("DIALOG_BUTTON_TEXT"));
    }

    /**
     * Needs the view created, and llPayWayList's parent must give LinearLayout.LayoutParams or the
     * cast fails.
     */
    protected void adjustPayWayListMargin() {

        if (getActivity() == null) return;

        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)llPayWayList.getLayoutParams();
        ll.topMargin = (int) DisplayUtil.dpToPx(getActivity(), 32);
        llPayWayList.setLayoutParams(ll);
    }

    private void setClickListeners(Button btnOpen, View ivClose) {

        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses first, then runs the onDismissed hook, then notifies the listener if
                // one was set.
                dismissAllowingStateLoss();
                onDismissed();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        btnOpen.setOnClickListener(confirmClickListener);
    }

    protected void onDismissed() {}

    /**
     * Returns a new map on each call with a single source entry: "no1" for ProjectName.YCAR, and
     * the other fixed value for any other or null project name.
     */
    protected Map<String, Object> buildSourceParams() {

        Map<String, Object> sourceParams = new HashMap<>();
        if (projectName == ProjectName.YCAR) {
            sourceParams.put("source", "no1");
        } else {
            sourceParams.put("source", "didi");
        }

        return sourceParams;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            // Uses whichever channel is selected at resume time.
            channelHandler.requeryOrder(getActivity(), selectedChannelId);
        }
    }

    /**
     * Returns quietly when the dialog is null, already added or this fragment is not resumed, so a
     * message sent while paused is not shown later.
     */
    private void showDialogSafely(DialogFragment dialogFragment) {
        if (dialogFragment == null) {
            return;
        }
        if (dialogFragment.isAdded()) {
            return;
        }
        if (!isResumed()){
            return;
        }

        dialogFragment.show(getFragmentManager(), null);
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isAdded()) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * The parameter selectedChannelId hides the field. The first row is ticked, then a row whose
     * id matches the parameter clears every tick and takes over; for ids [5, 7, 9] with 7, row 5
     * is ticked first and row 7 ends selected. If no id matches, the first stays. Rows are
     * appended on every call.
     */
    @Override
    public void setChannelSelection(List<Integer> channelIds, int selectedChannelId) {

        root.setVisibility(View.VISIBLE);

        for (int i = 0; i < channelIds.size(); i++) {
            final int channelId = channelIds.get(i);

            // Stops mid-list if the fragment detaches, leaving the rows added so far.
            if (getActivity() == null) return;
            RelativeLayout rl = (RelativeLayout)LayoutInflater.from(getActivity()).inflate(R.layout.one_payment_pay_check_item, null);

            // The first row keeps the layout's own params; each later row gets a 19 dp top gap.
            if (i != 0) {
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ll.topMargin = (int) DisplayUtil.dpToPx(getActivity(), 19);
                rl.setLayoutParams(ll);
            }

            ImageView ivIcon = (ImageView) rl.findViewById(R.id.icon_img);
            TextView tvName = (TextView) rl.findViewById(R.id.tv_name);
            final ImageView checkbox = (ImageView) rl.findViewById(R.id.checkbox);
            checkbox.setTag(String.valueOf(channelId));
            cbs.add(checkbox);

            if (i == 0) {
                checkbox.setSelected(true);
                setSelectedChannelId(channelId);
            }

            if (channelId == selectedChannelId) {
                for (ImageView cb : cbs) {
                    cb.setSelected(false);
                }
                checkbox.setSelected(true);
                setSelectedChannelId(selectedChannelId);
            }

            bindChannelView(channelId, ivIcon, tvName);

            // Each listener captures its own checkbox and id, so a tap clears all ticks in cbs and
            // selects just that row.
            rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (ImageView cb : cbs) {
                        cb.setSelected(false);
                    }
                    checkbox.setSelected(true);
                    setSelectedChannelId(channelId);
                }
            });

            llPayWayList.addView(rl);
        }
    }

    protected void setSelectedChannelId(int channelId) {

        selectedChannelId = channelId;
    }

    protected void setConfirmText(String confirmText) {
        btnOpen.setText(confirmText);
    }

    @Override
    public void showDialog(String txt1, String txt2, String txt3) {

        if (!StringUtils.isEmpty(txt1)) {
            title.setText(txt1);
        }
        if (!StringUtils.isEmpty(txt2)) {
            subtitle.setText(txt2);
        }
        if (!StringUtils.isEmpty(txt3)) {
            btnOpen.setText(txt3);
        }
    }

    /**
     * Builds rows the same way as setChannelSelection but from the channel models: the first row
     * is ticked, then each row whose selectStatus is true takes over, so the last such row wins.
     * Names come from the model, not from getChannelName.
     */
    @Override
    public void setChannels(List<RechargeChannelModel.Channel> channels) {

        root.setVisibility(View.VISIBLE);

        for (int i = 0; i < channels.size(); i++) {

            final RechargeChannelModel.Channel channel = channels.get(i);

            if (getActivity() == null) return;
            RelativeLayout rl = (RelativeLayout)LayoutInflater.from(getActivity()).inflate(R.layout.one_payment_pay_check_item, null);

            if (i != 0) {
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ll.topMargin = (int) DisplayUtil.dpToPx(getActivity(), 19);
                rl.setLayoutParams(ll);
            }

            ImageView ivIcon = (ImageView) rl.findViewById(R.id.icon_img);
            TextView tvName = (TextView) rl.findViewById(R.id.tv_name);
            final ImageView checkbox = (ImageView) rl.findViewById(R.id.checkbox);
            checkbox.setTag(String.valueOf(channel));
            cbs.add(checkbox);

            if (i == 0) {
                checkbox.setSelected(true);
                setSelectedChannelId(channel.channelId);
            }

            if (channel.selectStatus) {
                for (ImageView cb : cbs) {
                    cb.setSelected(false);
                }
                checkbox.setSelected(true);
                setSelectedChannelId(channel.channelId);
            }

            setChannelView(channel.channelId, ivIcon, tvName, channel.channelName);

            rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (ImageView cb : cbs) {
                        cb.setSelected(false);
                    }
                    checkbox.setSelected(true);
                    setSelectedChannelId(channel.channelId);
                }
            });

            llPayWayList.addView(rl);
        }
    }

    protected void bindChannelView(int channelId, ImageView ivIcon, TextView tvName) {

        String channelName = getChannelName(channelId);
        setChannelView(channelId, ivIcon, tvName, channelName);
    }

    private void setChannelView(int channelId, ImageView ivIcon, TextView tvName, String channelName) {
        int channelIcon = getChannelIcon(channelId);
        // With no icon or an empty name, the row keeps whatever the item layout shows by default.
        if (channelIcon != 0 && !TextUtils.isEmpty(channelName)) {
            ivIcon.setImageResource(channelIcon);
            tvName.setText(channelName);
        }
    }

    /**
     * get channelName by channelId
     */
    protected abstract String getChannelName(int channelId);

    /**
     * Compares against the handler's type ids in this order and the first match wins; 0 means no
     * icon. Needs channelHandler, which onCreateView creates before any row is built.
     */
    protected int getChannelIcon(int channelId) {
        if (channelId == channelHandler.getWechatPayType()) {
            return R.drawable.one_payment_pay_icon_wechat;
        }
        else if (channelId == channelHandler.getAlipayPayType()) {
            return R.drawable.one_payment_pay_icon_alipay;
        }
        else if (channelId == channelHandler.getUnionPayType()) {
            return R.drawable.one_payment_pay_icon_visa;
        }
        else if (channelId == channelHandler.getDefaultPayType()) {
            return R.drawable.one_payment_pay_icon_cash;
        }

        return 0;
    }

    @Override
    public void showMessage(String message) {
        progressDialog.setContent(message, false);
        showDialogSafely(progressDialog);
    }

    @Override
    public void showProgress() {
        dismissProgress();
    }

    @Override
    public void onSignSuccess() {
    }

    @Override
    public void setLoadingVisible(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    @Override
    public void showError(String url) {

        if (getActivity() == null) return;

        // If the checked package is missing, only a message dialog is shown; otherwise url opens
        // with a VIEW intent, and any failure to parse or start it is logged rather than thrown.
        if (!SystemUtil.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            MessageDialogHelper.showMessageDialog(getActivity(), getString(R.string.one_payment_alipay_not_installed));
        } else {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                getActivity().startActivity(intent);
            } catch (Exception e) {
                LogFactory.error(e.toString());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (getActivity() == null) return;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void dismissDialog() {
        dismissAllowingStateLoss();
    }

    public void setListener(PayDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Passes each local broadcast to the handler with the current project, selected channel and
     * product line, so the handler sees the selection at receive time.
     */
    class ExternalIntentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            channelHandler.onActivityResult(context, intent, projectName, selectedChannelId, productLine);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 150 closes the dialog; other results go to the super call alone.
        if (requestCode == 150) {
            dismissDialog();
        }
    }

    public interface PayDialogListener {

        void onConfirm();
        void onClose();
        void onCancel();

        /**
         * The payment the dialog started is done (a recharge that the server reports paid).
         */
        void onSuccess();
    }

    /**
     * selected channel to listener
     */
    public interface ChannelSelectListener extends PayDialogListener {

        void onChannelSelected(int channelId, String channelName);
    }

    protected abstract void submitPayment();

    /**
     * Checks run in order: detached fragment, no network (shows a toast), then a fast repeat
     * click; only a tap that passes all three reaches submitPayment.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (getActivity() == null) return;
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                ToastHelper.e(getActivity(), getString(R.string.one_payment_net_work_fail));
                return;
            }
            if (FastClickUtils.isFastClick()) {
                return;
            }

            submitPayment();
        }
    };
}
