/*
 * Transparent, untitled dialog showing payment status as an icon and a text line, and the same
 * instance is reused across states. statusToLoading starts an endless spin of the icon, and
 * statusToSuccess, statusToFailed and dismiss cancel it. Each status method also calls show.
 */
package com.weltetor.nova.pospay.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetor.nova.pospay.R;

public class PosPayDialog extends Dialog {

    private ImageView mIvStatus;
    private TextView mTvStatus;
    private ObjectAnimator mAnimator;

    public PosPayDialog(Context context) {
        super(context);
        initView(context);
    }

    public PosPayDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    /**
     * requestWindowFeature has to come before setContentView, so this runs in the constructors
     * before the inflated view is set.
     */
    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Clears the flag that dims the screen behind the dialog.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Touches outside the dialog do not close it, so it stays up while a payment is in
        // progress.
        setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_status, null);
        mIvStatus = (ImageView) view.findViewById(R.id.iv_status);
        mTvStatus = (TextView) view.findViewById(R.id.tv_status);
        // From 0 to 360 degrees over 1000 ms with INFINITE repeats and a linear interpolator gives
        // a steady one full turn per second.
        mAnimator = ObjectAnimator.ofFloat(mIvStatus, "rotation", 0f, 360f);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        setContentView(view);
    }

    /**
     * Calling show again while the dialog is already visible only updates its contents.
     */
    public void statusToLoading() {
        mIvStatus.setImageResource(R.drawable.pay_status_loading);
        mAnimator.start();
        mTvStatus.setText("请稍候");
        show();
    }

    public void statusToSuccess() {
        mAnimator.cancel();
        mIvStatus.setImageResource(R.drawable.pay_status_success);
        mTvStatus.setText("支付成功");
        show();
    }

    public void statusToFailed() {
        mAnimator.cancel();
        mIvStatus.setImageResource(R.drawable.pay_status_error);
        mTvStatus.setText("支付失败");
        show();
    }

    /**
     * Without this cancel, the infinitely repeating animator would keep running after the dialog
     * is gone.
     */
    @Override
    public void dismiss() {
        mAnimator.cancel();
        super.dismiss();
    }
}
