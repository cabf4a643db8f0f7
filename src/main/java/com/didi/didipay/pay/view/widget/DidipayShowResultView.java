package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.didipay.R;
import com.didi.didipay.pay.model.DidipayResultInfo;
import com.didi.didipay.pay.util.AmountFormatter;
import com.didi.didipay.pay.util.PreferencesUtil;
import com.didi.didipay.pay.view.DidipayCloseable;

/**
 * Shows the payment result: the formatted amount, the order detail rows and an optional discount
 * line, plus a button that counts down and then closes. The timer runs for 3 seconds and relabels
 * the button on each tick. When it finishes, or when the button is tapped, the registered
 * DidipayCloseable is closed. Callers set that callback with setIResult, fill the data with
 * showResult and start the timer with startCountdown.
 */
public class DidipayShowResultView extends ConstraintLayout {
    private TextView payButton;
    private TextView amountText;
    private TextView discountText;
    private View.OnClickListener payClickListener;
    private DidipayOrderInfoView orderInfoView;
    public DidipayShowResultView(Context context) {
        super(context);
        initViews();
    }

    public DidipayShowResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DidipayShowResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private CountDownTimer countdownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String formattedTime = formatCountdown(millisUntilFinished);
            payButton.setText(formattedTime);
        }

        @Override
        public void onFinish() {
            // 倒计时结束后关闭
            countdownTimer.cancel();
            if(null != resultCallback) {
                resultCallback.close();
            }
        }
    };

    private DidipayCloseable resultCallback;


    private View marginView;

    private void initViews() {
        // 加载布局
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_show_result_view, this);

        orderInfoView = findViewById(R.id.didipay_result_order_info_view);
        payButton = findViewById(R.id.didipay_result_paybtn);
        amountText = findViewById(R.id.didipay_result_amount);
        discountText = findViewById(R.id.didipay_result_discount);

        // The first label uses 3 to match the timer's 3000 ms, so the button reads the same before
        // the first tick.
        payButton.setText(String.format(getContext().getResources().getString(R.string.didipay_success_with_time_text), 3));
        marginView = findViewById(R.id.didipay_margin_view);
        setupPayButton();
        updateMarginVisibility();
    }

    private String formatCountdown(long millisUntilFinished) {
        // Integer division rounds down and the +1 rounds up: 2999 ms left gives 2 + 1 = 3, and 999
        // ms gives 0 + 1 = 1.
        int seconds = (int) (millisUntilFinished / 1000) + 1;
        return String.format(getContext().getResources().getString(R.string.didipay_success_with_time_text), seconds);
    }

    private void setupPayButton() {
        payClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the tap does nothing, and the countdown keeps running until
                // onFinish.
                if (v.getId() == R.id.didipay_result_paybtn) {
                    if(null != resultCallback) {
                        countdownTimer.cancel();
                        resultCallback.close();
                    }
                }
            }
        };
        payButton.setOnClickListener(payClickListener);
    }

    public void startCountdown() {
        countdownTimer.start();
    }

    public void cancelCountdown() {
        countdownTimer.cancel();
    }

    public void setIResult(DidipayCloseable cb) {
        this.resultCallback = cb;
    }

    public void showResult(DidipayResultInfo resultInfo) {
        if(resultInfo == null) {
            return;
        }
        // The amount is built from the result's pay info by AmountFormatter, with 36 passed as its
        // size argument.
        amountText.setText(AmountFormatter.applyMarkedSizeChecked(resultInfo.getPayInfo(), 36));
        // orderInfoView.setData reads the list's size, so the order info list must not be null.
        orderInfoView.setData(resultInfo.getOrderInfoList());

        String discDesc = resultInfo.getDiscountDesc();
        // The discount line is only ever shown, never hidden, so an empty description leaves it as
        // the layout or an earlier call set it.
        if(!TextUtils.isEmpty(discDesc)) {
            discountText.setVisibility(VISIBLE);
            discountText.setText(discDesc);
        }
    }

    public void updateMarginVisibility() {
        // The margin view is made visible only when the stored height mode is 2; for any other
        // mode it stays as the layout set it.
        if(PreferencesUtil.getInstance(getContext()).getHeightMode() == 2) {
            marginView.setVisibility(VISIBLE);
        }
    }

}
