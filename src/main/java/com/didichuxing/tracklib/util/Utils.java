/*
 * Static helpers for a tracking library: reading device and network identifiers through Android
 * system services, reflection and file checks; storing versioned config text in private
 * SharedPreferences; turning recorded sensor, OBD and location logs from streams into model lists;
 * and small numeric, time, hex and zip routines. The native math methods depend on the library
 * loaded in the static block. The save and load config methods share one preferences file and must
 * use matching type codes to find each other's data. Parsers read line by line, skip or stop on
 * bad input, and return whatever was collected.
 */
package com.didichuxing.tracklib.util;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;

import com.didichuxing.tracklib.component.http.ServerTime;
import com.didichuxing.tracklib.model.Expirable;
import com.didichuxing.tracklib.model.Location;
import com.didichuxing.tracklib.model.OBDData;
import com.didichuxing.tracklib.model.SensorData;
import com.didichuxing.tracklib.model.SensorsData;
import com.didichuxing.tracklib.model.TrackConfig;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elvera.obdlib.utils.PermissionUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Utils {
    static {
        try {
            System.loadLibrary("securityTracker");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every member is static, so an instance carries no state.
     */
    public Utils() {
    }


    /**
     * Treats null the same as empty, so the guards in removeExpired and sensorDataToArray can pass
     * null collections here safely.
     */
    public static boolean isCollectionEmpty(Collection<?> collection) {
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        return false;
    }

    public static boolean isMapEmpty(Map<?,?> map) {
        if (map == null || map.isEmpty()) {
            return true;
        }
        return false;
    }

	/**
	 * Concatenates IMEI, ANDROID_ID and serial with no separator and hashes the UTF-8 bytes. Any
	 * part may be an error placeholder, an empty string or the text "null" (StringBuilder appends
	 * "null" for a null String), so an id is still produced from whatever parts are available.
	 */
	public static String getClientId(Context context) {

        final StringBuilder tmpDevId = new StringBuilder();

        tmpDevId.append(getImei(context))
                .append(Settings.System.getString(context.getContentResolver(),
                        Settings.System.ANDROID_ID))
                .append(getSerialNo());

        // Stays the empty string if encoding or hashing throws, so callers get "" rather than null
        // on failure.
        String id = "";
        try {
            id = Md5.md5(tmpDevId.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Log.e("Utils", "getClientId md5 error");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * Any exception, such as a SecurityException without phone permission or a null service, gives
     * the fixed placeholder "IMEI_ERROR". A null device id is passed through as null.
     */
    public static String getImei(Context context) {
        String imei;
        try {
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            Log.e("Utils", "GET IMEI FAILED.", e);
            imei = "IMEI_ERROR";
        }
        return imei;
    }

    /**
     * Reads the ro.serialno system property through reflection on the hidden SystemProperties.get.
     * The receiver passed to invoke is ignored because get is static. Any failure returns "".
     */
    public static String getSerialNo() {
        String serialNo = "";
        try {
            String PROP_SERIALNO = "ro.serialno";
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serialNo =  (String) (get.invoke(c, PROP_SERIALNO));
        } catch (Exception e) {
        }
        return serialNo;

    }

    /**
     * Only the two fixed su paths are checked. An exception from the file check counts as not
     * rooted.
     */
    public static boolean isDeviceRooted() {
        try {
            return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * These native methods are bound to the library loaded in the static block, and their results
     * are computed there. They are declared here only by signature.
     */
    public static native double resultant(double[] data);
    public static native double getVariance(double[] data);
    public static native double getAccAngleFeatureV2(double[] data, double scale);
    public static native double getAvgNumber(double[] data);
    public static native double[] calibrateLine(double[] orientation, double[] centripetal);
    public static native double[] calcSensorData(double[] tmpGravOri, double[] calibratedLine, double[] centripetal);

    /**
     * Same pattern as getImei: an exception gives "IMSI_ERROR", and a null subscriber id is
     * returned as null.
     */
    public static String getImsi(Context context) {
        String imsi;
        try {
            imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            Log.e("Utils", "GET IMSI FAILED.", e);
            imsi = "IMSI_ERROR";
        }
        return imsi;
    }

    /**
     * Unlike the IMEI and IMSI lookups, both a failure and a null number become "", so this never
     * returns null.
     */
    public static String getPhoneNumber(Context context) {
        String phoneNumber;
        try {
            phoneNumber = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (Exception e) {
            Log.e("Utils", "GET PHONE NUMBER FAILED.", e);
            phoneNumber = "";
        }

        if (phoneNumber == null) {
            phoneNumber = "";
        }
        return phoneNumber;
    }

    /**
     * Uses the application context to get the WifiManager. The SSID is read only while Wi-Fi is
     * switched on; disabled Wi-Fi gives "".
     */
    public static String getWifiSsid(Context context) {

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return wifiInfo.getSSID();
        } else {
            return "";
        }

    }

    /**
     * Same enabled check as getWifiSsid, returning the access point BSSID or "".
     */
    public static String getWifiBssid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return wifiInfo.getBSSID();
        } else {
            return "";
        }

    }

    /**
     * Returns 0 when the coarse location permission is missing (a failed check counts as denied
     * because the default is false), when there is no telephony service or cell location, or when
     * the location is of another type. GSM gives the cell id; CDMA gives the base station id.
     */
    public static int getCellId(Context context) {
        if (Utils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION, false)) {

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            CellLocation cellLocation = telephonyManager == null ? null : telephonyManager.getCellLocation();
            if (cellLocation != null) {
                if (cellLocation instanceof GsmCellLocation) {
                    return ((GsmCellLocation) cellLocation).getCid();
                }
                if (cellLocation instanceof CdmaCellLocation) {
                    return ((CdmaCellLocation) cellLocation).getBaseStationId();
                }

            }
        }
        return 0;

    }

    /**
     * defaultValue is returned only when the check itself throws, for example on a null context.
     * Otherwise the result reflects whether the permission is granted.
     */
    public static boolean hasPermission(Context context, String permission, boolean defaultValue) {
        boolean result = defaultValue;
        try {
            result = context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            // keep the default value
        }
        return result;
    }

    /**
     * Returns the MAC address that WifiInfo reports while Wi-Fi is enabled, else "".
     */
    public static String getWifiMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return wifiInfo.getMacAddress();
        } else {
            return "";
        }

    }

    /**
     * Gives the GSM location area code or the CDMA network id as text, and "" in every other case.
     * The cast re-fetches the cell location, so that second value gets its own null check.
     */
    public static String getLac(Context context) {
        if (Utils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION, false)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            CellLocation cellLocation = telephonyManager.getCellLocation();
            if (cellLocation != null) {
                if (cellLocation instanceof GsmCellLocation) {
                    GsmCellLocation gsmCellLoccation = (GsmCellLocation) telephonyManager.getCellLocation();
                    if (gsmCellLoccation != null) {
                        return String.valueOf(gsmCellLoccation.getLac());
                    }
                } else if (cellLocation instanceof CdmaCellLocation) {
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) telephonyManager.getCellLocation();
                    if (cdmaCellLocation != null) {
                        return String.valueOf(cdmaCellLocation.getNetworkId());
                    }
                }
            }
        }
        return "";

    }

    /**
     * Polls from the head only while the head is expired at ts and stops at the first live
     * element. An expired element queued behind a live one therefore stays, so this relies on the
     * queue being oldest-first.
     */
    public static void removeExpired(Queue<? extends Expirable> queue, long ts) {
        if (Utils.isCollectionEmpty(queue)) {
            return;
        }
        Expirable first;
        while ((first = queue.peek()) != null) {
            if (first.isExpire(ts)) {
                queue.poll();
            } else {
                break;
            }
        }
    }

    /**
     * 将SensorData列表转为double数组，每项取前两个分量
     */
    public static double[] sensorDataToArray(List<SensorData> list) {

        if (Utils.isCollectionEmpty(list)) {
            return null;
        }

        double[] arr = new double[2 * list.size()];
        for (int i = 0; i < list.size(); i++) {
            SensorData data = list.get(i);
            arr[2 * i] = data.getData()[0];
            arr[2 * i + 1] = data.getData()[1];
        }
        return arr;
    }

    /**
     * A timeout of zero or less always counts as expired. Example: start=1000, timeout=500,
     * now=1500 gives 500 >= 500, which is true.
     */
    public static boolean isTimeout(long start, long timeout) {
        long now = System.currentTimeMillis();
        return timeout <= 0 || now - start >= timeout;
    }

    /**
     * Uses isInteractive from API 21 onward and the older isScreenOn below it. A null context or a
     * missing PowerManager gives false.
     */
    public static boolean isScreenOn(Context context) {
        if (context == null) {
            return false;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        if (pm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return pm.isInteractive();
            }
            else {
                return pm.isScreenOn();
            }
        }

        return false;
    }


    /**
     * Maps any input into (0,1); sigmoid(0) is 0.5. For large negative x, exp overflows to
     * Infinity and the result becomes 0.0 without an exception.
     */
    public static double sigmoid(double x) {
        return 1.0 / (1.0 + Math.exp(-x));
    }

    /**
     * Writes the version and config pair into the "SHAKING_TREE" file. apply() updates memory at
     * once and writes to disk asynchronously. A null context or an empty key makes the call do
     * nothing. A null config removes the stored key, as putString does with null.
     */
    private static void saveToPrefs(Context context, int version, String config,
                                    String versionKey, String configKey) {
        if (context == null || TextUtils.isEmpty(configKey) || TextUtils.isEmpty(versionKey)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(
                "SHAKING_TREE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(versionKey, version);
        editor.putString(configKey, config);
        editor.apply();
    }

    /**
     * Types 2 and 3 use separate key pairs, so both configs can be stored side by side. Any other
     * type is ignored without notice.
     */
    public static void saveShakingTreeConfig(Context context, int type,
                                             int version, String config) {
        switch (type) {
            case 2:
                saveToPrefs(context, version, config,
                        "SP_KEY_SHAKING_TREE_VERSION",
                        "SP_KEY_SHAKING_TREE_CONFIG");
                break;
            case 3:
                saveToPrefs(context, version, config,
                        "SP_KEY_SHAKING_TREE_VERSION_V3",
                        "SP_KEY_SHAKING_TREE_CONFIG_V3");

                break;
            default:
                break;
        }
    }

    /**
     * Returns an editor that has not been applied; the caller must call apply or commit to persist
     * changes.
     */
    public static SharedPreferences.Editor getDriverPrefsEditor(Context context) {
        return getDriverPrefs(context).edit();
    }

    /**
     * Uses a preferences file separate from the "SHAKING_TREE" config file.
     */
    public static SharedPreferences getDriverPrefs(Context context) {
        return context.getSharedPreferences(
                "SP_DRIVER_NAME", Context.MODE_PRIVATE);
    }

    /**
     * Always returns false.
     */
    public static boolean isDisabled() {
        return false;
    }

    /**
     * The stored version defaults to -1. A request newer than the stored version gives null.
     * Example: stored 5, request 6 gives null; request 5 or 3 gives the stored text. If nothing
     * was ever stored, any version of 0 or more gives null.
     */
    private static String loadFromPrefs(Context context, int version, String versionKey, String configKey) {
        if (context == null || TextUtils.isEmpty(versionKey) || TextUtils.isEmpty(configKey)) {
            return null;
        }

        SharedPreferences prefs = context.getSharedPreferences(
                "SHAKING_TREE", Context.MODE_PRIVATE);
        int lastVersion = prefs.getInt(versionKey, -1);

        if (version > lastVersion) {
            return null;
        }

        return prefs.getString(configKey, null);
    }

    /**
     * Uses the same type-to-key mapping as saveShakingTreeConfig; an unknown type gives null.
     */
    public static String getShakingTreeConfig(Context context,
                                              int type, int version) {

        switch (type) {
            case 2:
                return loadFromPrefs(context, version,
                        "SP_KEY_SHAKING_TREE_VERSION",
                        "SP_KEY_SHAKING_TREE_CONFIG");
            case 3:
                return loadFromPrefs(context, version,
                        "SP_KEY_SHAKING_TREE_VERSION_V3",
                        "SP_KEY_SHAKING_TREE_CONFIG_V3");
            default:
                break;
        }

        return null;
    }

    /**
     * Always returns false.
     */
    public static boolean isNotSupported() {
        return false;
    }

    /**
     * These helpers test single bits of the config flags; data must not be null. Example: flags=5
     * (binary 101) makes isFlag1Set and isFlag4Set true and the other helpers false.
     */
    public static boolean isFlag1Set(TrackConfig data) {
        return (data.getFlags() & 1) == 1;
    }

    public static boolean isFlag2Set(TrackConfig data) {
        return (data.getFlags() & 2) == 2;
    }

    public static boolean isFlag4Set(TrackConfig data) {
        return (data.getFlags() & 4) == 4;
    }

    public static boolean isFlag16Set(TrackConfig data) {
        return (data.getFlags() & 16) == 16;
    }

    /**
     * Only IOException is swallowed; a runtime exception thrown by close still propagates.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                //do nothing
            }
        }
    }

    /**
     * Reads two characters per byte, high nibble first. Example: "1aff" gives {0x1a, (byte)0xff}.
     * An odd length makes the last step read past the end and throw
     * StringIndexOutOfBoundsException. A non-hex character makes Character.digit return -1, which
     * silently corrupts that byte. Null or empty input gives null.
     */
    public static byte[] hexToBytes(String hexStr) {
        if (!TextUtils.isEmpty(hexStr)) {
            int len = hexStr.length();
            byte[] data = new byte[len / 2];
            for (int i = 0; i < len; i += 2) {
                data[i / 2] = (byte) ((Character.digit(hexStr.charAt(i), 16) << 4)
                        + Character.digit(hexStr.charAt(i + 1), 16));
            }
            return data;
        }
        return null;
    }

    /**
     * tmp is the caller's read buffer and must have a nonzero length, since a zero-length read
     * returns 0 and never reaches -1. The input is closed only after end of stream; an IOException
     * before that propagates to the caller.
     */
    public static byte[] readStream(InputStream in, byte[] tmp) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int count;
        while ((count = in.read(tmp)) != -1) {
            out.write(tmp, 0, count);
        }
        closeQuietly(in);
        return out.toByteArray();
    }

    /**
     * Returns an empty list, not null, for a null stream. Example line: "line:[1,2,3]
     * grav:[0,0,9.8] magn:[4,5,6] acc:[1,2,12.8]". Any exception ends parsing, but the entries
     * already added are kept.
     */
    public static List<SensorsData> parseSensorData(InputStream resource) {
        List<SensorsData> list = new LinkedList<SensorsData>();
        if (resource == null) {
            TrackLog.print("Utils", "[parseSensorData] file not exists");
        } else {
            // The lazy group captures up to the first closing bracket. The line, grav and magn
            // patterns need a trailing space after the bracket; the acc pattern does not.
            Pattern patternLine = Pattern.compile("line:\\[(.*?)\\] ");
            Pattern patternGrav = Pattern.compile("grav:\\[(.*?)\\] ");
            Pattern patternMagn = Pattern.compile("magn:\\[(.*?)\\] ");
            Pattern patternAcc = Pattern.compile("acc:\\[(.*?)\\]");

            BufferedReader br = null;
            try {
                br = new BufferedReader(new InputStreamReader(resource));
                String line;
                while ((line = br.readLine()) != null) {
                    // One entry is added for each line read, even if no pattern matches, in which
                    // case its fields keep their defaults.
                    SensorsData data = new SensorsData();
                    Matcher matcher = patternLine.matcher(line);
                    if (matcher.find()) {
                        data.getLinAcc().setData(parseTriple(matcher.group(1)));
                    }
                    matcher = patternGrav.matcher(line);
                    if (matcher.find()) {
                        data.getGrav().setData(parseTriple(matcher.group(1)));
                    }
                    matcher = patternMagn.matcher(line);
                    if (matcher.find()) {
                        data.getMagn().setData(parseTriple(matcher.group(1)));
                    }
                    matcher = patternAcc.matcher(line);
                    if (matcher.find()) {
                        data.getAcc().setData(parseTriple(matcher.group(1)));
                    }
                    list.add(data);
                }
            } catch (FileNotFoundException e) {
                TrackLog.log("Utils", "[parseSensorData] file not found", e);
            } catch (IOException e) {
                TrackLog.log("Utils", "[parseSensorData] error reading file", e);
            } catch (NumberFormatException e) {
                TrackLog.log("Utils", "[parseSensorData] error when parsing acc", e);
            } catch (Exception e) {
                TrackLog.log("Utils", "[parseSensorData] error when triggering a file", e);
            }
            TrackLog.log("Utils", "[trigger] sensor size: " + list.size());
        }
        return list;
    }

    /**
     * Only the third space-separated token of each line is treated as JSON. Example: "a b {...}"
     * parses the third token. Lines with fewer than three tokens, a third token not starting with
     * "{", or invalid JSON are skipped one by one. Because the split is on single spaces, JSON
     * containing spaces is cut apart and its line is skipped. A null stream gives null.
     */
    public static List<OBDData> parseObdData(InputStream resource) {
        if (resource == null) {
            return null;
        }
        List<OBDData> list = new LinkedList<OBDData>();
        Gson gson = new Gson();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(resource));
            String line;
            while ((line = br.readLine()) != null) {
                String[] strings = line.split(" ");
                if (strings.length < 3) {
                    continue;
                }
                String str = strings[2];
                if (TextUtils.isEmpty(str) || !str.startsWith("{")) {
                    continue;
                }
                OBDData data;
                try {
                    data = gson.fromJson(str, OBDData.class);
                } catch (JsonSyntaxException e) {
                    TrackLog.log("Utils", "[parseOBDData] error parsing line", e);
                    continue;
                }
                if (data != null) {
                    list.add(data);
                }
            }
        } catch (FileNotFoundException e) {
            TrackLog.log("Utils", "[parseOBDData] file not found", e);
        } catch (IOException e) {
            TrackLog.log("Utils", "[parseOBDData] error reading file", e);
        }
        return list;
    }

    /**
     * Every token starting with "{" on a line is parsed, so one line can yield several locations.
     * An invalid token is skipped without dropping the rest of the line. A null stream gives null.
     */
    public static List<Location> parseLocationData(InputStream resource) {
        if (resource == null) {
            return null;
        }
        List<Location> list = new LinkedList<Location>();
        Gson gson = new Gson();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(resource));
            String line;
            while ((line = br.readLine()) != null) {
                String[] strings = line.split(" ");
                for (String str : strings) {
                    if (TextUtils.isEmpty(str) || !str.startsWith("{")) {
                        continue;
                    }
                    Location location;
                    try {
                        location = gson.fromJson(str, Location.class);
                    } catch (JsonSyntaxException e) {
                        TrackLog.log("Utils", "[parseLocationData] error parsing token", e);
                        continue;
                    }
                    if (location != null) {
                        list.add(location);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            TrackLog.log("Utils", "[parseOBDData] file not found", e);
        } catch (IOException e) {
            TrackLog.log("Utils", "[parseOBDData] error reading file", e);
        }
        return list;
    }

    /**
     * Null or empty text gives {0,0,0}. Double.valueOf ignores surrounding whitespace, so "1, 2,
     * 3" parses. Values after the third are ignored, and fewer than three throws.
     */
    private static double[] parseTriple(String str) {
        double[] data = new double[3];
        if (!TextUtils.isEmpty(str)) {
            String[] strings = str.split(",");
            data[0] = Double.valueOf(strings[0]);
            data[1] = Double.valueOf(strings[1]);
            data[2] = Double.valueOf(strings[2]);
        }
        return data;
    }

    /**
     * A device with no Bluetooth adapter gives false. Short-circuit evaluation means the headset
     * profile is queried only after the permission helper returns true.
     */
    public static boolean isBluetoothHeadsetConnected(Context context) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter != null && PermissionUtils.hasBluetoothPermission(context) &&
                mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * A missing AudioManager gives false.
     */
    public static boolean isBluetoothA2dpOn(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.isBluetoothA2dpOn();
    }

    /**
     * A missing AudioManager gives false.
     */
    public static boolean isWiredHeadsetOn(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.isWiredHeadsetOn();
    }

    /**
     * 时间戳顺向流动了一天以上
     *
     * @param ts 时间戳
     */
    public static boolean isDayElapsed(long ts) {
        // Compares against ServerTime.now() rather than the device clock. A ts of zero or less is
        // treated as unset and gives false. Example: ts = now - 86,400,000 is exactly one day,
        // which gives true.
        long now = ServerTime.now();
        return ts > 0 && (now - ts) >= 24 * 60 * 60 * 1000;
    }

    /**
     * 数据是否超过持有时间
     */
    public static boolean isDataExpired(Expirable data, long ttl) {
        // Uses the device clock, unlike isDayElapsed. A null item gives false. With ttl 0, any
        // timestamp at or before now counts as expired.
        return data != null && System.currentTimeMillis() - data.getTimeStamp() >= ttl;
    }

    /**
     * 一个double数组中的最大值
     */
    public static double getMax(double[] arr) {
        // Null or empty input gives 0.0, not negative infinity. Starting from arr[0] keeps
        // all-negative arrays correct: {-3,-1} gives -1. A NaN anywhere makes the result NaN.
        double m = 0.0;
        if (arr != null && arr.length > 0) {
            m = arr[0];
            for (double v : arr) {
                m = Math.max(m, v);
            }
        }
        return m;
    }

    /**
     * 一个double数组中的最小值
     */
    public static double getMin(double[] arr) {
        // Null or empty input gives 0.0. A NaN anywhere makes the result NaN, because Math.min
        // propagates it.
        double m = 0.0;
        if (arr != null && arr.length > 0) {
            m = arr[0];
            for (double v : arr) {
                m = Math.min(m, v);
            }
        }
        return m;
    }

    /**
     * 一个double数组的平均值
     */
    public static double getAverage(double[] arr) {
        // Null or empty input gives 0. Example: {1,2,6} sums to 9, and 9 divided by 3 gives 3.
        double sum = 0;
        if (arr != null && arr.length > 0) {
            for (double v : arr) {
                sum += v;
            }
            sum /= arr.length;
        }
        return sum;
    }

    /**
     * 将数据压缩为zip
     */
    public static byte[] compressZip(byte[] originData, String entryName) {
        // Produces an archive with one entry named entryName; a null name makes the ZipEntry
        // constructor throw NullPointerException. An IOException is swallowed, and whatever bytes
        // were already flushed are returned.
        if (originData == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ZipOutputStream zipOutput = new ZipOutputStream(new BufferedOutputStream(baos));
        ByteArrayInputStream bais = new ByteArrayInputStream(originData);
        try {
            ZipEntry entry = new ZipEntry(entryName);
            zipOutput.putNextEntry(entry);
            byte[] b = new byte[1024];
            int count;
            while ((count = bais.read(b)) != -1) {
                zipOutput.write(b, 0, count);
            }
            zipOutput.closeEntry();
            // Closing must come before toByteArray, because it writes the zip trailer and flushes
            // the BufferedOutputStream into baos. Reading baos earlier would give an incomplete
            // archive.
            zipOutput.close();
        } catch (IOException e) {
        }

        byte[] compressedData = baos.toByteArray();
        TrackLog.log("Utils", "[compressZip] original size: " + originData.length + " compressed size: " + compressedData.length);
        return compressedData;

    }

    public static long secondsToMillis(double seconds) {
        // Truncates toward zero: 1.2345 s gives 1234 ms and -0.5 s gives 0. NaN becomes 0, and
        // huge values saturate at Long.MAX_VALUE.
        return (long) (1000.0 * seconds);
    }

    public static boolean isInfinite(double d) {
        // NaN gives false, since it equals neither infinity.
        return d == Double.NEGATIVE_INFINITY || d == Double.POSITIVE_INFINITY;
    }


}
