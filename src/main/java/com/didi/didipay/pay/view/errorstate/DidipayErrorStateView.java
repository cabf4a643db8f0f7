/*
 * Shows an error state: an icon, an optional message, cancel and confirm buttons, and an optional
 * bank customer-service block with a tappable phone number. initViews inflates the layout once and
 * caches every child, and the setters and setupView then change text and visibility on those
 * cached views. Both buttons go through this view's onClick, which forwards to the single
 * FailViewListener, set either directly or by setupView. ErrorStateConfig gathers every setting so
 * that setupView can apply them in one call.
 */
package com.didi.didipay.pay.view.errorstate;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.didipay.R;

public class DidipayErrorStateView extends FrameLayout implements View.OnClickListener {

    /**
     * Callback for the confirm button alone; FailViewListener adds the cancel case.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    public interface FailViewListener extends ConfirmListener {
        void onCancel();
    }

    private ImageView iconView;

    private TextView messageView;

    private TextView cancelButton;

    private TextView confirmButton;

    private ConstraintLayout customerServiceLayout;

    private TextView bankDescriptionView;

    private TextView bankPhoneView;

    /**
     * Null until set, and while it is null, button taps are ignored.
     */
    private FailViewListener failViewListener;

    public DidipayErrorStateView(final Context context) {
        super(context);
        initViews();
    }

    public DidipayErrorStateView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the layout's children to this frame, so findViewById
        // on the returned view finds them.
        final View view = inflate(getContext(), R.layout.didipay_error_layout, this);

        iconView = (ImageView) view.findViewById(R.id.didipay_error_layout_icon);
        messageView = (TextView) view.findViewById(R.id.oc_tv_fail_state_str);
        cancelButton = (TextView) view.findViewById(R.id.oc_tv_fail_state_cancle);
        confirmButton = (TextView) view.findViewById(R.id.oc_tv_fail_state_ok);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        customerServiceLayout = (ConstraintLayout) view.findViewById(R.id.didipay_customer_service_layout);
        bankDescriptionView = (TextView) view.findViewById(R.id.didipay_bank_description);
        bankPhoneView = (TextView) view.findViewById(R.id.didipay_bank_phone);
        bankPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getContext() != null) {
                    Intent phoneIntent = new Intent();
                    phoneIntent.setAction(Intent.ACTION_DIAL);
                    // Dials whatever number text is currently shown, so it follows the last
                    // showCustomerService call. ACTION_DIAL only opens the dialer with the number
                    // filled in.
                    phoneIntent.setData(Uri.parse("tel:" + bankPhoneView.getText().toString()));
                    getContext().startActivity(phoneIntent);
                }
            }
        });
    }

    public void showCustomerService(String bankDescription, String phone) {
        customerServiceLayout.setVisibility(View.VISIBLE);
        bankDescriptionView.setText(bankDescription);
        bankPhoneView.setText(phone);
    }

    public void hideCustomerService() {
        customerServiceLayout.setVisibility(View.GONE);
    }

    public void setIcon(final Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setIcon(final int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * Null or empty text hides the message row instead of leaving a blank line, whereas the
     * resource overload below always shows it.
     */
    public void setMessage(final CharSequence message) {
        if (message == null || TextUtils.isEmpty(message.toString())) {
            messageView.setVisibility(GONE);
        } else {
            messageView.setText(message);
            messageView.setVisibility(VISIBLE);
        }
    }

    public void setMessage(final int resId) {
        messageView.setText(resId);
        messageView.setVisibility(VISIBLE);
    }

    /**
     * Empty or null text leaves the current label unchanged.
     */
    public void setCancelText(final String message) {
        if (!TextUtils.isEmpty(message)) {
            cancelButton.setText(message);
        }
    }

    public void setCancelText(final int resId) {
        cancelButton.setText(resId);
    }

    public void setConfirmText(final int resId) {
        confirmButton.setText(resId);
    }

    public void setConfirmText(final String content) {
        if (!TextUtils.isEmpty(content)) {
            confirmButton.setText(content);
        }
    }

    public void setFailViewClickListener(final FailViewListener listener){
        this.failViewListener = listener;
    }

    /**
     * The buttons are told apart by identity, since this view is the listener for both.
     */
    @Override
    public void onClick(final View v) {
        if (failViewListener == null) {
            return;
        }
        if (v == cancelButton) {
            failViewListener.onCancel();
        } else if (v == confirmButton) {
            failViewListener.onConfirm();
        }
    }

    public static class ErrorStateConfig {
        //default error icon
        public static final int defaultIconRes = R.drawable.didipay_ic_exclam;

        /**
         * setupView applies the icon only when this value is positive, so setting it to 0 keeps
         * whatever icon is shown.
         */
        public int iconRes = defaultIconRes;

        //error message
        public String message;

        //left button text
        public String cancelText;

        //right button text
        public String confirmText;

        //button click listener.
        public FailViewListener listener;

        //hide left button when you only need one button for your view.
        public boolean hideCancel = false;

        //hide bottom buttons;
        public boolean hideButtons = false;

        //show bank customer service description
        public String bankDescription;

        //show bank phone
        public String bankPhone;
    }


    /**
     * 配置Errorview属性
     */
    public void setupView(ErrorStateConfig config) {
        if (config == null) {
            return;
        }


        if (config.iconRes > 0) {
            iconView.setImageResource(config.iconRes);
        }

        // hideButtons wins over hideCancel. With both buttons hidden, only the icon, message and
        // service block remain.
        if (config.hideButtons) {
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else {
            if (config.hideCancel) {
                cancelButton.setVisibility(View.GONE);
            } else {
                cancelButton.setVisibility(View.VISIBLE);
                // The cancel label is replaced only when the cancel button is shown.
                cancelButton.setText(config.cancelText);
            }

            confirmButton.setVisibility(View.VISIBLE);
        }

        // The confirm label is always replaced, even when the buttons are hidden, so a null
        // confirmText clears it.
        confirmButton.setText(config.confirmText);

        if (TextUtils.isEmpty(config.message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(config.message);
        }

        // Replaces any earlier listener; a null listener makes both buttons do nothing.
        setFailViewClickListener(config.listener);

        // The service block needs both values. A description with an empty phone, for example,
        // hides the block.
        if (!TextUtils.isEmpty(config.bankDescription) && !TextUtils.isEmpty(config.bankPhone)) {
            showCustomerService(config.bankDescription, config.bankPhone);
        } else {
            hideCustomerService();
        }
    }

}
