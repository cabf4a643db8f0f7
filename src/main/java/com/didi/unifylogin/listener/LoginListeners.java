package com.didi.unifylogin.listener;

import android.app.Activity;

import com.didi.unifylogin.listener.model.AgreementClickInfo;
import com.didi.unifylogin.listener.model.FaceVerifyInfo;
import com.didi.unifylogin.listener.pojo.FaceParam;
import com.didi.unifylogin.listener.pojo.WebViewModel;

import org.json.JSONObject;

/**
 * The callbacks of the login SDK: the host registers them through ListenerManager or passes them
 * to a single call.
 */
public class LoginListeners {

    /** Told when a login finishes or is given up. */
    public interface LoginListener {
        void onSuccess(Activity activity, String token);

        void onCancel();
    }

    /** A login listener that a single page registers while it waits for a login. */
    public interface LoginSuccessListener extends LoginListener {
    }

    /** The result of one login started through LoginApi.startLogin. */
    public interface LoginCallback {
        void onSuccess(String token);

        void onFail();
    }

    /** Told after the user logged out. */
    public interface LoginOutListener {
        void onSuccess();
    }

    /** The result of a logout asked for by the host. */
    public interface LogoutListener {
        void onSuccess(Activity activity);

        void onFailure();
    }

    /** Told whenever the login state changes, in or out. */
    public interface StateListener {
        void onStateChanged();
    }

    /** Told of the result of a login that a business line started. */
    public interface BizLoginListener {
        void onLoginSuccess(String token);

        void onLoginFail();
    }

    /** The one-time ticket exchanged for the login token. */
    public interface OttListener<T> {
        void onSuccess(T ott);

        void onFail(Throwable throwable);
    }

    public interface PasswordVerifyListener {
        void onSucess();

        void onFail(int errno, String error);
    }

    public interface ValidateTicketListener {
        void onSucc();

        void onFail(String error);
    }

    public interface WanderListener {
        void onSuccess();

        void onFail(Exception e);
    }

    /** A raw passport answer: its errno and the data it carried, or the failure. */
    public interface PassportServerCallback {
        void onSucc(int errno, JSONObject data);

        void onFail(Exception e);
    }

    public interface SetCellListener {
        void onSuccess(Activity activity);

        void onCancel();
    }

    /** A click on an agreement link; the host opens the page. */
    public interface AgreementClickListener {
        void onClick(AgreementClickInfo info);
    }

    /** Told when an operation resource (new-user copy) is shown. */
    public interface ResourceTrackListener {
        void onShow();

        /** The resource's page was closed by the user; a listener that only counts shows ignores it. */
        default void onClose() {
        }
    }

    /** Opens a web page for the login pages. */
    public interface WebViewListener {
        void callWebView(WebViewModel model);
    }

    /** The result code of a face check. */
    public interface FaceCallback {
        void onResult(int resultCode);
    }

    /** The result of a face verification that the host ran; a listener may ignore it. */
    public interface VerifyResultListener {
        default void onResult(int resultCode) {
        }
    }

    /** Runs face checks for the login pages. */
    public interface FaceListener {
        void callFaceListener(FaceParam param, FaceCallback callback);

        void startFaceVerify(FaceVerifyInfo info, VerifyResultListener listener);

        int getBizCode();

        int getLoginBizCode();

        int getChangePhoneBizCode();
    }

    /** The phone number that a one-key login found, or none. */
    public interface OnPhoneListener {
        default void onPhone(String phone) {
        }

        default void onFail() {
        }
    }

    /** A one-key login that the host provides. */
    public interface OneKeyListener {
        void requestLogin(String phone, OnPhoneListener listener);
    }

    /** Codes by WhatsApp, when the host offers them. */
    public interface WhatsAppListener {
        boolean isAvailable();

        boolean isInstalled();
    }

    public interface GlobalizationListener {
        String getLanguage();
    }

    /** Told when the user confirms the login home page. */
    public interface ConfirmListener {
        void onConfirm();
    }
}
