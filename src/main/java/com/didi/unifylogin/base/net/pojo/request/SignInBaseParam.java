/*
 * Sign-in request param: BaseSensitiveParam's device and location fields plus a JsonArray of
 * policy names. The array is empty until the chainable setPolicyNameList replaces it.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.JsonArray;

import java.io.Serializable;

public class SignInBaseParam extends BaseSensitiveParam implements Serializable {

    protected JsonArray policy_name_list = new JsonArray();

    public SignInBaseParam(Context context, int scene) {
        super(context, scene);
    }

    public SignInBaseParam setPolicyNameList(JsonArray policyNameList) {
        this.policy_name_list = policyNameList;
        return this;
    }

}
