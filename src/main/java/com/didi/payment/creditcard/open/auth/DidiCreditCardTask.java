/*
 * Runs a 3-D Secure check through a headless fragment added to the caller's page. auth() validates
 * its input and then hands the param, callback and result map to a new AuthFragment. Once created,
 * the fragment opens the check page for a result under request code 701. onActivityResult then
 * removes the fragment and maps the result code to the callback's 0, 1 or 2. The same map object
 * created in auth reaches every callback.
 */
package com.didi.payment.creditcard.open.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.payment.base.web.H5Launcher;
import com.didi.payment.base.web.PayRequest;
import com.didi.payment.creditcard.china.view.activity.CreditCardMpgs3DActivity;
import com.didi.payment.mpgs.Gateway;

import java.util.HashMap;
import java.util.Map;

/**
 * A card payment's 3-D Secure check: opens the bank's page (the HTML the pay answer carries, else
 * its redirect url) and tells the caller how it ended: 0 passed, 1 failed, 2 cancelled. The map
 * holds the check's authenticationId.
 */
public class DidiCreditCardTask {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_CANCEL = 2;

    /**
     * Only a result with this code is handled; any other request code is ignored.
     */
    private static final int REQUEST_AUTH = 701;
    private static final String TAG_AUTH = "DidiCreditCardTask";

    /**
     * In the shown paths, msg is always "" and map always holds the authenticationId key.
     */
    public interface CallBack {
        void onComplete(int result, String msg, Map map);
    }

    /**
     * The singleton holds no state; everything about one check lives on its own fragment.
     */
    private static final DidiCreditCardTask INSTANCE = new DidiCreditCardTask();

    private DidiCreditCardTask() {
    }

    public static DidiCreditCardTask getInstance() {
        return INSTANCE;
    }

    /**
     * Example: if _3DsRedirectHtml is empty and redirectUrl is set, hasUrl is true and the
     * fragment opens the H5 page.
     */
    public void auth(Activity activity, DDCreditCardAuthParam param, CallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        // A null param stores "", so the key is always present; otherwise the id is stored as
        // given, even if null.
        map.put("authenticationId", param == null ? "" : param.authenticationId);
        boolean hasHtml = param != null && !TextUtils.isEmpty(param._3DsRedirectHtml);
        boolean hasUrl = param != null && !TextUtils.isEmpty(param.redirectUrl);
        // The result comes back through a page-less fragment of the calling page.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing() || (!hasHtml && !hasUrl)) {
            // Here the check fails synchronously: the page can't host a fragment, is finishing, or
            // has neither HTML nor url to open.
            if (callBack != null) {
                callBack.onComplete(RESULT_FAIL, "", map);
            }
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // The fields are set directly rather than through an arguments bundle, so a fragment
        // rebuilt by the system comes back without them; onCreate's null branch covers that case.
        AuthFragment fragment = new AuthFragment();
        fragment.param = param;
        fragment.callBack = callBack;
        fragment.map = map;
        // The fragment transaction is committed asynchronously, so the check page opens after auth
        // returns. commitAllowingStateLoss avoids an exception if the page's state was already
        // saved.
        fm.beginTransaction().add(fragment, TAG_AUTH).commitAllowingStateLoss();
    }

    /** Opens the check page once attached and hands its result to the callback. */
    public static class AuthFragment extends Fragment {

        DDCreditCardAuthParam param;
        CallBack callBack;
        Map<String, Object> map;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (param == null) {
                // Recreated without its caller: nothing waits for the result.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // When both HTML and url are set, the HTML wins.
            if (!TextUtils.isEmpty(param._3DsRedirectHtml)) {
                Intent intent = new Intent(getContext(), CreditCardMpgs3DActivity.class);
                intent.putExtra(Gateway.EXTRA_HTML, param._3DsRedirectHtml);
                // The title is passed empty.
                intent.putExtra(Gateway.EXTRA_TITLE, "");
                startActivityForResult(intent, REQUEST_AUTH);
            } else {
                PayRequest request = new PayRequest();
                request.fragment = this;
                request.url = param.redirectUrl;
                request.requestCode = REQUEST_AUTH;
                // The fragment is passed in so the H5 page's result comes back to this fragment's
                // onActivityResult.
                H5Launcher.openPage(request);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_AUTH) {
                return;
            }
            // The fragment is removed whatever the outcome, before the callback runs.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callBack == null) {
                return;
            }
            // RESULT_OK maps to 0. RESULT_CANCELED maps to 2, which is also the Android default
            // when the page sets no result. Any other code, for example RESULT_FIRST_USER, maps to
            // 1.
            if (resultCode == Activity.RESULT_OK) {
                callBack.onComplete(RESULT_SUCCESS, "", map);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callBack.onComplete(RESULT_CANCEL, "", map);
            } else {
                callBack.onComplete(RESULT_FAIL, "", map);
            }
        }
    }
}
