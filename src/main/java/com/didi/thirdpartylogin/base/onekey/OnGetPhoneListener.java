package com.didi.thirdpartylogin.base.onekey;

/**
 * The result of asking the carrier for the phone number, and why it was asked.
 */
public interface OnGetPhoneListener {

    void onGetPhoneFinish();

    void onGetPhoneSuccess(OneKeyPhoneModel oneKeyPhoneModel);

    void onGetPhoneFail(String error);

    RequestOneKeyScene onGetScene();
}
