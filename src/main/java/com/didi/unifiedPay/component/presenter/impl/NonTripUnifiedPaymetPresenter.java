package com.didi.unifiedPay.component.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.didi.unifiedPay.component.PayHost;
import com.didi.unifiedPay.component.model.BackKeyType;
import com.didi.unifiedPay.component.model.DDCreditParam;
import com.didi.unifiedPay.component.model.PayChannelItem;
import com.didi.unifiedPay.component.model.PayState;
import com.didi.unifiedPay.component.presenter.AbsPaymentPresenter;
import com.didi.unifiedPay.component.view.IPayView;
import com.didi.unifiedPay.sdk.model.ExternalPayChannel;

/**
 * The cashier of an order that is no trip (a ride's fee paid on its end page): it listens to its
 * pay view, pays, and closes through its host when the user closes it.
 */
public abstract class NonTripUnifiedPaymetPresenter extends AbsPaymentPresenter<IPayView>
        implements IPayView.PayViewListener {

    /** The credit-pay channel; its sign page answers under the channel id, as the SDK's own does. */
    protected static final int CHANNEL_DDCREDIT = 161;

    protected final String mScene;

    public NonTripUnifiedPaymetPresenter(Context context, FragmentManager fragmentManager, String scene, PayHost payHost) {
        super(context, fragmentManager, scene, payHost);
        this.mScene = scene;
    }

    @Override
    public void setIView(IPayView view) {
        super.setIView(view);
        if (view != null) {
            view.setListener(this);
        }
    }

    @Override
    public void onCloseBtnClick() {
        closePage();
    }

    /** Credit pay that isn't signed yet opens its sign page first; every other channel pays. */
    @Override
    public void onPayButtonClick() {
        ExternalPayChannel channel = getSelectedChannel();
        if (channel != null && channel.channel_id == CHANNEL_DDCREDIT && channel.needSign == 1
                && channel.signObj != null && !TextUtils.isEmpty(channel.signObj.signUrl)) {
            DDCreditParam param = new DDCreditParam();
            param.url = channel.signObj.signUrl;
            gotoDDCreditSignActivity(param, CHANNEL_DDCREDIT);
            return;
        }
        startPay();
    }

    @Override
    public void onPayItemSelected(int position, PayChannelItem payItem) {
        selectChannel(position);
    }

    /** Back closes the cashier unless a payment is under way or done. */
    @Override
    public boolean onBackPressed(BackKeyType backKeyType) {
        if (mCurrentState == PayState.PaySuccess) {
            return false;
        }
        onCloseBtnClick();
        return true;
    }

    /**
     * Subclasses open the sign page (in their own web page) after this records the request; the
     * answer comes back under requestCode and reloads the bill.
     */
    protected void gotoDDCreditSignActivity(DDCreditParam param, int requestCode) {
        mPendingSignRequest = requestCode;
    }

    private int mPendingSignRequest = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == mPendingSignRequest) {
            mPendingSignRequest = -1;
            getPayInfo();
        }
    }
}
