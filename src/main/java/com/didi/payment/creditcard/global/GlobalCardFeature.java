/*
 * Implements the CreditCardLauncher entry points by forwarding each call straight to a
 * GlobalCreditCardRouter static starter, and keeps no state of its own. Only the add-card calls
 * convert their input: both overloads, from an activity or a fragment host, copy the public
 * AddCardParam into a SignCardParam first. The verify and delete calls pass their parameters
 * through unchanged.
 */
package com.didi.payment.creditcard.global;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.payment.creditcard.global.activity.GlobalCreditCardRouter;
import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.open.CreditCardLauncher;
import com.didi.payment.creditcard.open.DidiGlobalAddCardData;
import com.didi.payment.creditcard.open.DidiGlobalDeleteCardData;
import com.didi.payment.creditcard.open.DidiGlobalVerifyCardData;

/**
 * The international card entry points, handed to GlobalCreditCardRouter: binding (with the
 * loading shown while the sign rule is fetched), removal and the second check.
 */
public class GlobalCardFeature implements CreditCardLauncher {

    @Override
    public void addCard(Activity activity, int resultCode, DidiGlobalAddCardData.AddCardParam param) {
        GlobalCreditCardRouter.startBindCard(activity, resultCode, toSignParam(param), true);
    }

    @Override
    public void addCard(Fragment fragment, int resultCode, DidiGlobalAddCardData.AddCardParam param) {
        GlobalCreditCardRouter.startBindCard(fragment, resultCode, toSignParam(param), true);
    }

    @Override
    public void verifyCard(FragmentActivity activity, int resultCode, DidiGlobalVerifyCardData.VerifyCardParam param) {
        GlobalCreditCardRouter.startVerifyCard(activity, resultCode, param);
    }

    @Override
    public void deleteCard(FragmentActivity activity, int resultCode, DidiGlobalDeleteCardData.DeleteCardParam param) {
        GlobalCreditCardRouter.startCancelCard(activity, resultCode, param);
    }

    /**
     * Copies only bindType, orderId, productLine and isSignAfterOrder; no other field of the
     * public param reaches the router.
     */
    private static SignCardParam toSignParam(DidiGlobalAddCardData.AddCardParam param) {
        // A null param is not rejected here, so the router receives null as the sign parameter.
        if (param == null) {
            return null;
        }
        SignCardParam signParam = new SignCardParam();
        signParam.bindType = param.bindType;
        signParam.orderId = param.orderId;
        signParam.productLine = param.productLine;
        signParam.isSignAfterOrder = param.isSignAfterOrder;
        return signParam;
    }
}
