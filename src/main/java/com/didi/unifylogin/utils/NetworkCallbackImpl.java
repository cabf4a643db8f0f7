/*
 * Watches network changes and starts a one-key-login phone prefetch when a validated cellular
 * network appears. The static network id is shared by all instances. A prefetch runs for the first
 * such network, or when the cellular network id changes. It is skipped while a login is in
 * progress or after the phone has already been fetched. The other callbacks only log.
 */
package com.didi.unifylogin.utils;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import com.didi.thirdpartylogin.base.onekey.OnGetPhoneListener;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.onekey.OneKeyLoginHelper;

public class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
    private static final String TAG = "NetworkCallbackImpl";
    /**
     * Identity of the last cellular network that started handling; empty means none seen yet, and
     * this class only overwrites it with a newer network.
     */
    private static String sNetWorkId = "";
    /**
     * Public and static, so code outside this class can set it to stop the first-network prefetch;
     * this class only reads it.
     */
    public static boolean sCellularAvailable = false;

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        LoginLog.write(TAG, "network is ready");
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        LoginLog.write(TAG, "network is prohibit");
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        // Only validated networks that use cellular transport count, since a connected but
        // unvalidated link or Wi-Fi is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) && networkCapabilities
                .hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            LoginLog.write(TAG, "CELLULAR is connect " + OneLoginFacade.getStore().isLoginNow() + " " + OneKeyLoginHelper.isFetchPhoneSuccess());
            if (sNetWorkId.isEmpty()) {
                sNetWorkId = network.toString();
                // `sCellularAvailable` is checked only on the first network; the network-change
                // branch below ignores it.
                if (!sCellularAvailable && !OneLoginFacade.getStore().isLoginNow() && !OneKeyLoginHelper.isFetchPhoneSuccess()) {
                    preGetPhone();
                }
                LoginLog.write(TAG, "network is empty " + sNetWorkId);
            } else if (!network.toString().equals(sNetWorkId)) {
                if (!OneLoginFacade.getStore().isLoginNow() && !OneKeyLoginHelper.isFetchPhoneSuccess()) {
                    sNetWorkId = network.toString();
                    LoginLog.write(TAG, "network refresh " + sNetWorkId);
                    preGetPhone();
                }
            }
        }
    }

    private void preGetPhone() {
        LoginLog.write(TAG, "one key login preFetchPhone " + sNetWorkId);
        // The listener's result callbacks are empty, so the result is not handled here; the
        // listener only reports the network-change scene.
        OneKeyLoginHelper.tryPreFetchPhone(new OnGetPhoneListener() {

            @Override
            public void onGetPhoneFinish() {

            }

            @Override
            public void onGetPhoneSuccess(OneKeyPhoneModel oneKeyPhoneModel) {

            }

            @Override
            public void onGetPhoneFail(String s) {

            }

            @Override
            public RequestOneKeyScene onGetScene() {
                return RequestOneKeyScene.SCENE_ONE_KEY_NET_CHANGE;
            }
        });
    }

    @Override
    public void onUnavailable() {
        super.onUnavailable();
        LoginLog.write(TAG, "onUnavailable");
    }
}
