/*
 * Gathers device, network, SIM, app and memory facts from Android system services and from files
 * under /proc, and passes on user and security values from two static hooks set by the host. Each
 * collector catches its own exceptions and falls back to null, 0, false or an empty string, so
 * callers must handle those values instead of exceptions. The dispatcher and the info provider
 * must be set through their setters before the matching getters return real values. The collectors
 * need only a Context. Nothing is cached, so each call asks the system again.
 */
package com.didi.security.wireless;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONObject;

public class DAQUtils {
	/**
	 * Set through setDispatcher and read by the three security getters below, which return null
	 * while it is unset.
	 */
	private static ISecurityDispatcher dispatcher;

	public static void setDispatcher(ISecurityDispatcher dispatcher) {
		DAQUtils.dispatcher = dispatcher;
	}

	/** Who the app's user is, as the app tells it; null before the module is set up. */
	private static com.didi.security.wireless.adapter.SecurityInfoProvider infoProvider;

	public static void setInfoProvider(com.didi.security.wireless.adapter.SecurityInfoProvider provider) {
		infoProvider = provider;
	}

	/**
	 * The user getters return an empty string when no provider is set, while the security getters
	 * return null when no dispatcher is set.
	 */
	public static String getUserPhone() {
		return infoProvider == null ? "" : infoProvider.getPhone();
	}

	public static String getUserId() {
		return infoProvider == null ? "" : infoProvider.getUid();
	}

	public static String getTicket() {
		return infoProvider == null ? "" : infoProvider.getTicket();
	}

	/**
	 * Passes the call straight to the dispatcher, so null means either no dispatcher or a null
	 * answer from it.
	 */
	public static String getSecurityToken() {
		if (dispatcher != null) {
			return dispatcher.getSecurityToken();
		}
		return null;
	}

	public static String getSecurityInfo() {
		if (dispatcher != null) {
			return dispatcher.getSecurityInfo();
		}
		return null;
	}

	public static String getSecurityCode() {
		if (dispatcher != null) {
			return dispatcher.getSecurityCode();
		}
		return null;
	}

	/**
	 * Builds a JSON object from two /proc files: VmSize and VmRSS from this process's status, then
	 * MemTotal and MemFree from the system meminfo. Each matching line is split on whitespace, so
	 * for "VmRSS:   12345 kB" the key is "VmRSS:" with its colon and the value is "12345", without
	 * the unit. Any exception drops everything gathered so far and returns null.
	 */
	static JSONObject getMemoryInfo() {
		JSONObject deviceMemory = null;
		try {
			deviceMemory = new JSONObject();
			String s1 = "VmSize";
			String s2 = "VmRSS";
			FileInputStream mInfo = new FileInputStream(new File(
					"/proc/self/status"));
			byte[] buffer = new byte[1024];
			// One read fills at most 1024 bytes, so only the lines inside that span are scanned.
			mInfo.read(buffer);
			String content = new String(buffer);
			String[] memorys = content.split("\n");

			for (String str : memorys) {
				if (str.startsWith(s1)) {
					String key = str.split("\\s+")[0];
					String value = str.split("\\s+")[1];
					deviceMemory.put(key, value);
				}
				if (str.startsWith(s2)) {
					String key = str.split("\\s+")[0];
					String value = str.split("\\s+")[1];
					deviceMemory.put(key, value);
				}
			}
			mInfo.close();

			// The same two-prefix scan runs again on the system file, with new prefixes and a new
			// stream.
			s1 = "MemTotal";
			s2 = "MemFree";
			mInfo = new FileInputStream(new File("/proc/meminfo"));
			buffer = new byte[1024];
			mInfo.read(buffer);
			content = new String(buffer);
			memorys = content.split("\n");

			for (String str : memorys) {
				if (str.startsWith(s1)) {
					String key = str.split("\\s+")[0];
					String value = str.split("\\s+")[1];
					deviceMemory.put(key, value);
				}
				if (str.startsWith(s2)) {
					String key = str.split("\\s+")[0];
					String value = str.split("\\s+")[1];
					deviceMemory.put(key, value);
				}
			}
			mInfo.close();

		} catch (Exception e) {
			return null;
		}

		return deviceMemory;
	}

