/*
 * Keeps one process-wide instance that wraps a private SharedPreferences file named by PREFS_NAME
 * and a few working directory paths under the app's internal files directory. Callers get it
 * through getInstance, and every path is worked out once in the constructor and never changes
 * afterwards. Each setter writes a single key with apply(), so the new value shows up in later
 * reads at once while the disk write happens in the background. Each getter returns a fixed
 * default when its key was never written. The static helpers pick a storage root from the external
 * storage state, the storage permissions and the free space.
 */
package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.didi.hawaii.utils.StorageUtils;
import com.didi.hawaii.utils.StringUtil;
import com.didi.map.MapApolloHawaii;

import java.io.File;
import java.util.Set;

/**
 * Saves some user preferences.
 */
public class Prefs {
    private static final String KEY_INT_VERSION = "intVersion";

    /**
     * omega，gps状态上报最小间隔时间，默认60
     */
    public static final String OMEGA_GPS_STATE_INTERVAL = "omega_gps_state_interval";
    /**
     * omega，gps状态上报有效数据个数，默认30条
     */
    public static final String OMEGA_GPS_STATE_SPAN = "omega_gps_state_span";

    private static final String KEY_MAP_CONFIG_INFO = "MAP_CONFIG_INFO";
    private static final String KEY_MAP_CONFIG_VERSION = "mapConfigVersion";
    private static final String KEY_MAPCONFIG_MD5 = "mapconfig_md5";
    private static final String KEY_MAP_CONFIG_LAST_CHECK_TIME = "mapConfigLastCheckTime";
    private static final String KEY_MAP_POI_ICON = "mapPoiIcon";
    private static final String KEY_MAP_POI_ICON_NAVI = "mapPoiIconNavi";

    private static final String KEY_RTT_CONFIG_VERSION = "rttConfigVersion";

    private static final String KEY_SDK_VERSION = "sdk_version";

    private static final String KEY_MAP_APOLLO_CONFIG = "MapApolloConfig"; //apollo配置

    /**
     * hwcfDir ends with "/" and is the base of rdDir, stDir and getWmsDir, so it must be set
     * before them in the constructor.
     */
    private String hwcfDir;
    /**
     * Fixed at construction, so a later change to the 3D base map version value does not move it
     * until the process restarts.
     */
    private String rdDir;
    private String mgdDir;
    private String stDir;

    /**
     * volatile makes the double-checked locking in getInstance work, because another thread will
     * not see a half-built instance.
     */
    private static volatile Prefs instance = null;

    private SharedPreferences prefs = null;
    private static final String PREFS_NAME = "com.didi.map";


    private Prefs(final Context context){
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Paths are plain strings built by concatenation, and the constructor creates no
        // directories.
        hwcfDir = context.getFilesDir().getAbsolutePath() + "/hwcf/";
        mgdDir = context.getFilesDir().getAbsolutePath() + "/mgd/";
        String safePackageName=safePackageName(context);
        // StringUtil.a on the trimmed package name picks the subpath; for example, when it returns
        // false and the version value is 2, this gives <files>/hwcf/dt/v3/rd_2d/.
        rdDir = hwcfDir +
                (StringUtil.a(safePackageName) ? "/hawii/dt/av/rd" : "dt/v3/rd") + "_" +

                MapApolloHawaii.getSupport3DBaseMapVersion() +

                "d/";
        stDir = hwcfDir + "/hawii/dt/st/";
    }

