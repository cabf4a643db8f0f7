/*
 * Persists the ofo token, the passport token it was paired with, and the auth and bond statuses
 * under one named BaseStore. All values are saved and read as strings, with the integer statuses
 * converted by String.valueOf.
 */
package com.didi.ofo.business.store;

import android.content.Context;

import com.didi.sdk.store.BaseStore;

/**
 * Package-private, so in this package it is reached through OfoLoginFacade.
 */
class OfoLoginStore extends BaseStore {

    public static final String OFO_TOKEN_KEY = "ofo_token";
    public static final String OFO_DIDI_TOKEN_KEY = "ofo_didi_token";
    public static final String OFO_AUTH_STATUS_KEY = "ofo_auth_status";
    public static final String OFO_BOND_STATUS_KEY = "ofo_bond_status";

    public OfoLoginStore() {
        super("ofo_login_store");
    }

    public void setOfoToken(Context context, String ofoToken) {
        save(context, OFO_TOKEN_KEY, ofoToken);
    }

    public String getOfoToken(Context context) {
        return readString(context, OFO_TOKEN_KEY);
    }

    public void setOfoDidiToken(Context context, String didiToken) {
        save(context, OFO_DIDI_TOKEN_KEY, didiToken);
    }

    public String getOfoDidiToken(Context context) {
        return readString(context, OFO_DIDI_TOKEN_KEY);
    }

    public void setAuthStatus(Context context, int authStatus) {
        save(context, OFO_AUTH_STATUS_KEY, String.valueOf(authStatus));
    }

    public String getAuthStatus(Context context) {
        return readString(context, OFO_AUTH_STATUS_KEY);
    }

    public void setBondStatus(Context context, int bondStatus) {
        save(context, OFO_BOND_STATUS_KEY, String.valueOf(bondStatus));
    }

    public String getBondStatus(Context context) {
        return readString(context, OFO_BOND_STATUS_KEY);
    }

    /**
     * Each key is first removed and then saved as an empty string, so after clearing, reads return
     * "" rather than an absent value.
     */
    public void clearAll(Context context) {
        removeValue(OFO_TOKEN_KEY);
        removeValue(OFO_DIDI_TOKEN_KEY);
        removeValue(OFO_AUTH_STATUS_KEY);
        removeValue(OFO_BOND_STATUS_KEY);

        save(context, OFO_TOKEN_KEY, "");
        save(context, OFO_DIDI_TOKEN_KEY, "");
        save(context, OFO_AUTH_STATUS_KEY, "");
        save(context, OFO_BOND_STATUS_KEY, "");
    }

    /**
     * load may return raw bytes or a String; bytes are decoded with the platform default charset,
     * and any other type fails the cast.
     */
    private String readString(Context context, String key) {
        Object stringObject = load(context, key);
        return stringObject instanceof byte[]
                ? new String((byte[]) stringObject) : (String) stringObject;
    }
}
