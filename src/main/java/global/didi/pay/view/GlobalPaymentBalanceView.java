/*
 * Row showing a balance pay channel with a label, a value and a check box. update shows or hides
 * the whole row based on the channel name. It also wires the check box to report toggle requests
 * through PayView.BalanceCallback. The view never changes the selection itself; it only passes the
 * request on.
 */
package global.didi.pay.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.unified.pay.R;
import com.didi.unifiedPay.sdk.model.InternalPayChannel;

import global.didi.pay.PayView;

public class GlobalPaymentBalanceView extends LinearLayout{

    private TextView labelView;
    private TextView valueView;
    private ImageView checkBox;

    public GlobalPaymentBalanceView(Context context) {
        this(context, null);
    }

    public GlobalPaymentBalanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.g_payment_banlance, this);
        labelView = (TextView) findViewById(R.id.g_payment_balance_label);
        valueView = (TextView) findViewById(R.id.g_payment_balance_value);
        checkBox = (ImageView) findViewById(R.id.g_payment_balance_checkbox);
    }

    /**
     * Empty text hides the label instead of showing a blank line.
     */
    private void setLabel(String text){
        if (TextUtils.isEmpty(text)){
            labelView.setVisibility(View.GONE);
        }else {
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(text);
        }
    }

    private void setValue(String value){
        if (TextUtils.isEmpty(value)){
            valueView.setVisibility(View.GONE);
        }else {
            valueView.setVisibility(View.VISIBLE);
            valueView.setText(value);
        }
    }

    public void update(final InternalPayChannel channel, final PayView.BalanceCallback callback){
        // channel must be non-null. An empty name hides the whole row and leaves any earlier click
        // listener in place.
        if (TextUtils.isEmpty(channel.name)){
            setVisibility(View.GONE);
        }else {
            setVisibility(View.VISIBLE);
            setLabel(channel.name);
            setValue(channel.info);
            // Only the value 1 counts as selected.
            checkBox.setSelected(channel.selected == 1);
            // The listener captures this channel and callback, so each update replaces it and
            // clicks read the captured channel's fields.
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback == null){
                        return;
                    }
                    // A click requests selection only when selected is 0 and canSelect is 1. It
                    // requests deselection only when selected is 1 and canCancel is 1. Any other
                    // case does nothing, for example selected 1 with canCancel 0.
                    if (channel.selected == 0 && channel.canSelect == 1){
                        callback.onBalanceChecked(true);
                    }else {
                        if (channel.selected == 1 && channel.canCancel == 1){
                            callback.onBalanceChecked(false);
                        }
                    }
                }
            });
        }

    }

}
