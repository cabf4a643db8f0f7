package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.io.Serializable;

/**
 * Asks for the business lines the user's navigation shows.
 */
public class NavIdListParam extends BaseParam implements Serializable {

    public NavIdListParam(Context context, int scene) {
        super(context, scene);
    }
}
