/*
 * Shows a confirmation page before auto-pay is cancelled for one channel, and hands the user's
 * decision back to the page that opened it. The channel id comes from the arguments under
 * key_cancel_sign_channel_id and is sent with an exposure event and with one click event per
 * button. Both buttons write key_cancel_sign_confirm into that same arguments bundle, return it
 * through setResult and close the page. So the opener gets back the channel id it passed in along
 * with the flag. The title bar's left button closes the page without setting a result.
 */
package com.quavinex.blackhorse.ui.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.quavinex.blackhorse.utils.TextHighlightUtils;

/**
 * 取消自动支付，解约提示页
 */
public class AutoPayCancelSignHintFragment extends BaseFragment {
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView hintView;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_auto_pay_cancel_sign_hint;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        trackExposure();
    }

    /**
     * Channel 134 is reported as payway 1 and channel 133 as payway 2. Any other id, or a missing
     * id (getInt yields 0), sends the event without a payway field. The event is still sent when
     * there are no arguments at all.
     */
    private void trackExposure() {
        Analytics.EventBuilder eventBuilder = Analytics.newEvent("bicy_p_wallet_nonsecretCancel_sw");
        Bundle bundle = getArguments();
        if (bundle != null) {
            int chanelId = bundle.getInt("key_cancel_sign_channel_id");
            // 133: 微信, 134: 支付宝
            switch (chanelId) {
                case 134:
                    eventBuilder.addInt("payway", 1);
                    break;
                case 133:
                    eventBuilder.addInt("payway", 2);
                default:
            }
        }
        eventBuilder.send(getContext());
    }

    /**
     * Uses the same channel-to-payway mapping as the exposure event and is sent when the user
     * agrees to cancel.
     */
    private void trackAgreeClick() {
        Analytics.EventBuilder eventBuilder = Analytics.newEvent("bicy_p_wallet_nonsecretCancel_agree_ck");
        Bundle bundle = getArguments();
        if (bundle != null) {
            int chanelId = bundle.getInt("key_cancel_sign_channel_id");
            switch (chanelId) {
                case 134:
                    eventBuilder.addInt("payway", 1);
                    break;
                case 133:
                    eventBuilder.addInt("payway", 2);
                default:
            }
        }
        eventBuilder.send(getContext());
    }

    /**
     * Mirrors trackAgreeClick for the disagree button, under its own event name.
     */
    private void trackDisagreeClick() {
        Analytics.EventBuilder eventBuilder = Analytics.newEvent("bicy_p_wallet_nonsecretCancel_disagree_ck");
        Bundle bundle = getArguments();
        if (bundle != null) {
            int chanelId = bundle.getInt("key_cancel_sign_channel_id");
            switch (chanelId) {
                case 134:
                    eventBuilder.addInt("payway", 1);
                    break;
                case 133:
                    eventBuilder.addInt("payway", 2);
                default:
            }
        }
        eventBuilder.send(getContext());
    }


    private void initViews() {
        TitleBar titleBar = findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish2();
            }

            @Override
            public void onRightClick() {

            }
        });

        cancelButton = findView(R.id.cancel);
        confirmButton = findView(R.id.confirm);
        hintView=findView(R.id.hint_2);

        // The click is reported first, then the arguments are returned with the flag set to true.
        // AutoPayListFragment starts the cancellation for request 1002 only when this flag is true
        // and the channel id is non-zero. Without arguments the tap only sends the event and the
        // page stays open.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackAgreeClick();
                Bundle bundle = getArguments();
                if (bundle != null) {
                    bundle.putBoolean("key_cancel_sign_confirm", true);
                    setResult(bundle);
                    finish2();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackDisagreeClick();
                Bundle bundle = getArguments();
                if (bundle != null) {
                    // A false flag makes the opener return early, so nothing is cancelled, but the
                    // page still closes.
                    bundle.putBoolean("key_cancel_sign_confirm", false);
                    setResult(bundle);
                    finish2();
                }
            }
        });

        // The hint text is run through TextHighlightUtils.highlightColor with colour
        // bh_color_E2391B before it is set.
        hintView.setText(TextHighlightUtils.highlightColor(getString(R.string.bh_auto_pay_cancel_sign_hint_fragment_hint_2),getResources().getColor(R.color.bh_color_E2391B)));
    }

    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }
}
