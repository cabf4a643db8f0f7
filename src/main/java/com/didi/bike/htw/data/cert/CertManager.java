/*
 * Keeps the user's certification, ban, confirmation, insurance and no-auth-ride state as keys in
 * the store returned by TechServices.getTraceService(), and reads it back for callers through one
 * shared instance. Each save method takes one result section: a null section removes that
 * section's keys, and a present one overwrites them. Getters read the keys with defaults, so when
 * nothing is saved they report not banned, no confirmation and no insurance prompt. The Context
 * arguments are used only where a resource string supplies fallback text.
 */
package com.didi.bike.htw.data.cert;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.trace.DataStore;
import com.didi.ride.R;

public class CertManager {

    private boolean noAuthRide;

    public void setNoAuthRide(boolean noAuthRide) {
        this.noAuthRide = noAuthRide;
    }

    private CertManager() {

    }

    /**
     * The nested holder class is initialised on the first call, so the instance is created lazily
     * and only once.
     */
    public static CertManager getInstance() {
        return SingletonHolder.instance;
    }

    public void saveNoAuthRide(Context c, boolean nonRide) {
        TechServices.getTraceService().putBoolean2("key_no_auth_riding", nonRide);
    }

    /**
     * Any nonzero stored status counts as banned; with no status stored, the default 0 means not
     * banned.
     */
    public boolean isBanned(Context context) {
        return getBanStatus(context) != 0;
    }

    /**
     * Only status 3 counts here, so a permanently banned user is also isBanned.
     */
    public boolean isPermanentlyBanned(Context context) {
        return getBanStatus(context) == 3;
    }

    public int getBanStatus(Context c) {
        return TechServices.getTraceService().getInt("key_ban_status", 0);
    }

    public String getBanNotes(Context c) {
        return TechServices.getTraceService().getString("key_ban_notes", "");
    }

    /**
     * -1 is the default for a missing key, so any stored value, including 0, counts as a result.
     */
    public boolean hasConfirmationResult(Context c) {
        return TechServices.getTraceService().getInt("key_user_confirmation_accepted", -1) != -1;
    }

    /**
     * Pending needs both a stored accepted value of 0 and a non-empty URL. For example, accepted 0
     * with no URL stored reads as not pending, and a missing accepted value (-1) also gives false.
     */
    public boolean isConfirmationPending(Context c) {
        DataStore dataStore = TechServices.getTraceService();
        int accepted = dataStore.getInt("key_user_confirmation_accepted", -1);
        String url = dataStore.getString("key_user_confirmation_url", "");
        return accepted == 0 && !TextUtils.isEmpty(url);
    }

    public void saveUserAuthResult(Context c, UserAuthResult result) {
        if (result == null) {
            clearUserAuthResult();
            return;
        }
        DataStore dataStore = TechServices.getTraceService();
        // An empty string removes the key instead of storing an empty value, so readers find the
        // key absent rather than blank.
        if (!TextUtils.isEmpty(result.cardId)) {
            dataStore.putString2("key_id_num", result.cardId);
        } else {
            dataStore.remove2("key_id_num");
        }
        if (!TextUtils.isEmpty(result.realName)) {
            dataStore.putString2("key_id_name", result.realName);
        } else {
            dataStore.remove2("key_id_name");
        }
        if (!TextUtils.isEmpty(result.certSign)) {
            dataStore.putString2("key_id_info_sign", result.certSign);
        } else {
            dataStore.remove2("key_id_info_sign");
        }
        // Numbers and the remaining strings are written as received, with no empty check.
        dataStore.putInt2("key_cert_status", result.certStatus);
        dataStore.putInt2("key_cert_method", result.certMethod);
        dataStore.putString2("key_cert_FAIL_RAESON", result.certFailReason);
        // The flag is stored inverted: agreeInsuranceProtocol true stores false, so
        // shouldShowInsurance returns false for a user who has agreed.
        dataStore.putBoolean2("key_unlock_show_insurance", !result.agreeInsuranceProtocol);
        // An empty title or content stored here is replaced by a resource string when read through
        // getInsuranceTitle and getInsuranceContent.
        dataStore.putString2("key_unlock_insurance_title", result.insuranceProtocolNote);
        dataStore.putString2("key_unlock_insurance_content", result.haveReadInsuranceProtocolNote);
    }

    public void saveUserConfirmationResult(Context c, UserConfirmationResult result) {
        if (result == null) {
            clearUserConfirmationResult();
            return;
        }
        DataStore dataStore = TechServices.getTraceService();
        dataStore.putInt2("key_user_confirmation_accepted", result.accepted);
        dataStore.putString2("key_user_confirmation_url", result.confirmationUrl);
    }

    public void saveUserBanResult(Context c, UserBanResult result) {
        if (result == null) {
            clearUserBanResult();
            return;
        }
        DataStore dataStore = TechServices.getTraceService();
        // Follows the same empty-means-remove rule as the auth fields; an absent note reads back
        // from getBanNotes as an empty string.
        if (!TextUtils.isEmpty(result.banNotes)) {
            dataStore.putString2("key_ban_notes", result.banNotes);
        } else {
            dataStore.remove2("key_ban_notes");
        }
        dataStore.putInt2("key_ban_status", result.banStatus);
    }

    public String getUserConfirmationUrl(Context c) {
        return TechServices.getTraceService().getString("key_user_confirmation_url", "");
    }

    private static class SingletonHolder {
        private static CertManager instance = new CertManager();
    }

    /**
     * Removes the two identity strings, the signature and the two cert numbers.
     */
    public void clearUserAuthResult() {
        DataStore dataStore = TechServices.getTraceService();
        dataStore.remove2("key_id_num");
        dataStore.remove2("key_id_name");
        dataStore.remove2("key_id_info_sign");
        dataStore.remove2("key_cert_status");
        dataStore.remove2("key_cert_method");
    }

    public void clearUserBanResult() {
        DataStore dataStore = TechServices.getTraceService();
        dataStore.remove2("key_ban_notes");
        dataStore.remove2("key_ban_status");
    }

    public void clearUserConfirmationResult() {
        DataStore dataStore = TechServices.getTraceService();
        dataStore.remove2("key_user_confirmation_accepted");
        dataStore.remove2("key_user_confirmation_url");
    }

    public boolean shouldShowInsurance(Context c) {
        boolean showInsurance = TechServices.getTraceService().getBoolean("key_unlock_show_insurance", false);
        return showInsurance;
    }

    /**
     * Clears only the stored flag; a later saveUserAuthResult writes it again from
     * agreeInsuranceProtocol.
     */
    public void hideInsurance(Context c) {
        TechServices.getTraceService().putBoolean2("key_unlock_show_insurance", false);
    }

    /**
     * The stored title wins when non-empty; otherwise the localized ride_unlock_insurance_content
     * string is returned, which needs a valid Context.
     */
    public String getInsuranceTitle(Context c) {
        String title = TechServices.getTraceService().getString("key_unlock_insurance_title", "");
        if (TextUtils.isEmpty(title)) {
            title = c.getString(R.string.ride_unlock_insurance_content);
        }
        return title;
    }

    public String getInsuranceContent(Context c) {
        String content = TechServices.getTraceService().getString("key_unlock_insurance_content", "");
        if (TextUtils.isEmpty(content)) {
            content = c.getString(R.string.ride_unlock_insurance_agreement_explain);
        }
        return content;
    }

}
