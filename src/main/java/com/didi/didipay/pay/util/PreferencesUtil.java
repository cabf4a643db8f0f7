/*
 * Process-wide holder of payment preferences. The public encryption key is stored as Gson JSON
 * through BaseSharePreferencesManger, and its expiry is judged against key_expire_time. The height
 * mode and arbitrary string pairs go to a private SharedPreferences file opened from the context
 * first passed to getInstance.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.didipay.pay.model.DidipayEncKey;
import com.google.gson.Gson;
import com.valrelin.function.store.BaseSharePreferencesManger;

/**
 * 偏好设置
 */
public class PreferencesUtil {

    private static final String SP_NAME = "";
    private static final String HEIGHT_MODE = "height_mode";
    private static final String PUBLIC_KEY = "public_enc_key";

    private static PreferencesUtil mInstance;
    private SharedPreferences mSharedPreferences;
    private Context context;

    private PreferencesUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the instance once under the class lock; contexts passed on later calls are ignored.
     */
    public static synchronized PreferencesUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PreferencesUtil(context);
        }
        return mInstance;
    }

    public DidipayEncKey getPublicKey() {
        String key = BaseSharePreferencesManger.getInstance().getString(context, PUBLIC_KEY, "");
        if (!TextUtils.isEmpty(key)) {
            return new Gson().fromJson(key, DidipayEncKey.class);
        }
        return null;
    }

    public boolean isEncKeyExpired() {
        DidipayEncKey encKey = getPublicKey();

        if (encKey == null) {
            return true;
        }

        // Treats key_expire_time as epoch milliseconds: expire 1000 with now 999 is not expired,
        // and now 1000 is expired. If the value cannot be parsed, the exception is logged and
        // expired stays false.
        long now = System.currentTimeMillis();
        boolean expired = false;
        try {
             expired = !(now < Long.valueOf(encKey.key_expire_time));
        } catch (Exception xe) {
            xe.printStackTrace();
        }

        return expired;
    }

    public void setPublicKey(DidipayEncKey key) {
        if (key == null) {
            return;
        }
        BaseSharePreferencesManger.getInstance().putString(context, PUBLIC_KEY, new Gson().toJson(key));
    }

    /**
     * 获取高度模式
     * @return 1：高度适应类型
     *          2：全屏模式
     */
    public int getHeightMode() {
        // Returns 1 when the key is missing, empty or not an integer.
        String mode = null;
        if (mSharedPreferences.contains(HEIGHT_MODE)) {
            mode = mSharedPreferences.getString(HEIGHT_MODE, "");
        }
        if (TextUtils.isEmpty(mode)) {
            return 1;
        }

        try {
            return Integer.parseInt(mode);
        } catch (Exception e) {
            return 1;
        }
    }



    /**
     * 设置高度模式
     */
    public void setHeightMode(int mode) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(HEIGHT_MODE, String.valueOf(mode));
        editor.apply();
    }

    /**
     * 获取键值对
     */
    public String getValue(String key) {

        // Returns null when the key is empty or not stored, which lets callers tell an absent
        // entry from a stored "".
        if (!TextUtils.isEmpty(key) && mSharedPreferences.contains(key)) {
            return mSharedPreferences.getString(key, "");
        }
        return null;
    }


    /**
     * 设置键值对
     */
    public void setValue(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // A null or empty value is stored as "", so getValue then returns "" rather than null.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, String.valueOf(value));
        editor.apply();
    }
}