	/**
	 * Returns null for a null context or when the settings lookup throws.
	 */
	static String getAndroidId(Context context) {
		if (context == null) {
			return null;
		}
		String android_id = null;
		try {
			android_id = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return android_id;
	}

	/**
	 * The device, subscriber and SIM serial lookups share one shape: a null context gives null,
	 * and any exception from the telephony service prints its stack trace and also gives null.
	 */
	static String getDeviceId2(Context context) {
		if (context == null) {
			return null;
		}
		String deviceId = null;
		try {
			TelephonyManager tel = (TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
			deviceId = tel.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceId;
	}

	static String getSubscriberId2(Context context) {
		if (context == null) {
			return null;
		}
		String subscriberId = null;
		try
		{
			TelephonyManager tel = (TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
			subscriberId = tel.getSubscriberId();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return subscriberId;
	}

	static String getSimSerialNumber2(Context context) {
		if (context == null) {
			return null;
		}
		String simSerialNumber = null;
		try {
			TelephonyManager tel = (TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
			simSerialNumber = tel.getSimSerialNumber();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return simSerialNumber;
	}

	/*
	 * Mac Address
	 */
	static String getMacAddress2(Context context) {
		if (context == null) {
			return null;
		}
		String macAddress = null;
		try {
			WifiManager wm = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			macAddress = (wm.getConnectionInfo()).getMacAddress();
			// The literal text "null" marks a service that answered without an address. A real
			// null means no context or an exception.
			if (macAddress == null) {
				macAddress = "null";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return macAddress;
	}

	/**
	 * Returns null when Wi-Fi is disabled or when any step throws. A null context throws inside
	 * the try, so it also ends in null.
	 */
	static String getBssid(Context context) {
		String wifiBssid = null;
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager.isWifiEnabled()) {
				wifiBssid = wifiManager.getConnectionInfo().getBSSID();

			}
			return wifiBssid;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return wifiBssid;
	}

	/*
	 * Package Name
	 */
	static String getPackageName(Context context) {
		String packageName = null;
		try
		{
			packageName = context.getPackageName();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return packageName;
	}

	/**
	 * 版本号码
	 */
	static int getVersionCode(Context context) {
		// Reads the version code of the app's own package. 0 stands for any failure, including a
		// null context.
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			return packageInfo.versionCode;
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * 版本名称
	 */
	static String getVersionName(Context context) {
		// Same lookup as getVersionCode, but any failure gives null.
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			return packageInfo.versionName;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * True only when an active network exists and is of Wi-Fi type. A null context, a missing
	 * service or an exception gives false.
	 */
	static boolean isWifiConnected(Context context) {
		ConnectivityManager conMan = null;
		try {
			conMan = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (conMan != null) {
			try {
				NetworkInfo activeInfo = conMan.getActiveNetworkInfo();
				if (activeInfo != null
						&& activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Maps the active network to a label: the subtype name such as "LTE" for mobile, or the fixed
	 * "WIFI" for Wi-Fi. Any other type, no active network or an exception leaves null.
	 */
	static String getNetworkType(Context context) {
		if (context == null) {
			return null;
		}
		String networkType = null;
		ConnectivityManager conMan = null;
		try {
			conMan = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (conMan != null) {
			try {
				NetworkInfo info = conMan.getActiveNetworkInfo();
				if (info != null) {
					if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
						// mobile network
						networkType = info.getSubtypeName();
					} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
						// wifi
						networkType = "WIFI";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return networkType;
	}

	static String getSimOperatorName2(Context context) {
		if (context == null) {
			return null;
		}
		String simOperatorName = null;
		try {
			TelephonyManager telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			simOperatorName = telephony.getSimOperatorName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return simOperatorName;
	}

	/**
	 * Returns the SSID as the platform gives it. The result is null only for a null context, null
	 * connection info or an exception.
	 */
	static String getSsid(Context context) {
		if (context == null) {
			return null;
		}
		String ssid = null;
		try {
			WifiManager wifiMgr = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			if (wifiInfo != null) {
				ssid = wifiInfo.getSSID();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ssid;
	}

	/**
	 * Returns the Wi-Fi IPv4 address as the raw int from WifiInfo, not as dotted text. 0 means no
	 * context, no connection info or an exception.
	 */
	static int getIpAddress(Context context) {
		if (context == null) {
			return 0;
		}
		WifiInfo wifiInfo = null;
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			wifiInfo = wifiManager.getConnectionInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (wifiInfo != null) {
			try {
				return wifiInfo.getIpAddress();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return 0;
	}

	static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * First install time
	 */
	static long getFirstInstallTime(Context context) {
		if (context == null) {
			return 0L;
		}
		long firstInstallTime = 0L;
		try {
			PackageManager packageManager = context.getPackageManager();
			// PackageInfo.firstInstallTime is available only from API level 9, so older devices
			// report 0.
			if (android.os.Build.VERSION.SDK_INT > 8) {
				PackageInfo packageInfo = packageManager.getPackageInfo(
						context.getPackageName(), 0);
				firstInstallTime = packageInfo.firstInstallTime;
			}
		} catch (Exception e) {
		}
		return firstInstallTime;
	}

	/**
	 * Get Cell Location
	 */
	static String getCellInfo(Context context) {

		// Produces "operator:area:cell". GSM uses LAC and CID, and CDMA uses network id and base
		// station id. For example, operator "00101", LAC 4101 and CID 12345 give
		// "00101:4101:12345". Any other cell type leaves both numbers at 0.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = tm.getNetworkOperator();
			// An empty operator string ends the lookup early with null.
			if (TextUtils.isEmpty(operator)) {
				return null;
			}

			CellLocation cl = null;
			try {
				// Failures of getCellLocation are caught on their own, so they lead to the same
				// null return as a missing location.
				cl = tm.getCellLocation();
			} catch (Exception e) {
			}
			if (cl == null) {
				return null;
			}

			int lac_nid = 0;
			int cid_bid = 0;

			if (cl instanceof GsmCellLocation) {
				lac_nid = ((GsmCellLocation) cl).getLac();
				cid_bid = ((GsmCellLocation) cl).getCid();
			} else if (cl instanceof CdmaCellLocation) {
				lac_nid = ((CdmaCellLocation) cl).getNetworkId();
				cid_bid = ((CdmaCellLocation) cl).getBaseStationId();
			}

			return operator + ":" + lac_nid + ":" + cid_bid;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns true if an su file exists in any listed directory. The loop checks every path even
	 * after a hit, and once true the result stays true.
	 */
	static boolean isRooted() {
		String[] paths = {
				"/sbin/", "/system/sbin/", "/system/bin/", "/system/xbin/",
				"/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/",
				"/system/bin/failsafe/", "/data/local/", "/vendor/bin/"

		};
		boolean result = false;
		for (int i = 0; i < paths.length; i++)
		{
			if (new File(paths[i] + "su").exists()) {
				result = true;
			}

		}
		return result;
	}

}
