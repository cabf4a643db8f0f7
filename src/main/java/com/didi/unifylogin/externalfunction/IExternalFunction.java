/*
 * Declares passport operations a host can call through one object: QR-code login steps, location
 * upload, session lookup, token refresh, one-time-ticket fetch, password verification, ticket
 * validation, a business-status request and a wander call. Most report results through listener
 * types from LoginListeners. The two refreshToken forms and requestBizStatus take no callback.
 */
package com.didi.unifylogin.externalfunction;

import android.content.Context;

import com.didi.unifylogin.listener.LoginListeners;

import java.util.Map;

public interface IExternalFunction {

    void uploadLocation(Context context, Map<String, Object> params, LoginListeners.PassportServerCallback callback);

    void queryQRCodeStatus(Context context, LoginListeners.PassportServerCallback callback);

    /**
     * Takes the UUID read from a scanned code, unlike confirmQRCode and queryQRCodeStatus, which
     * take only a context and a callback.
     */
    void scanQRCodeCallback(Context context, String qrCodeUUID, LoginListeners.PassportServerCallback callback);

    void confirmQRCode(Context context, LoginListeners.PassportServerCallback callback);

    void generateQRCode(Context context, String token, LoginListeners.PassportServerCallback callback);

    void queryUserInfoBySessionId(Context context, LoginListeners.PassportServerCallback callback);

    void refreshToken(Context context);

    void refreshToken(Context context, long delayMillis);

    void cancelLoginQRCode(Context context, LoginListeners.PassportServerCallback callback);

    void requestBizStatus(Context context);

    void getOtt(Context context, LoginListeners.OttListener<String> callback);

    void passwordVerify(Context context, String ticket, LoginListeners.PasswordVerifyListener callback);

    void validate(Context context, LoginListeners.ValidateTicketListener callback);

    void wander(Context context, LoginListeners.WanderListener callback);
}
