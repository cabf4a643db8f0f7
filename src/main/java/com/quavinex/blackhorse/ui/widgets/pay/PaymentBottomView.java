/*
 * Full payment panel showing the labelled amount due with a hint, the pay-detail rows, a
 * single-method or multi-method pay area, a confirm button and two fee entries. setupPayMethods
 * decides which pay area is shown and creates payMethodAdapter only when there are several
 * methods. That adapter backs getPayMethod, getSelectedPayMethod and the flag update done when a
 * row is chosen. The confirm button and both fee rows call back through the one
 * OnPayButtonClickListener.
 */
package com.quavinex.blackhorse.ui.widgets.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.data.ranking.BannerInfo;
import com.quavinex.blackhorse.data.ranking.CountLimit;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.payment.PayDetailAdapter;
import com.quavinex.blackhorse.ui.payment.PayMethodSelectAdapter;

import java.util.ArrayList;

public class PaymentBottomView extends LinearLayout {

    private PaymentInfoView payInfoView;
    private LinearLayout oneMethodLayout;
    private LinearLayout multiMethodLayout;
    private LinearLayout feeDoubtLayout;
    private PayOneMethodView oneMethodView;
    private PayDetailContainerView payDetailContainer;
    private VerticalPayMethodContainerView payMethodContainer;
    private TextView confirmButton;
    private TextView feeDoubtText;
    private PayMethodSelectAdapter payMethodAdapter;
    private PayDetailAdapter payDetailAdapter;
    /**
     * One listener serves the confirm button and both fee rows; while it is null, those taps do
     * nothing.
     */
    private OnPayButtonClickListener payButtonListener;
    /**
     * Outside listener, called after the internal selection handler has moved the flagged mark.
     */
    private VerticalPayMethodContainerView.OnMethodSelectListener payMethodItemListener;
    private View divider;
    private ViewGroup feeServiceLayout;
    private TextView feeQuestionText;

    /***
     * 支付按钮点击回调
     */
    public interface OnPayButtonClickListener {
        /**
         * Receives the selected method, which is null when zero or one method is set up.
         */
        void onPayButtonClick(CountLimit countLimit);

        /**
         * Called for a tap on either the fee-doubt row or the fee-service row; the callback cannot
         * tell the two apart.
         */
        void onFeeClick();
    }

    public PaymentBottomView(Context context) {
        this(context, null);
    }

