package com.didi.thirdpartylogin.base;

import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.thirdpartylogin.base.onekey.OneKeyPrefetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's view of the login ways: it registers them here, and the login pages list them.
 * The ways themselves are kept by ThirdPartyLoginManager.
 */
public class OneKeyManager {

    private static final OneKeyManager INSTANCE = new OneKeyManager();

    private OneKeyManager() {
    }

    public static OneKeyManager getInstance() {
        return INSTANCE;
    }

    /** Drops every registered way, so that a new setup starts empty. */
    public void clear() {
        ThirdPartyLoginManager.clear();
    }

    /** Registers a way to log in; only ways built on AbsThirdPartyLoginBase can run a login. */
    public static void register(ThirdPartLoginInfo info) {
        if (info instanceof AbsThirdPartyLoginBase) {
            ThirdPartyLoginManager.register((AbsThirdPartyLoginBase) info);
        }
    }

    public static void setOneKeyLogin(AbsOneKeyLogin oneKeyLogin) {
        ThirdPartyLoginManager.setOneKeyLogin(oneKeyLogin);
    }

    public static AbsOneKeyLogin getOneKeyLogin() {
        return ThirdPartyLoginManager.getAbsOneKeyLogin();
    }

    /** The one-key login as the login pages use it; null when the host set none. */
    public static OneKeyPrefetcher getOneKeyPrefetcher() {
        return ThirdPartyLoginManager.getAbsOneKeyLogin();
    }

    /** The same as getOneKeyPrefetcher. */
    public static OneKeyPrefetcher getPrefetcher() {
        return ThirdPartyLoginManager.getAbsOneKeyLogin();
    }

    /** Drops the ways this device can't use before they are listed. */
    public static void refreshLoginList() {
        ThirdPartyLoginManager.filterUnsupported();
    }

    public static List<ThirdPartLoginInfo> getLoginList() {
        return new ArrayList<ThirdPartLoginInfo>(ThirdPartyLoginManager.getThirdPartyLogins());
    }
}
