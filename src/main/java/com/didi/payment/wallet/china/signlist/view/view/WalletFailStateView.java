/*
 * Displays a failure state from an ErrorMessage: an icon, an optional message and up to two
 * buttons. Construction inflates the layout into this view and caches its four children, and
 * setupView then refills them and may be called again for a new message. Buttons are reset on
 * every call, but the icon changes only for a positive resource id, so otherwise the previous icon
 * stays.
 */
package com.didi.payment.wallet.china.signlist.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.server.ErrorMessage;

public class WalletFailStateView extends FrameLayout {

    /**
     * Looked up once in initView; setupView assumes all four are non-null.
     */
    private ImageView mIcon;
    private TextView mMessage;
    private TextView mCancel;
    private TextView mConfirm;

    public WalletFailStateView(Context context) {
        this(context, null);
    }

    public WalletFailStateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        // Passing this as root attaches the layout as a child, so the lookups below search the
        // inflated views.
        View view = inflate(getContext(), R.layout.wallet_failed_state_layout,this);

        mIcon = (ImageView) view.findViewById(R.id.wallet_iv_fail_state_icon);
        mMessage = (TextView) view.findViewById(R.id.wallet_tv_fail_state_str);
        mCancel = (TextView) view.findViewById(R.id.wallet_tv_fail_state_cancle);
        mConfirm = (TextView) view.findViewById(R.id.wallet_tv_fail_state_ok);
    }

    public void setupView(ErrorMessage message) {
        // A null message is ignored and leaves whatever the last call displayed.
        if(message == null) {
            return;
        }

        if(message.icon > 0) {
            mIcon.setImageResource(message.icon);
        }

        if(TextUtils.isEmpty(message.message)) {
            mMessage.setVisibility(GONE);
        }else {
            mMessage.setVisibility(VISIBLE);
            mMessage.setText(message.message);
        }

        // Hidden first so a button from an earlier call disappears when the new message lacks text
        // or a listener for it.
        mCancel.setVisibility(GONE);
        if(message.cancelBtn != null) {
            String text = message.cancelBtn.btnText;
            OnClickListener listener = message.cancelBtn.onClickListener;

            if(!TextUtils.isEmpty(text) && listener != null) {
                mCancel.setVisibility(VISIBLE);
                mCancel.setText(text);
                mCancel.setOnClickListener(listener);
            }
        }

        mConfirm.setVisibility(GONE);
        if(message.confirmBtn != null) {
            String text = message.confirmBtn.btnText;
            OnClickListener listener = message.confirmBtn.onClickListener;

            if(!TextUtils.isEmpty(text) && listener != null) {
                mConfirm.setVisibility(VISIBLE);
                mConfirm.setText(text);
                mConfirm.setOnClickListener(listener);
            }
        }
    }
}
