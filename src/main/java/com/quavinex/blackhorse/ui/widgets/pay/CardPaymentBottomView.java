/*
 * Bottom payment panel that shows the amount due, the pay-detail rows, one of two pay-method
 * layouts and a confirm button. setupPayMethods picks the layout from the list size and owns
 * payMethodAdapter, which getSelectedPayMethod and getPayMethod read. Choosing a row in the
 * vertical container moves the flagged mark from the old method to the new one before the outside
 * listener is told. The confirm button hands the selected method to the pay-button listener.
 */
package com.quavinex.blackhorse.ui.widgets.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.data.ranking.BannerInfo;
import com.quavinex.blackhorse.data.ranking.CountLimit;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.payment.PayDetailAdapter;
import com.quavinex.blackhorse.ui.payment.PayMethodSelectAdapter;
import com.quavinex.blackhorse.ui.widgets.search.InfoView;

import java.util.ArrayList;

public class CardPaymentBottomView extends LinearLayout {

    private InfoView moneyInfoView;
    private LinearLayout oneMethodLayout;
    private LinearLayout multiMethodLayout;
    private PayOneMethodView oneMethodView;
    private PayDetailContainerView payDetailContainer;
    private VerticalPayMethodContainerView payMethodContainer;
    private TextView confirmButton;
    /**
     * Null when zero or one method is set up; only the multi-method branch of setupPayMethods
     * creates it.
     */
    private PayMethodSelectAdapter payMethodAdapter;
    private PayDetailAdapter payDetailAdapter;
    private OnPayButtonClickListener payButtonListener;
    private VerticalPayMethodContainerView.OnMethodSelectListener payMethodItemListener;
    private View divider;

    public interface OnPayButtonClickListener {
        void onPayButtonClick(CountLimit countLimit);
    }

    public CardPaymentBottomView(Context context) {
        this(context, null);
    }

    public CardPaymentBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardPaymentBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.bh_car_payment_bottom_view, this, true);
        moneyInfoView = findViewById(R.id.money_layout);
        oneMethodLayout = findViewById(R.id.one_method_layout);
        multiMethodLayout = findViewById(R.id.muti_method_layout);
        oneMethodView = findViewById(R.id.one_method_paymethod);
        payDetailContainer = findViewById(R.id.pay_detail_container);
        payMethodContainer = findViewById(R.id.pay_method_container);
        confirmButton = findViewById(R.id.confirm_pay);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payButtonListener != null) {
                    // The value passed here is null when no adapter exists, which happens with
                    // zero or one method.
                    payButtonListener.onPayButtonClick(getSelectedPayMethod());
                }
            }
        });
        divider = findViewById(R.id.divider);
        payMethodContainer.setOnMethodSelectListener(new VerticalPayMethodContainerView.OnMethodSelectListener() {
            @Override
            public void onMethodSelected(int position) {
                // Reads the previous selection before any flag changes, then clears it and flags
                // the method at the new position; if both are the same object, it ends up flagged.
                CountLimit oldSelect = getSelectedPayMethod();
                if (oldSelect != null)
                    oldSelect.flagged = false;
                CountLimit selectMethod = getPayMethod(position);
                if (selectMethod != null)
                    selectMethod.flagged = true;
                // The outside listener is called last, after the flags have already been updated.
                if (payMethodItemListener != null) payMethodItemListener.onMethodSelected(position);
            }
        });
    }

    public void setPayInfoView(String payInfo) {
        moneyInfoView.setValue(payInfo);
    }

    public void setupPayMethods(ArrayList<CountLimit> countLimits) {
        // With no methods, the one-method area stays visible but its content row is hidden and
        // there is no divider. The adapter is cleared, so the confirm button reports null.
        if (countLimits == null || countLimits.size() == 0) {
            oneMethodLayout.setVisibility(VISIBLE);
            oneMethodView.setVisibility(GONE);
            multiMethodLayout.setVisibility(GONE);
            payMethodAdapter = null;
            divider.setVisibility(GONE);
            return;
        }
        // The multi-method branch hides nothing, so going from one method to several can leave
        // both layouts visible.
        if (countLimits.size() == 1) {
            oneMethodLayout.setVisibility(VISIBLE);
            oneMethodView.setVisibility(VISIBLE);
            multiMethodLayout.setVisibility(GONE);
            payMethodAdapter = null;
            // Here min supplies the icon resource id and max the label resource id of the only
            // method, matching the int setters of PayOneMethodView.
            oneMethodView.setIcon(countLimits.get(0).min);
            oneMethodView.setText(countLimits.get(0).max);
            divider.setVisibility(GONE);
        } else {
            multiMethodLayout.setVisibility(VISIBLE);
            divider.setVisibility(VISIBLE);
            // The container gets a new adapter on every call with two or more methods; nothing
            // from the previous adapter is reused.
            payMethodAdapter = new PayMethodSelectAdapter(countLimits, getContext());
            payMethodContainer.setAdapter(payMethodAdapter);
        }
    }

    public void setupPayDetailItems(ArrayList<BannerInfo> bannerInfos) {
        // A null list keeps the previous detail rows, while an empty list clears them through a
        // new adapter.
        if (bannerInfos == null) return;
        payDetailAdapter = new PayDetailAdapter(bannerInfos, getContext());
        payDetailContainer.setAdapter(payDetailAdapter);
    }

    public BannerInfo getPayDetailItem(int position) {
        // Requires setupPayDetailItems to have run first with a non-null list, because
        // payDetailAdapter is null until then.
        return payDetailAdapter.getPayDetail(position);
    }

    public void setPayDetailItemClickListener(PayDetailContainerView.OnDetailItemClickListener listener) {
        payDetailContainer.setOnDetailItemClickListener(listener);
    }

    public CountLimit getPayMethod(int position) {
        // Requires the multi-method branch to have run; with zero or one method payMethodAdapter
        // is null.
        return payMethodAdapter.getPayMethod(position);
    }

    public CountLimit getSelectedPayMethod() {
        if (payMethodAdapter == null) return null;
        return payMethodAdapter.getSelectedItem();
    }

    public void setPayMethodItemClickListener(VerticalPayMethodContainerView.OnMethodSelectListener listener) {
        this.payMethodItemListener = listener;
    }

    public void setOnPayButtonClickListener(OnPayButtonClickListener payButtonClickListener) {
        this.payButtonListener = payButtonClickListener;
    }
}
