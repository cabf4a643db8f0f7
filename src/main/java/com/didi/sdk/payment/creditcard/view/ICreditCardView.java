/*
 * Callbacks a credit-card view implements so the payment flow can report success, show a dialog,
 * or open a 3D page.
 */
package com.didi.sdk.payment.creditcard.view;

import com.didi.sdk.fastframe.view.IView;

/**
 * update the view
 *
 */
@Deprecated
public interface ICreditCardView extends IView{

    void onSuccess();

    void showDialog(String title, String content, String confirmBtnStr);

    void start3dPage(String formUrl, String invokeDeviceResult, String paymnetConfig);
}
