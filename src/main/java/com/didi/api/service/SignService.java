package com.didi.api.service;

import android.app.Activity;

import java.util.Map;

/**
 * Signs a password-free payment contract with a channel (bindtype, channel_id, sign_scene, appid);
 * DRouter hands out the pay SDK's implementation.
 */
public interface SignService {
    void sign(Activity activity, Map<String, String> params, ResultCallback callback);
}
