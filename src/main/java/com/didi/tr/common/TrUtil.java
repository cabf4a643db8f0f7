/*
 * Produces a stable device identifier and caches it in a private preferences file, so later calls
 * return the same value. The first call tries, in order: an id already stored in the default
 * preferences, the telephony device id, the wlan0 address read through a shell command, and
 * finally a random UUID. The telephony id is kept only if it passes a Luhn check.
 */
package com.didi.tr.common;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.UUID;

class TrUtil {

    /**
     * Used both as the preferences file name and as the key inside it.
     */
    private static final String TR_IMEI_KEY = "tr_imei_key";

    /**
     * Synchronized so that two concurrent first calls cannot each generate and store a different
     * id, such as two random UUIDs.
     */
    static synchronized String getImei(Context context) {
        SharedPreferences imeiSP = context.getSharedPreferences(TR_IMEI_KEY, Context.MODE_PRIVATE);
        String imei = imeiSP.getString(TR_IMEI_KEY, null);
        if (imei != null) {
            return imei;
        }
        // A non-empty value here is reused as is, without validation, and copied into the private
        // cache below.
        String id = PreferenceManager.getDefaultSharedPreferences(context).getString("imei_", null);
        SharedPreferences.Editor edit = imeiSP.edit();
        if (id != null && !TextUtils.isEmpty(id)) {
            TrLog.d("PreferenceManager id = " + id);
        } else {
            // The telephony id is requested only when READ_PHONE_STATE is granted and the SDK
            // level is P or lower. Any exception is printed and leaves id unchanged.
            if (PermissionChecker.checkCallingOrSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PermissionChecker.PERMISSION_GRANTED
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        // 获取设备唯一标识码
                        id = telephonyManager.getDeviceId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An id that is null or fails the check falls back to the MAC, and then to a random
            // UUID when the MAC read yields nothing.
            if (id == null || !isValidDeviceId(id)) {
                //获取Mac地址
                id = getMac();
                if (!TextUtils.isEmpty(id)) {
                    TrLog.d("getMac id = " + id);
                } else {
                    id = UUID.randomUUID().toString();
                    TrLog.d("randomUUID id = " + id);
                }
            } else {
                TrLog.d("TelephonyManager id = " + id);
            }

        }
        // Whichever source won is persisted, so the next call returns it from the first branch.
        edit.putString(TR_IMEI_KEY, id);
        edit.apply();
        TrLog.d("imei = " + id);
        return id;
    }

    /**
     * Returns the first line of the command's output, trimmed. Empty output or an IOException
     * gives an empty string; null comes back only when exec yields no process.
     */
    private static String getMac() {
        String macSerial = "";
        try {
            String str = "cat /sys/class/net/wlan0/address";
            Process pp = Runtime.getRuntime().exec(str);
            if (null == pp) {
                return null;
            }
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // The loop body runs once: a non-null line breaks out, and a null at end of stream
            // fails the loop test. So exactly one readLine call happens.
            while (null != macSerial) {
                macSerial = input.readLine();
                if (null != macSerial) {
                    break;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null == macSerial ? "" : macSerial.trim();
    }

    /**
     * 校验imei
     */
    private static boolean isValidDeviceId(String deviceId) {
        // Accepts only ids whose first 14 characters are digits and whose remaining text equals
        // the Luhn check digit computed from them. Any id longer than 15 characters fails, because
        // the computed digit is one character while check would hold two or more.
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        if (deviceId.length() < 15) {
            return false;
        }
        if (deviceId.equals("000000000000000")) {
            return false;
        }
        try {
            // check holds everything from index 14 onward, not just a single character.
            String check = deviceId.substring(14);
            char[] charArray = deviceId.substring(0, 14).toCharArray();
            int num = 0;
            // 第一步,从右往左取偶数位 求和
            // 第二步,奇数位 取2倍 当2倍大于等于10时 取-9 最后求和
            for (int i = 0; i < charArray.length; i++) {
                // Each pass consumes a pair: index i is added as is, and index i+1 is doubled,
                // with 9 subtracted when the result reaches 10. With 14 digits, i+1 never leaves
                // the array. A non-digit makes parseInt throw, which is caught below and treated
                // as invalid.
                int temp = Integer.parseInt(String.valueOf(charArray[i]));
                num = num + temp;
                i++;
                temp = Integer.parseInt(String.valueOf(charArray[i]));
                temp = temp * 2;
                if (temp < 10) {
                    num = num + temp;
                } else {
                    temp = temp - 9;
                    num = num + temp;
                }
            }
            // 第三步，num%10==0?-->生成校验码
            num = num % 10;
            // Example: "100000000000009" sums to 1, 1 % 10 is 1, and 10 - 1 gives 9, which matches
            // the last digit, so the id is valid.
            if (num == 0) {
                num = 0;
            } else {
                num = 10 - num;
            }
            return TextUtils.equals(String.valueOf(num), check);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
