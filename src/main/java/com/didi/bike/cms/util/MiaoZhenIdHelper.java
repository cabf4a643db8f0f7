/*
 * Produces a device identifier for third-party tracking and keeps it in a static field and in the
 * trace service's string store under a fixed key, so later calls return the same value. On a cold
 * start it tries several device sources in turn, hashing most of them to lowercase hex MD5, and
 * falls back to a hashed random UUID when every source comes back empty. md5 and toHex do the
 * hashing, and readStream separately drains an input stream into a string.
 */
package com.didi.bike.cms.util;

import android.text.TextUtils;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.sdk.appinfo.AppInfo2;
import com.didi.sdk.util.SystemUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 秒针数据打点 UID
 */
public class MiaoZhenIdHelper {

    private static final String KEY_MIAO_ZHEN_UNIQUE_ID = "KEY_MIAO_ZHEN_UNIQUE_ID";
    /**
     * In-memory copy of the id for this process; empty until getUniqueId first resolves it.
     */
    private static String uniqueId = "";

    /**
     * 获取秒针所需ID
     * 获取方式：MACSerialNo(mac地址) > SysInfo(系统信息) > IMEI(设备的标识) >
     * AndroidId > UUID
     * 除 SysInfo 外，获取到的明文均经 md5 处理，得到32位
     */
    public static String getUniqueId() {
        if (!TextUtils.isEmpty(uniqueId)) {
            return uniqueId;
        }

        // The persisted value survives process restarts, so a stored id wins over deriving a new
        // one.
        String id = TechServices.getTraceService().getString(KEY_MIAO_ZHEN_UNIQUE_ID, (String)null);

        if (!TextUtils.isEmpty(id)) {
            uniqueId = id;
            return uniqueId;
        }

        if (TextUtils.isEmpty(id)) {
            try {
                // A non-empty MAC serial is uppercased and hashed; failures are printed and leave
                // id unchanged.
                String mac = SystemUtil.getMacSerialno();
                if (!TextUtils.isEmpty(mac)) {
                    id = md5(mac.toUpperCase());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // When getSystemInfo returns without throwing, its value is taken as id unhashed; the
        // IMEI, Android ID and UUID steps below run only if that value is empty.
        try {
            String sysInfo = AppInfo2.getSystemInfo();
            id = sysInfo;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (TextUtils.isEmpty(id)) {
            try {
                String imei = SystemUtil.getIMEI();
                if (!TextUtils.isEmpty(imei)) {
                    id = md5(imei.toUpperCase());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(id)) {
            try {
                String androidId = SystemUtil.getAndroidID();
                if (!TextUtils.isEmpty(androidId)) {
                    id = md5(androidId.toUpperCase());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Last resort: a random UUID, uppercased and hashed, so a new install with no device ids
        // still gets an id that is stored below.
        if (TextUtils.isEmpty(id)) {
            try {
                UUID uuid = UUID.randomUUID();
                String str = uuid.toString();
                id = md5(str.toUpperCase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Stored so the lookup above finds the same id on the next launch.
        TechServices.getTraceService().putString(KEY_MIAO_ZHEN_UNIQUE_ID, id);
        uniqueId = id;

        return id;
    }

    /**
     * Hashes the text's bytes in the platform default charset and returns 32 lowercase hex
     * characters; if MD5 is unavailable, the decimal String hashCode is returned instead.
     */
    public static String md5(String plainText) {
        String result = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(plainText.getBytes());
            byte byteData[] = messageDigest.digest();
            result = toHex(byteData);
        } catch (NoSuchAlgorithmException e) {
            result = String.valueOf(plainText.hashCode());
        }
        return result;
    }

    private static String toHex(byte[] byteData) {
        StringBuilder sb = new StringBuilder();
        for (byte aByteData : byteData) {
            // Masking with 0xFF turns negative bytes into 0..255; a single-digit result such as
            // "a" for 0x0A gets a leading zero, giving "0a", so each byte takes two characters.
            String hex = Integer.toHexString(0xFF & aByteData);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Reads to end of stream and decodes with the platform default charset; any read error is
     * printed and yields "".
     */
    public static String readStream(InputStream is) {
        ByteArrayOutputStream outStream = null;
        BufferedInputStream bufInStream = null;
        try {
            bufInStream = new BufferedInputStream(is);
            outStream = new ByteArrayOutputStream();
            // Copies in chunks of up to 8192 bytes until read returns -1.
            byte[] buffer = new byte[8192];
            int count = 0;
            while ((count = bufInStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, count);
            }
            return outStream.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // Both streams are closed after success or failure; closing the buffered stream also
            // closes the stream passed in.
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (bufInStream != null) {
                    bufInStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