    public PaymentBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.bh_payment_bottom_view, this, true);
        payInfoView = findViewById(R.id.pay_info_view);
        oneMethodLayout = findViewById(R.id.one_method_layout);
        multiMethodLayout = findViewById(R.id.muti_method_layout);
        oneMethodView = findViewById(R.id.one_method_paymethod);
        payDetailContainer = findViewById(R.id.pay_detail_container);
        payMethodContainer = findViewById(R.id.pay_method_container);
        feeDoubtLayout = findViewById(R.id.fee_doubt_layout);
        confirmButton = findViewById(R.id.confirm_pay);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payButtonListener != null) {
                    payButtonListener.onPayButtonClick(getSelectedPayMethod());
                }
            }
        });
        feeDoubtText = findViewById(R.id.fee_doubt_tv);
        feeDoubtLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payButtonListener != null) {
                    payButtonListener.onFeeClick();
                }
            }
        });
        divider = findViewById(R.id.divider);
        payMethodContainer.setOnMethodSelectListener(new VerticalPayMethodContainerView.OnMethodSelectListener() {
            @Override
            public void onMethodSelected(int position) {
                // Takes the previous selection before any change, clears its flag, then flags the
                // method at the new position; if both are the same object, it stays flagged.
                CountLimit oldSelect = getSelectedPayMethod();
                if (oldSelect != null)
                    oldSelect.flagged = false;
                CountLimit selectMethod = getPayMethod(position);
                if (selectMethod != null)
                    selectMethod.flagged = true;
                if (payMethodItemListener != null) payMethodItemListener.onMethodSelected(position);
            }
        });

        feeServiceLayout = findViewById(R.id.fee_service_layout);
        // A second fee entry point that fires the same onFeeClick as the fee-doubt row.
        feeServiceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payButtonListener != null) {
                    payButtonListener.onFeeClick();
                }
            }
        });
        feeQuestionText = findViewById(R.id.fee_question_tv);
    }


    public void setServiceText(String text){
        feeQuestionText.setText(text);
    }
    /***
     * 设置应付费用信息
     */
    public void setPayInfoView(String payInfo) {
        // The label always comes from a fixed string resource; only the value comes from the
        // caller.
        payInfoView.setLabelAndValue(getContext().getString(R.string.bh_payment_fragment_should_pay), payInfo);
    }

    /***
     * 设置支付提示信息
     */
    public void setPaymentHint(String hint) {
        payInfoView.setPaymentHint(hint);
    }

    /***
     * 设置支付方式列表
     */
    public void setupPayMethods(ArrayList<CountLimit> countLimits) {
        // With no methods, the one-method area stays visible with its row hidden and no divider,
        // and the adapter is cleared, so the confirm button reports null.
        if (countLimits == null || countLimits.size() == 0) {
            oneMethodLayout.setVisibility(VISIBLE);
            oneMethodView.setVisibility(GONE);
            multiMethodLayout.setVisibility(GONE);
            payMethodAdapter = null;
            divider.setVisibility(GONE);
            return;
        }
        if (countLimits.size() == 1) {
            oneMethodLayout.setVisibility(VISIBLE);
            oneMethodView.setVisibility(VISIBLE);
            multiMethodLayout.setVisibility(GONE);
            payMethodAdapter = null;
            // min supplies the icon resource id and max the label resource id of the only method.
            oneMethodView.setIcon(countLimits.get(0).min);
            oneMethodView.setText(countLimits.get(0).max);
            divider.setVisibility(GONE);
        } else {
            // Two or more methods get a new adapter on each call, and only this case shows the
            // divider.
            multiMethodLayout.setVisibility(VISIBLE);
            payMethodAdapter = new PayMethodSelectAdapter(countLimits, getContext());
            payMethodContainer.setAdapter(payMethodAdapter);
            divider.setVisibility(VISIBLE);
        }
    }



    /***
     * 获取支付方式
     */
    public CountLimit getPayMethod(int position) {
        // Needs the multi-method branch to have run; with zero or one method payMethodAdapter is
        // null.
        return payMethodAdapter.getPayMethod(position);
    }

    /***
     * 获取被选中的支付方式
     */
    public CountLimit getSelectedPayMethod() {
        if (payMethodAdapter == null) return null;
        return payMethodAdapter.getSelectedItem();
    }

    /***
     * 设置费用详情声明信息
     */
    public void setupPayDetailItems(ArrayList<BannerInfo> bannerInfos) {
        // A null list leaves the existing rows in place, while an empty list clears them through a
        // new adapter.
        if (bannerInfos == null) return;
        payDetailAdapter = new PayDetailAdapter(bannerInfos, getContext());
        payDetailContainer.setAdapter(payDetailAdapter);
    }


    /***
     * 费用详情声明点击事件回调
     */
    public void setPayDetailItemClickListener(PayDetailContainerView.OnDetailItemClickListener listener) {
        payDetailContainer.setOnDetailItemClickListener(listener);
    }

    /***
     * 支付方式点击事件回调
     */
    public void setPayMethodItemClickListener(VerticalPayMethodContainerView.OnMethodSelectListener listener) {
        this.payMethodItemListener = listener;
    }

    /***
     * 支付按钮点击事件回调
     */
    public void setOnPayButtonClickListener(OnPayButtonClickListener payButtonClickListener) {
        this.payButtonListener = payButtonClickListener;
    }
}
