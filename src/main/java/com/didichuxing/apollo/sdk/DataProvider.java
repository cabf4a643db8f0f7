package com.didichuxing.apollo.sdk;

import android.content.Context;

import java.util.Map;

/**
 * Where the toggles of a namespace come from: the app's context, the namespace, the user's data
 * and extra request parameters (may be null); {@link Apollo#setDataProvider} puts them in force.
 */
public class DataProvider {
    private final Context mContext;
    private final String mNamespace;
    private final IUserInfoDelegate mUserInfo;
    private final Map<String, String> mExtraParams;

    public DataProvider(Context context, String namespace, IUserInfoDelegate userInfo,
                        Map<String, String> extraParams) {
        mContext = context;
        mNamespace = namespace;
        mUserInfo = userInfo;
        mExtraParams = extraParams;
    }

    public Context getContext() {
        return mContext;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public IUserInfoDelegate getUserInfo() {
        return mUserInfo;
    }

    public Map<String, String> getExtraParams() {
        return mExtraParams;
    }
}
