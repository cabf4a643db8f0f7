package com.didi.payment.creditcard.open;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Entry points for adding, verifying and deleting a card. Each call takes a host Activity,
 * Fragment or FragmentActivity, a request code named resultCode, and a parameter object for that
 * action; addCard has both an Activity and a Fragment form.
 */
public interface CreditCardLauncher {

    /**
     * 增卡
     */
    void addCard(Activity activity, int resultCode, DidiGlobalAddCardData.AddCardParam param);

    void addCard(Fragment fragment, int resultCode,DidiGlobalAddCardData.AddCardParam param);

    /**
     * 验卡
     */
    void verifyCard(FragmentActivity activity, int resultCode, DidiGlobalVerifyCardData.VerifyCardParam param);

    //删卡
    void deleteCard(FragmentActivity activity, int resultCode,DidiGlobalDeleteCardData.DeleteCardParam param);
}
