/*
 * A vertical card, inflated from a layout resource, that shows an endurance figure, a start-fee
 * label and value, a fee-rule link and a confirm button. bind fills the values from a
 * ReadyUnlockModel and routes the two taps to a BottomClickListener. Every constructor runs
 * initView, so the child views exist before bind is called.
 */
package com.quavinex.blackhorse.ui.widgets.unlock;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.search.InfoView;

/**
 * Bottom card of the unlock confirm page (UnlockNormalConfirmFragment): endurance and start fee of
 * the ready-unlock model, a fee-rule link and the confirm button.
 */
public class RegionNoticeBottomView extends LinearLayout {

    private InfoView enduranceLayout;
    private InfoView moneyLayout;
    private TextView feeRuleText;
    private TextView confirmButton;

    public RegionNoticeBottomView(Context context) {
        super(context);
        initView(context);
    }

    public RegionNoticeBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RegionNoticeBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.bh_return_bike_layout_background);
        // The layout is inflated into this view itself, and the four lookups below depend on those
        // ids being in it.
        LayoutInflater.from(context).inflate(R.layout.bh_region_notice_bottom_view, this);
        enduranceLayout = findViewById(R.id.endurance_layout);
        moneyLayout = findViewById(R.id.money_layout);
        feeRuleText = findViewById(R.id.fee_rule_area);
        confirmButton = findViewById(R.id.confirm_button);
    }

    /**
     * Shows the model's endurance (km) and start fee (the discounted one when there is one) and
     * hands the two clicks to the listener.
     */
    public void bind(ReadyUnlockModel model, final BottomClickListener listener) {
        enduranceLayout.setValue(String.valueOf(model.endurance));
        // The label is the bh_starting_price string formatted with the model's startTime.
        moneyLayout.setLabel(getResources().getString(R.string.bh_starting_price, model.startTime));
        // The discount fee wins when it is non-empty. Example: startDiscountFee "" and startFee
        // "2" shows "2". When both are empty the value is not touched, so a reused card keeps its
        // previous fee.
        String fee = !TextUtils.isEmpty(model.startDiscountFee) ? model.startDiscountFee : model.startFee;
        if (!TextUtils.isEmpty(fee)) {
            moneyLayout.setValue(fee);
        }
        // Each bind replaces the earlier click listeners, so only the latest listener gets taps.
        feeRuleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFeeRuleClick();
            }
        });
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirmClick();
            }
        });
    }

    public interface BottomClickListener {
        void onFeeRuleClick();

        void onConfirmClick();
    }
}
