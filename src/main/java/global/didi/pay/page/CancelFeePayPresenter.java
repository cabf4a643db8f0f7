/*
 * Presenter for paying a cancellation fee, built on PayController. Its bid and order id come from
 * a CancelFeePayParam, so setCancelFeeParam must be called before anything reads getBid or getOid.
 * On success it hands a result back to the hosting activity after a delay. Bind-card requests open
 * the global add-card page, and a successful result for request code 100 reselects channel 150.
 */
package global.didi.pay.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.didi.payment.creditcard.open.DidiGlobalAddCardData;
import com.didi.sdk.global.GlobalPayEntry;
import com.didi.sdk.util.HandlerUtils;
import com.didi.sdk.util.StringUtils;
import com.didi.unified.pay.R;
import com.didi.unifiedPay.component.PayController;
import com.didi.unifiedPay.component.PayHost;
import com.didi.unifiedPay.helper.BraceSpanHelper;
import com.didi.unifiedPay.helper.CarLogger;
import com.didi.unifiedPay.helper.FormattedText;
import com.didi.unifiedPay.sdk.model.PayInfo;

import global.didi.pay.model.CancelFeePayParam;

public class CancelFeePayPresenter extends PayController {

    /**
     * The constructor's context cast to Activity. The constructor throws ClassCastException when
     * context is not an Activity.
     */
    private Activity activity2;
    private CancelFeePayParam cancelFeeParam;

    public CancelFeePayPresenter(Context context, FragmentManager fm, String oid, PayHost view) {
        super(context, fm, oid, view);
        activity2 = (Activity) context;
    }

    @Override
    protected void onPaySuccess() {
        super.onPaySuccess();
        // Sets RESULT_OK with code 1 and the success message, then finishes the activity. The
        // delay is 1000 ms when payView.shouldCloseQuickly() is true and 1500 ms otherwise.
        HandlerUtils.postDelayed(new Runnable() {
                           @Override
                           public void run() {
                               Intent intent = new Intent();
                               Bundle data = new Bundle();
                               data.putInt("code", 1);
                               data.putString("message",
                                       context.getString(R.string.oc_pay_success_string));
                               intent.putExtras(data);
                               activity2.setResult(Activity.RESULT_OK, intent);
                               activity2.finish();
                               CarLogger.logWithCaller("CancelFeePayPresenter", "payment success");
                           }
                       }
                , payView.shouldCloseQuickly() ? 1000 : 1500);
    }


    @Override
    protected void startBindCard(int type) {
        DidiGlobalAddCardData.AddCardParam param = new DidiGlobalAddCardData.AddCardParam();
        // The request uses bind type 4, is marked sign-after-order, and carries this order's id.
        // productLine is the bid as text, so a bid of 260 becomes "260".
        param.bindType = 4;
        param.orderId = getOid();
        param.productLine = String.valueOf(getBid());
        param.isSignAfterOrder = true;
        // With a fragment, the type is first mapped through getBindCardType. Without one, the raw
        // type is passed and context must be an Activity.
        if (fragment != null) {
            int bindCardType = getBindCardType(type);
            GlobalPayEntry.getInstance().openAddCardPage(fragment, bindCardType, param);
        } else {
            GlobalPayEntry.getInstance().openAddCardPage((Activity) context, type, param);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 100 reselects channel 150 only on RESULT_OK. Any other result for code
            // 100 is dropped and does not reach super.
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    selectPayChannel(150);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void updatePayTypeInfo(PayInfo payInfo) {
        CharSequence payInfoText = null;
        // When statusMsg is empty, the text stays null and setPayTypeInfo clears with null.
        // Otherwise escaped newlines are unescaped and the text is styled with black for both
        // colour arguments.
        if (!StringUtils.isEmpty(payInfo.statusMsg)) {
            payInfoText = BraceSpanHelper
                    .highlightStyled(FormattedText.unescapeNewlines(payInfo.statusMsg),
                            context.getResources().getColor(R.color.black),
                            context.getResources().getColor(R.color.black), 0, true);
        }
        payView.setPayTypeInfo(payInfoText);
    }


    @Override
    protected void showPayInfo(PayInfo payInfo) {
        super.showPayInfo(payInfo);
        // Runs after the base display, so third-party payment is left non-cancelable.
        payView.setCancelableForThirdPay(false);
    }


    @Override
    protected int getBid() {
        // Throws NullPointerException while cancelFeeParam is unset.
        return cancelFeeParam.bid;
    }


    @Override
    protected String getOid() {
        return cancelFeeParam.oid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setCancelFeeParam(CancelFeePayParam cancelFeeParam) {
        this.cancelFeeParam = cancelFeeParam;
    }

}
