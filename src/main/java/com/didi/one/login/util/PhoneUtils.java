/*
 * Keeps per-country login phone history and the flow's phone state in static fields.
 * loadPhoneHistory reads one preferences string into a map from country-code string to a
 * newest-first list. savePhone formats a number for the current country, puts it at the head of
 * that country's list and writes the whole map back. The current country picks both the formatter
 * and the list, and can be restored from LoginStore or reset to China.
 */
package com.didi.one.login.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.store.LoginStore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PhoneUtils {

    // interface provide to phone data changed
    public interface DataChangeListener {
        void onDataChanged(List<String> list);
    }


    private static final String PHONE_LIST_KEY = "phone_list";
    /**
     * Each country list keeps at most this many numbers; savePhone drops the oldest to make room.
     */
    private static final int MAX_HISTORY = 3;

    // cache phone
    private static String cachedPhone;
    // storage phone
    private static String phone;
    // country code -> recent phones
    private static Map<String, LinkedList<String>> phoneHistory = new HashMap<>();
    private static String TAG = "PhoneUtils";
    /**
     * Set only by loadPhoneHistory, so that must have run with a non-null Context before savePhone
     * writes.
     */
    private static SharedPreferences preferences;
    //默认大陆
    private static ECountryCode countryCode = ECountryCode.CHINA;
    private static String newPhone;


    public static LinkedList<String> getCountryPhones() {
        return getCountryPhones(countryCode);
    }

    /**
     * use country code to query phone
     *
     * @return phone list
     */
    public static LinkedList<String> getCountryPhones(ECountryCode ecode) {

        // A missing country gets an empty list that is stored in the map. Callers get the live
        // list, so their changes are what savePhoneHistory writes.
        if (phoneHistory.containsKey(ecode.getCountryCode())) {
            LinkedList<String> countryPhs = phoneHistory.get(ecode.getCountryCode());

            return countryPhs;
        } else {
            LinkedList<String> countryPhs = new LinkedList<>();
            phoneHistory.put(ecode.getCountryCode(), countryPhs);
            return countryPhs;
        }
    }

    private static void savePhoneHistory() {

        SharedPreferences.Editor editor = preferences.edit();
        String phoneList = serializePhones(phoneHistory);
        Log.d(TAG, "[savePhone] phoneList: " + phoneList);
        editor.putString(PHONE_LIST_KEY, phoneList);
        // Use the Apply API to save, asynchronous operation
        editor.apply();
    }

    /**
     * load phone history from SharedPreferences
     */
    public static void loadPhoneHistory(Context context) {

        if (context == null) return;

        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }

        // On first run the stored string is absent or empty, which leaves the map as it is.
        String oldPhoneList = preferences.getString(PHONE_LIST_KEY, "");
        if (!TextUtils.isEmpty(oldPhoneList)) {
            Log.d(TAG, "[updatePhoneFromSPF] phoneHistory: " + oldPhoneList);
            parsePhoneHistory(oldPhoneList);
        }
    }

    private static String serializePhones(Map<String, LinkedList<String>> phonesMap) {

        Log.d(TAG, "[toPhoneString] list len: " + phonesMap.size());
        StringBuilder fullPhones = new StringBuilder();

        // stringfy country map
        Iterator iter = phonesMap.entrySet().iterator();
        // Each entry becomes code, colon, phones joined by commas, and entries are joined by
        // semicolons, e.g. {+86:[p1, p2], +1:[]} gives "+86:p1,p2;+1:". Entry order follows
        // HashMap iteration, which is unspecified.
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            LinkedList<String> val = (LinkedList<String>) entry.getValue();

            StringBuilder phoneString = new StringBuilder();

            for (String phone : val) {
                phoneString.append(phone);
                phoneString.append(",");
            }

            if (phoneString.length() > 0) {
                phoneString.deleteCharAt(phoneString.length() - 1);
            }

            // Y:(x,x,x)
            fullPhones.append(key);
            fullPhones.append(":");
            fullPhones.append(phoneString.toString());
            fullPhones.append(";");

        }

        if (fullPhones.length() > 0) {
            fullPhones.deleteCharAt(fullPhones.length() - 1);
        }

        Log.d(TAG, "[toPhoneString] list: " + fullPhones.toString());
        return fullPhones.toString();
    }

    private static void parsePhoneHistory(String phonesStr) {

        if (TextUtils.isEmpty(phonesStr)) return;

        // The map is rebuilt from scratch, so lists created in memory earlier and absent from the
        // string are discarded.
        phoneHistory.clear();

        String[] ycountries = phonesStr.split(";");

        for (String country : ycountries) {

            String[] xcountry = country.split(":", -1);
            // An entry without a ":" is a bare phone list and is stored under "+86". An entry like
            // "code:" splits to two elements and is stored under its code with no phones. Entries
            // with more than one ":" are dropped.
            if (xcountry.length == 1) {
                // default China country, no country code prefix
                phoneHistory.put("+86", splitPhones(xcountry[0]));
            } else if (xcountry.length == 2) {
                phoneHistory.put(xcountry[0], splitPhones(xcountry[1]));
            }
        }
    }

    private static LinkedList<String> splitPhones(String line) {
        LinkedList<String> countryPhones = new LinkedList<>();
        if (TextUtils.isEmpty(line)) return countryPhones;

        // String.split drops trailing empty strings but keeps inner ones, so "a,,b" gives three
        // entries with an empty middle one.
        Collections.addAll(countryPhones, line.split(","));

        return countryPhones;
    }


    /**
     * update countrycode from store
     */
    public static void updateCountryCodeFromStore() {

        Log.d(TAG, "updateCountryCodeFromStore");
        String cacheCode = LoginStore.getCountryCode();
        // A stored code that matches no ECountryCode leaves the current country unchanged.
        if (TextUtils.isEmpty(cacheCode)) return;
        for (ECountryCode ecode : ECountryCode.values()) {
            if (ecode.getCountryCode().equals(cacheCode)) {
                countryCode = ecode;
                break;
            }
        }
    }

    public static void setCachedPhone(String phone) {
        cachedPhone = phone;
    }

    public static String getCachedPhone() {
        return cachedPhone;
    }

    public static void setPhone(String pnp) {
        phone = pnp;
    }

    public static String getPhone() {
        return phone;
    }


    public static void savePhone(String phone) {

        // Formatting depends on the current country: a Chinese number must pass
        // LoginHelper.isPhoneNumber and have 11 characters, a US number 10. Any other country
        // yields "", so nothing is saved.
        String formatPhone = formatPhoneForCountry(phone);
        if (TextUtils.isEmpty(formatPhone)) return;

        Log.d(TAG, "[savePhone] " + formatPhone);
        // get country specific phone list
        LinkedList<String> countrySpecificPhs = getCountryPhones(countryCode);

        // add new phone
        if (!TextUtils.isEmpty(formatPhone) && !countrySpecificPhs.contains(formatPhone)) {

            // sort ,remove old phone
            if (countrySpecificPhs.size() == MAX_HISTORY) {
                // Lists hold the spaced, formatted form, and a number already present is neither
                // moved nor rewritten. At the limit the last, oldest number goes first, e.g. [c,
                // b, a] plus d gives [d, c, b]. A list loaded with more than three entries matches
                // neither branch and gains nothing.
                countrySpecificPhs.removeLast();
                countrySpecificPhs.addFirst(formatPhone);
            } else if (countrySpecificPhs.size() < MAX_HISTORY) {
                countrySpecificPhs.addFirst(formatPhone);
            }

            // debug code
            Log.d(TAG, "countrySpecificPhs len: " + countrySpecificPhs.size());
            for (String phoneItem : countrySpecificPhs) {
                Log.d(TAG, "countrySpecificPhs: " + phoneItem);
            }

            savePhoneHistory();
        }
    }

    /**
     * remove spaces
     */
    public static String stripSpaces(String phone) {
        if (TextUtils.isEmpty(phone)) return "";
        return phone.replaceAll(" ", "");
    }

    /**
     * format phone for country
     *
     * @return phone with groups separated by spaces, or "" if not supported
     */
    public static String formatPhoneForCountry(String phone) {
        // If LoginHelper.isPhoneNumber accepts it, "12345678901" becomes "123 4567 8901" for
        // China, and a 10-digit US number is split 3-3-4.
        if (countryCode == ECountryCode.CHINA) {
            return ChinesePhoneUtils.formatPhone(phone);
        } else if (countryCode == ECountryCode.UAS) {
            return USAPhoneUtils.formatPhone(phone);
        }
        return "";
    }

    /**
     * query first phone
     *
     * @return phone str
     */
    public static String getFirstPhone(ECountryCode ecode) {
        // Reads without creating an entry, unlike getCountryPhones. Returns the newest number for
        // the code, or "" when the code is absent or its list is empty.
        for (Map.Entry<String, LinkedList<String>> entry : phoneHistory.entrySet()) {

            if (entry.getKey().equals(ecode.getCountryCode())) {
                LinkedList<String> phones = entry.getValue();
                if (phones == null || phones.size() <= 0) break;
                return phones.getFirst();
            }
        }
        return "";
    }


    /**
     * update countryCode to China
     */
    public static void resetToDefaultCountry() {

        // Sets both the persisted code in LoginStore and the in-memory country, so a later
        // updateCountryCodeFromStore agrees.
        LoginStore.setCountryCode("+86");
        setCountryCode(ECountryCode.CHINA);

    }

    public static ECountryCode getCountryCode() {
        return countryCode;
    }

    /** The number the user is changing the account's phone to. */
    public static void setNewPhone(String phone) {
        newPhone = phone;
    }

    public static String getNewPhone() {
        return newPhone;
    }

    /** The same as getCountryCode. */
    public static ECountryCode getCountry() {
        return countryCode;
    }

    public static void setCountryCode(ECountryCode ecode) {
        countryCode = ecode;
    }
}
