package com.didi.unifylogin.base.view.ability;

import android.view.View;

import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.base.view.contract.LoginBaseView;

/**
 * The view that the presenters of the fill-in pages talk to: a login page plus the error,
 * loading and dialog calls that those presenters and the service callbacks make.
 */
public interface ILoginBaseFragment extends LoginBaseView {

    /** The hosting login activity, or null once the page is detached. */
    AbsLoginBaseActivity getBaseActivity();

    void hideLoading();

    /** Loading shown on the page's main button rather than over the page. */
    void showBtnLoading();

    void showError(int strResId);

    void showError(CharSequence msg);

    /** Back to the previous page of the flow. */
    void goBack();

    /** Ends the login flow with the given activity result. */
    void onFlowFinish(int resultCode);

    void showInfoDialog(String title, String msg, String btnText, View.OnClickListener listener);

    void showInfoDialog(String title, String msg, String positiveText, String negativeText,
                        View.OnClickListener positiveListener, View.OnClickListener negativeListener);
}
