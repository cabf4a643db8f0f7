package com.didi.unifylogin.base.view.contract;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.utils.LoginState;

/**
 * View contract shared by the login fragments: titles, toasts in several styles, loading, dialogs
 * and closing. Toast and dialog overloads take either literal text or a string resource id. The
 * showDialog overload with an activity and three DialogClickListeners adds a problem button next
 * to the confirm and cancel ones.
 */
public interface LoginBaseView extends BaseView {

    FragmentMessenger getMessenger();

    void setTopTitle(String title);

    void setTopSubTitle(String subTitle);

    void hideKeyboard();

    void showToast(String content);

    void showToast(int strResId);

    void showInfoToast(String content);

    void showInfoToast(int strResId);

    void showTipToast(String content);

    void showTipToast(int strResId);

    void showWarnToast(String content);

    void showWarnToast(int strResId);

    View createView(LayoutInflater inflater, ViewGroup container);

    boolean isHostActive();

    AbsLoginBaseActivity getLoginActivity();

    void showLoadingError(String errorMsg);

    boolean isLoading();

    void showLoading();
    void showLoading(String msg);

    void showDialog(String title, String msg, View.OnClickListener listener);

    void showDialog(String title, String msg, String btnText, View.OnClickListener listener);

    void showDialog(String title, String msg, final String btnText, final String cancelBtnText,
                          final View.OnClickListener positiveListener, final View.OnClickListener cancelBtnListener);

    void showDialog(FragmentActivity activity, String title, String msg, BaseViewUtil.DialogItem buttonListener, BaseViewUtil.DialogItem cancelBtnListener, BaseViewUtil.DialogItem problemBtnListener);

    void finishView();

    void setProgressVisible(boolean isVisible);

    void setTopInfo(boolean isInfoVisible, String title, String subTitle);

    void setTitleText(CharSequence title);

    void setSubtitleText(CharSequence subtitle);

    LoginState getLoginState();

    void showToastRes(int strResId);

    /** A short hint to the user. */
    void showTip(String tip);

    /** A short error hint to the user. */
    void showErrorTip(String tip);

    /** An error the page shows in its tip line, as the presenters call it. */
    default void showError(CharSequence error) {
        showErrorTip(error == null ? null : error.toString());
    }

    /** An error that the user must dismiss. */
    void showErrorDialog(String error);

    /** Whether back may leave this page. */
    void setCanGoBack(boolean canGoBack);

    /** Whether the server's follow-up actions are loaded after a login from this page. */
    boolean needLoadActions();

    /** Ends the login flow with the given activity result. */
    void finishWithResult(int resultCode);

    /** A toast that tells of a success, such as a new account made. */
    default void showSuccessToast(int strResId) {
        showInfoToast(strResId);
    }

    /** Whether this page may still offer the one-key login (off once it failed here). */
    void setOneKeyEnabled(boolean enabled);
}
