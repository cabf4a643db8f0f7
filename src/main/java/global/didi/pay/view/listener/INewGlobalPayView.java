/*
 * Declares the contract for a payment screen. Callers push the title, fees, deductions, pay method
 * and button state into the view through setters, and read back the chosen pay method through
 * getters. Screen events are reported through a listener type. Only declarations appear here, so
 * timing and layout behaviour rest with the implementations.
 */
package global.didi.pay.view.listener;

import android.view.View;

import com.didi.unifiedPay.component.model.PayChannelItem;
import com.didi.unifiedPay.component.model.PayTypes;
import com.didi.unifiedPay.component.view.DeductionItemType;
import com.didi.unifiedPay.component.view.IPayView;
import com.didi.unifiedPay.component.view.IView;
import com.didi.unifiedPay.component.view.PayBizType;
import com.didi.unifiedPay.component.view.PayBtnState;
import com.didi.unifiedPay.component.view.VoucherViewConfig;
import com.didi.unifiedPay.component.widget.FailStateView;
import com.didi.unifiedPay.component.widget.ToastView;

import global.didi.pay.model.GlobalPayType;

import java.util.List;

/**
 * Extends IView, so any implementation must also satisfy that interface's members.
 */
public interface INewGlobalPayView extends IView {

    void setListener(IPayView.PayViewListener listener);

    void setBizType(PayBizType bizType);

    void setJumpableItem(String jumpUrl);

    void showSuccessOnPayBtn();

    boolean isShowSuccessOnBtn();

    void showSuccessView(boolean isDelay);

    /**
     * Same as the one-argument form, but also carries the message text.
     */
    void showSuccessView(boolean isDelay, String successMsg);

    void updatePayType(GlobalPayType payType);

    void setTitle(boolean isVisible, String title, String subTitle);

    void setPayStatement(String payStatement);

    void setPayBtnText(String payBtn);

    void setTotalFee(String cost, boolean isFollowIndia);

    /**
     * Overload that takes a numeric price instead of a preformatted string; both overloads take
     * the same flag.
     */
    void setTotalFee(double price, boolean isFollowIndia);

    void setTotalFeeWithUnit(String formattedPrice);

    void removeAllDeductions();

    /**
     * Single-item form of addDeductionItems; removeAllDeductions is the only method declared here
     * that removes these items.
     */
    void addDeductionItem(VoucherViewConfig viewConfig);

    void addDeductionItems(List<VoucherViewConfig> viewConfigList);

    void showErrorView(FailStateView.Config config);

    void showErrorView(View.OnClickListener tryAgainClickListener);

    void showToastView(ToastView.Config config);

    void showFeeDetailEntraView(boolean visible);

    void showVoucherView(boolean visible);

    void setVoucherView(VoucherViewConfig config);

    void setVoucherDeductible(double deductible);

    void showOrHideDeductions(boolean visible);

    void showOrHideDeductionItem(DeductionItemType itemType, boolean visible);

    void setPayTypeInfo(String payTypeInfo);

    void setPayBtnState(PayBtnState state);

    void setCloseIconEnable(boolean enable);

    boolean isCloseIconEnable();

    void showLoadingView(String message, boolean disableButton);

    void showLoadingPop();

    void hideLoadingPop(boolean addDelay);

    void showQueryPayResultView(boolean finishActivity);

    void onPayBtnClick();

    void resetViewClickable();

    PayTypes getPayMethodTypes();

    String getInitPayMethod();

    String getPayMethod();

    /**
     * Callback set for screen events; it is a nested type distinct from IPayView.PayViewListener,
     * which is the type setListener accepts.
     */
    interface PayViewListener {
        void onDeductionItemClick(DeductionItemType type);

        /**
         * Receives both the list position and the chosen channel item.
         */
        void onPayItemSelected(int position, PayChannelItem payItem);

        void onPayButtonClick();

        void onVoucherDeductibleClick();

        void onShowFeeDetailClick();

        void onPaySuccess();

        void onCloseBtnClick();

        void onShowQueryPayResultView();
    }

    /**
     * Paired with removeThirdPartPay to show or drop the third-party pay section.
     */
    void showThirdPartPay();

    void removeThirdPartPay();


}