    /**
     * Uses the application context, so the singleton never holds an Activity, and the context
     * passed on later calls is ignored once the instance exists.
     */
    public static Prefs getInstance(Context context){
        if (instance == null) {
            synchronized (Prefs.class) {
                if (instance == null) {
                    instance = new Prefs(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public int getIntVersion() {
        // Returns 1 when the key was never written.
        return prefs.getInt(KEY_INT_VERSION, 1);
    }

    public void setIntVersion(final int intVersion){
        prefs.edit().putInt(KEY_INT_VERSION, intVersion).apply();
    }

    public void setMapConfigLastCheckTime(final long time){
        prefs.edit().putLong(KEY_MAP_CONFIG_LAST_CHECK_TIME, time).apply();
    }

    /**
     * mapconfig的md5签名
     */
    public void setMapConfigMd5(final String md5sign){
        prefs.edit().putString(KEY_MAPCONFIG_MD5, md5sign).apply();
    }

    public void setMapConfigInfo(final Set<String> value){
        // Below HONEYCOMB the value is dropped without error, and getMapConfigInfo then returns
        // null.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            prefs.edit().putStringSet(KEY_MAP_CONFIG_INFO, value).apply();
        }
    }

    public int getMapConfigVersion() {
        return prefs.getInt(KEY_MAP_CONFIG_VERSION, 0);
    }

    /**
     * mapconfig current ver
     */
    public void setMapConfigVersion(final int version){
        prefs.edit().putInt(KEY_MAP_CONFIG_VERSION, version).apply();
    }

    public void setSdkVersion(final String version){
        prefs.edit().putString(KEY_SDK_VERSION, version).apply();
    }

    public Set<String> getMapConfigInfo() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            return prefs.getStringSet(KEY_MAP_CONFIG_INFO, null);
        }
        return null;
    }

    public void setMapPoiIcon(int resId){
        prefs.edit().putInt(KEY_MAP_POI_ICON, resId).apply();
    }

    public long getMapConfigLastCheckTime(){
        // 0 means no check time has been stored yet.
        return prefs.getLong(KEY_MAP_CONFIG_LAST_CHECK_TIME, 0);
    }

    public void setMapPoiIconNavi(int resId){
        prefs.edit().putInt(KEY_MAP_POI_ICON_NAVI, resId).apply();
    }

    //设置apollo中的配置
    public void setMapApolloConfig(final String value){
        prefs.edit().putString(KEY_MAP_APOLLO_CONFIG, value).apply();
    }

    public int getMapPoiIcon(){
        return prefs.getInt(KEY_MAP_POI_ICON, 0);
    }
    public void setRttConfigVersion(final int value) {
        prefs.edit().putInt(KEY_RTT_CONFIG_VERSION, value).apply();
    }
    public int getMapPoiIconNavi(){
        return prefs.getInt(KEY_MAP_POI_ICON_NAVI, 0);
    }
    /**
     *
     * @param type <p/>
     *             default 默认目录；
     *             type == 1 ，工程版目录；
     *             type == 2 ,灰度版目录；
     */
    public String getRdDirOfType(int type) {
        // Works on a local copy, so the cached rdDir field is never changed. For example,
        // ".../rd_2d/" becomes ".../rd_2d_eng/" for type 1 and ".../rd_2d_gat/" for type 2, and
        // any other type keeps the default path.
        String rdDir = this.rdDir;
        if (type == 1) {
            // Drops the trailing slash first so the suffix joins the last path segment instead of
            // making a subdirectory.
            if (rdDir.endsWith("/")) {
                rdDir = rdDir.substring(0, rdDir.length() - 1);
            }
            rdDir = rdDir + "_eng/";
        } else if (type == 2) {
            if (rdDir.endsWith("/")) {
                rdDir = rdDir.substring(0, rdDir.length() - 1);
            }
            rdDir = rdDir + "_gat/";
        }
        File file = new File(rdDir);
        // The result of mkdirs is not checked, so the path is returned even if it could not be
        // created.
        if (!file.exists()) {
            file.mkdirs();
        }
        return rdDir;
    }

    public int getRttConfigVersion() {
        return prefs.getInt(KEY_RTT_CONFIG_VERSION, 0);
    }

    /**
     * 用于设置 GPS 状态上报间隔时间
     *
     * @param interval 默认 60
     */
    public void setOmegaGpsStateInterval(final int interval) {
        prefs.edit().putInt(OMEGA_GPS_STATE_INTERVAL, interval).apply();
    }

    public String getSdkVersion(){
        return prefs.getString(KEY_SDK_VERSION, null);
    }

    /**
     * 用于设置 GPS 有效个数
     *
     * @param span 默认 30
     */
    public void setOmegaGpsStateSpan(final int span) {
        prefs.edit().putInt(OMEGA_GPS_STATE_SPAN, span).apply();
    }

    public String getRdDir(){
        // Unlike getRdDirOfType, this does not create the directory.
        return rdDir;
    }

    public String getMgdDir(){
        return mgdDir;
    }

    /**
     * Uses external storage only when it is mounted and, from M on, both read and write
     * permissions are granted; otherwise it uses internal files.
     */
    public static String getStoragePath(Context context) {
        boolean isMount = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        boolean isGranted = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            boolean isStoragePermissionGranted = (context.checkPermission(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.os.Process.myPid(),
                    android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED)
                    && (context.checkPermission(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.os.Process.myPid(),
                    android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED);
            isGranted = isStoragePermissionGranted;
        }
        String path;
        if(isMount && isGranted) {
            path = StorageUtils.a();

            // With 5 MB or more free on the external path, that path is kept. Otherwise internal
            // storage is tried, and if that is also under 5 MB the external path is used again.
            if (getAvailableSpaceMb(path) < 5) {
                path = context.getFilesDir().getPath();
                if (getAvailableSpaceMb(path) < 5) {
                    path = StorageUtils.a();
                }
            }
        }else {
            path = context.getFilesDir().getPath();
        }
        return path;
    }

    /**
     * Multiplies block size by available blocks as long to avoid int overflow. For example, 4096
     * bytes × 2560 blocks = 10,485,760 bytes, which is 10 MB. Any failure, such as an invalid
     * path, returns 0, and getStoragePath counts that as too little space.
     */
    public static long getAvailableSpaceMb(String path){
        try {
            final StatFs stats = new StatFs(path);
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return (long) stats.getBlockSize() * stats.getAvailableBlocks() / 1024 / 1024;
            } else {
                return stats.getBlockSizeLong() * stats.getAvailableBlocksLong() / 1024 / 1024;
            }
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * Returns "" for a null context, a null or empty name, or an exception. A name longer than 255
     * characters is cut to its first 254 characters.
     */
    private static String safePackageName(Context context){
        if(context == null){
            return "";
        }
        String pkg="";
        try {
            pkg = context.getPackageName();
            if(pkg == null || pkg.length() == 0){
                return "";
            }
            if(pkg != null && pkg.length() > 255){
                return pkg.substring(0, 254);
            }

            return pkg;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public String getStDir(){
        return stDir;
    }


    public String getWmsDir(){
        // Built on each call and never created on disk here.
        return hwcfDir + "/hawii/dt/wms/";
    }

    public String getHwcfDir(){
        return hwcfDir;
    }

    /**
     * 获得apollo配置
     */
    public String getMapApolloConfig() {
        // Returns "" instead of null when nothing was stored.
        return prefs.getString(KEY_MAP_APOLLO_CONFIG, "");
    }

    /**
     * 用于获取 GPS 状态上报间隔时间
     */
    public int getOmegaGpsStateInterval() {
        // The default of 60 matches the one documented on OMEGA_GPS_STATE_INTERVAL.
        return prefs.getInt(OMEGA_GPS_STATE_INTERVAL, 60);
    }

    /**
     * 用于获取 GPS 有效个数
     */
    public int getOmegaGpsStateSpan() {
        // The default of 30 matches the one documented on OMEGA_GPS_STATE_SPAN.
        return prefs.getInt(OMEGA_GPS_STATE_SPAN, 30);
    }

    public boolean canShowRouteBubbles() {
        // Reads the value live from MapApolloHawaii on each call; nothing is stored in
        // preferences.
        return MapApolloHawaii.canShowRouteBubbles();
    }
}
