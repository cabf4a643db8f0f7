/*
 * Tracks whether the app process gets through startup normally and keeps data about recent starts
 * for reporting. Each instance runs one job, chosen by its mode. The default mode waits out a
 * startup window and then resets the stored boot counter and writes a reset flag. The record mode
 * grows a per-process file by one byte every 100 ms for about ten seconds. The upload mode gathers
 * device and boot details into a parameter map and clears stored boot data, and the startup mode
 * hands off to StartupFlagWriter. All jobs share the multi-process preferences file "app_crash",
 * whose last_count value picks the boot-time file and bounds how many entries are reported.
 */
package com.didi.sdk.reiff;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.didichuxing.security.safecollector.DeviceInfo;
import com.quavinex.blackhorse.utils.RunningProcessHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class BootTimeMonitor implements Runnable
{
    private static final String PREFS_NAME = "app_crash";
    private static final String FILE_BOOT_TIME_DIR = "boot_time";
    private static final String PREFS_KEY_LAST_COUNT = "last_count";
    /**
     * Length in ms of the startup window that waitForStartup watches, measured from createTime.
     */
    private static final long WAIT_DURATION = 5000;
    /**
     * Pause between process-state checks; with a 5000 ms window the main process is checked at
     * about 0, 2 and 4 seconds.
     */
    private static final long SLEEP_DURATION = 2000;

    private static final int MODE_DEFAULT = 1;
    private static final int MODE_UPLOAD = 2;
    private static final int MODE_STARTUP = 3;
    private static final int MODE_RECORD = 4;

    private static final long classLoadTime = SystemClock.elapsedRealtime();
    /**
     * Shared by every instance: run counts it down once in its finally block, whether the job
     * succeeded, threw or had an unknown mode.
     */
    private static final CountDownLatch doneLatch = new CountDownLatch(2);

    private static final String KEY_BOOT_TIME = "boot_time";
    /**
     * Cached for the life of the process by getSeq, so every parameter map built in one process
     * carries the same seq value.
     */
    private static String sequenceId;

    private Context context;
    private final ProcessResetGuard guard;
    private final long createTime;
    private final String processName;
    private final int mode;

    private static String mainProcessName;
    private static boolean guardEnabled;
    private static int maxBootCount;
    private static boolean initialized;

    /**
     * Makes a process name usable in a file name: null becomes "unknown" and each ':' becomes '_',
     * so "com.app:push" gives "com.app_push".
     */
    static String sanitizeProcessName(String processName)
    {
        if (null == processName)
            return "unknown";
        return processName.replace(':', '_');
    }

    // Returns 0 if the process is not found, 1 if it is in the foreground, 2 otherwise.
    private static int getProcessState(Context context, String processName)
    {
        // Any failure, including a missing service or a failing helper call, ends in the final
        // return of 0 (not found).
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (null == am)
                return 0;

            android.util.Log.d("ReiffHelper", "getProcessState: ");
            List<ActivityManager.RunningAppProcessInfo> list = RunningProcessHelper.getRunningAppProcesses(am);
            if (list == null)
                return 0;

            // Only the first entry whose name matches is considered, because both branches below
            // end with a return.
            for (ActivityManager.RunningAppProcessInfo app : list) {
                if (!TextUtils.equals(app.processName, processName))
                    continue;
                if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // processState is read by reflection. If the field is missing or unreadable,
                    // the error is ignored and the process is reported as 2 even though its
                    // importance is foreground.
                    try {
                        Field processState = ActivityManager.RunningAppProcessInfo.class
                                .getDeclaredField("processState");
                        int procState = processState.getInt(app);
                        // A foreground process counts as 1 only when its reflected state is 2 or
                        // lower; a higher state falls through to 2.
                        if (procState <= 2)
                            return 1;
                    } catch (Throwable e2) {
                    }
                }
                return 2;
            }
        } catch (Throwable e) {
            android.util.Log.w("ReiffHelper", e);
        }
        return 0;
    }

    static SharedPreferences getCrashPrefs(Context context)
    {
        // MODE_MULTI_PROCESS is used because the count and the boot-time keys are read and written
        // from more than one process of the app.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }

    private static File getBootTimeDir(Context context)
    {
        return new File(context.getFilesDir(), FILE_BOOT_TIME_DIR);
    }

    /**
     * createTime is taken here, not in run, so the startup window and the recording both count
     * from when the job was built, including any delay before it runs.
     */
    private BootTimeMonitor(Context context, int mode, String processName)
    {
        this.context = context;
        this.mode = mode;
        this.processName = processName;
        this.createTime = SystemClock.elapsedRealtime();
        // A guard exists only for the default mode and only when guardEnabled is set;
        // waitForStartup deactivates it before resetting.
        if (mode != MODE_DEFAULT || !guardEnabled)
            this.guard = null;
        else
            this.guard = new ProcessResetGuard(context, processName, maxBootCount);
    }

    @Override
    public void run() {
        try {
            // The priority is raised only when running on a worker thread, so the UI thread's
            // priority is never changed.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
            }

            switch (mode) {
                case MODE_DEFAULT:
                    waitForStartup();
                    break;
                case MODE_UPLOAD:
                    uploadBootInfo();
                    break;
                case MODE_RECORD:
                    recordBootTime();
                    break;
                case MODE_STARTUP:
                    StartupFlagWriter.write(context);
                    break;
            }
        } catch (Throwable e) {
            android.util.Log.w("ReiffHelper", e);
        } finally {
            doneLatch.countDown();
        }
    } // end of run

    /**
     * File length ends up as one byte per 100 ms tick since createTime, capped at about 10 s
     * (roughly 100 bytes), so it shows how long this process stayed alive while recording.
     */
    private void recordBootTime() {
        final long period = 100;
        RandomAccessFile raf = null;
        try {
            SharedPreferences sharedPreferences = getCrashPrefs(context);
            // The file index comes from the stored last_count, which this method only reads;
            // resetProcess sets it back to 0.
            int count = sharedPreferences.getInt(PREFS_KEY_LAST_COUNT, 0);
            File file = getBootTimeFile(context, processName, count);
            file.getParentFile().mkdirs();
            // "rws" mode writes content and metadata to storage on every write, so the length
            // already written survives if the process dies mid-loop.
            raf = new RandomAccessFile(file, "rws");
            final byte[] buffer = new byte[16];
            android.util.Log.i("ReiffHelper", "Read " + file + ", size: " + raf.length());
            // Any content left from an earlier start with the same count is dropped before
            // recording begins.
            raf.setLength(0);

            Arrays.fill(buffer, (byte) 'd');
            long lastLoopCount = createTime / period;
            for (; ; ) {
                long now = SystemClock.elapsedRealtime();
                int last;
                // Worked example: created at 12,340 ms gives lastLoopCount 123. At 16,350 ms, 163
                // - 123 = 40 ticks, so two full 16-byte writes run and the remaining 8 are written
                // below. Exactly 16 is also written below, as a full buffer.
                for (last = (int) (now / period - lastLoopCount); last > buffer.length; last -= buffer.length) {
                    raf.write(buffer);
                }
                if (last > 0) {
                    raf.write(buffer, 0, last);
                }
                lastLoopCount = now / period;
                // The loop stops once more than 10,000 ms have passed since creation, after
                // writing the final ticks.
                if (now - createTime > 10000) {
                    break;
                } else {
                    SystemClock.sleep(period);
                }
            }
        } catch (Throwable e) {
            android.util.Log.w("ReiffHelper", e);
        } finally {
            closeQuietly(raf);
        }
    }

    /**
     * Example: process "com.app:push" with count 3 maps to
     * files/boot_time/boot-time-com.app_push-3.dat.
     */
    private static File getBootTimeFile(Context context, String processName, int count)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("boot-time-");
        sb.append(sanitizeProcessName(processName));
        sb.append('-');
        sb.append(count);
        sb.append(".dat");
        String s = sb.toString();
        return new File(getBootTimeDir(context), s);
    }

    private static boolean isMainProcess(String processName)
    {
        return TextUtils.equals(processName, mainProcessName);
    }

    private void waitForStartup()
    {
        // Only the main process polls its own state. Other processes just sleep through the window
        // and then reach resetProcess, which skips them.
        final boolean onMainProcess = isMainProcess(processName);
        for (; ; ) {
            final long elapsedTime = SystemClock.elapsedRealtime() - createTime;
            if (elapsedTime >= WAIT_DURATION)
                break;

            if (onMainProcess) {
                final int state = getProcessState(context, processName);
                // State 0 (not found) returns at once, so neither the guard nor the counter is
                // touched.
                if (0 == state) {
                    android.util.Log.i("ReiffHelper", "Checked to be a unnormal process [" + processName + "]");
                    return;
                } else if (2 == state) {
                    // A background process ends the wait early but still resets, the same as one
                    // that stayed in the foreground for the whole window.
                    android.util.Log.i("ReiffHelper", "Checked to be a background process [" + processName + "]");
                    break;
                }
            }

            SystemClock.sleep(SLEEP_DURATION);
        }

        // The guard is deactivated before the counter is reset.
        if (null != guard)
            guard.setActive(false);
        resetProcess(context, true, processName);
    }

    private static void resetProcess(Context context, boolean createFlag, String processName)
    {
        android.util.Log.i("ReiffHelper", "do resetprocess [" + processName + "]");

        // With createFlag set, only the main process resets. With createFlag unset, any process
        // resets the count.
        if (createFlag && !isMainProcess(processName)) {
            android.util.Log.i("ReiffHelper", "Skipped reset at process [" + processName + "]");
            return;
        }

        SharedPreferences sharedPreferences = getCrashPrefs(context);
        SharedPreferences.Editor e = sharedPreferences.edit().putInt(PREFS_KEY_LAST_COUNT, 0);

        if (createFlag) {
            // The zeroed count is committed synchronously before the flag file is created, so a
            // flag on disk means the count was already written as 0.
            e.commit();
            File resetFlagFile = getResetFlagFile(context, processName);
            createFlagFile(resetFlagFile);
            android.util.Log.i("ReiffHelper", "App started OK! Created the flag: " + resetFlagFile.getPath());
        } else {
            e.commit();
            // The count is read back after the commit, so this log shows the stored value,
            // normally 0.
            android.util.Log.i("ReiffHelper", "Reset the count: " + sharedPreferences.getInt(PREFS_KEY_LAST_COUNT, 0) + " at process [" + processName + "].");
        }
    }

    /**
     * Returns whether the file exists: true at once if it did already, otherwise the result of the
     * check after createNewFile.
     */
    private static boolean createFlagFile(File file) {
        boolean created = file.exists();
        if (!created) {
            try {
                file.createNewFile();
                created = file.exists();
            } catch (Throwable e) {
                android.util.Log.w("ReiffHelper", "createNewFile error: " + file.getPath(), e);

                // Fall back to creating the file through RandomAccessFile
                RandomAccessFile raf = null;
                try {
                    raf = new RandomAccessFile(file, "rws");
                    raf.setLength(0);
                } catch (Exception e2) {
                    android.util.Log.w("ReiffHelper", "RandomAccessFile failed!", e2);
                } finally {
                    closeQuietly(raf);
                }
            }
        }
        return created;
    }

    private static void closeQuietly(Closeable raf) {
        if (raf == null)
            return;
        try {
            raf.close();
        } catch (Throwable e) {
            android.util.Log.w("ReiffHelper", e);
        }
    }

    private static File getResetFlagFile(Context context, String processName) {
        // Example: "com.app:push" gives files/boot_counter/com.app_push-reset_flag. The parent
        // directory is created here, as a side effect of the lookup.
        File file = new File(context.getFilesDir(), "boot_counter/" + sanitizeProcessName(processName) + "-reset_flag");
        file.getParentFile().mkdirs();
        return file;
    }

    private void uploadBootInfo()
        throws Exception
    {
        Context context = this.context;

        // An empty or null network type skips all work, so the stored boot data is kept until a
        // run that sees a network.
        String networkType = getNetworkType(context);
        if (!TextUtils.isEmpty(networkType)) {
            HashMap<String, String> params = new HashMap<String, String>();
            fillCommonParams(params, context);
            SharedPreferences prefs = getCrashPrefs(context);
            final String bootTimeJson = buildBootTimeJson(context, prefs);
            params.put(KEY_BOOT_TIME, bootTimeJson);
            // Stored boot-time keys and files are cleared right after their JSON has been built
            // into params, in that order, so nothing is cleared before it has been read.
            clearBootTimes(context, prefs);
        } else {
            android.util.Log.i("ReiffHelper", "No network!");
        }
    }

    static String getLanguage(Context context)
    {
        try {
            // Any error, or a null locale, yields the empty string.
            Locale locale = context.getResources().getConfiguration().locale;
            if (null != locale)
                return locale.getLanguage();
        } catch (Throwable e) {
        }
        return "";
    }

    static String[] getVersionInfo(Context context)
    {
        try {
            // The returned pair is always {version name, version code}; on any error both entries
            // are empty strings.
            return new String[] { DeviceInfo.getVersionName(context), "" + DeviceInfo.getVersionCode(context) };
        } catch (Throwable e) {
        }
        return new String[] { "", "" };
    }

    static String getOmegaId(Context context)
    {
        try {
            // The key file wins over the stored preference. An empty stored value, or any error,
            // ends in "".
            String omegaId = readOmegaKeyFile();
            if (omegaId != null)
                return omegaId;

            SharedPreferences prefs = context.getSharedPreferences("omega_user_info", Context.MODE_PRIVATE);
            omegaId = prefs.getString("omega_id", "");
            if (omegaId.length() > 0)
                return omegaId;
        } catch (Throwable ignore) {
        }
        return "";
    }

    private static String readOmegaKeyFile()
    {
        FileReader fin = null;
        try {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(folder, ".omega.key");
            if (file.exists()) {
                fin = new FileReader(file);
                // Only a single read of up to 50 chars is done. The value is accepted only if that
                // read returns exactly 22 or 36 chars; otherwise null is returned.
                final char[] buf = new char[50];
                final int count = fin.read(buf);
                if (count > 0 && (22 == count || 36 == count))
                    return String.valueOf(buf, 0, count);
            }
        } catch (Throwable ignore) {
        } finally {
            closeQuietly(fin);
        }
        return null;
    }

    static String getNetworkType(Context context)
    {
        return DeviceInfo.getNetworkType(context);
    }

    private static String getSeq()
    {
        try {
            if (null == sequenceId)
                sequenceId = generateUuidToken() + "_" + System.currentTimeMillis();
            return sequenceId;
        } catch (Exception e) {
            return "";
        }
    }

    private static String buildAliveTimeJson(Context context, SharedPreferences prefs)
    {
        try {
            // Index 0 is never reported: entries run from 1 to count - 1, so a count of 0 or 1
            // yields an empty array under the main process name.
            int count = prefs.getInt(PREFS_KEY_LAST_COUNT, 0);
            JSONObject aliveJson = new JSONObject();
            JSONArray array = new JSONArray();
            for (int i = 1; i < count; ++i) {
                File bootTimeFile = getBootTimeFile(context, mainProcessName, i);
                if (bootTimeFile.exists()) {
                    // The file length is the number of 100 ms ticks recordBootTime wrote; a
                    // missing file is reported as -1.
                    array.put(bootTimeFile.length());
                } else {
                    array.put(-1);
                }
            }
            aliveJson.put(mainProcessName, array);
            return aliveJson.toString();
        } catch (Throwable e) {
        }
        return "{}";
    }

    private static String buildBootTimeJson(Context context, SharedPreferences prefs)
    {
        try {
            int count = prefs.getInt(PREFS_KEY_LAST_COUNT, 0);
            JSONArray array = new JSONArray();
            // Example: count 3 reads boot_time_1 and boot_time_2 into a two-element array, with -1
            // for any key that is not stored.
            for (int i = 1; i < count; ++i) {
                long time = prefs.getLong(KEY_BOOT_TIME + '_' + i, -1);
                array.put(time);
            }
            return array.toString();
        } catch (Throwable e) {
        }
        return "[]";
    }

    private static void clearBootTimes(Context context, SharedPreferences prefs) {
        try {
            Map<String, ?> all = prefs.getAll();
            if (null != all) {
                Set<String> keySet = all.keySet();
                final SharedPreferences.Editor e = prefs.edit();
                for (String key : keySet) {
                    // Only keys with the "boot_time_" prefix are removed; last_count and other
                    // keys are left in place.
                    if (key.startsWith(KEY_BOOT_TIME + '_'))
                        e.remove(key);
                }
                e.commit();
            }

            File bootDir = getBootTimeDir(context);
            if (bootDir.exists()) {
                // Only direct children are deleted; the directory itself stays, and per-file
                // delete failures are ignored like any other error here.
                File[] files = bootDir.listFiles();
                if (null != files) {
                    for (File file: files)
                    {
                        file.delete();
                    }
                }
            }
        } catch (Throwable ignore) {
        }
    }

    private static String generateUuidToken()
    {
        UUID uuid = UUID.randomUUID();
        ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[16]);
        byteBuffer.putLong(uuid.getMostSignificantBits());
        byteBuffer.putLong(uuid.getLeastSignificantBits());
        // 16 bytes encode to 22 URL-safe Base64 chars with no padding or line breaks. Replacing
        // '_' with '-' leaves '-' as the only non-alphanumeric char.
        String encoded = Base64.encodeToString(byteBuffer.array(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return encoded.replace('_', '-');
    }

    static HashMap<String, String> fillCommonParams(HashMap<String, String> params, Context context)
    {
        // A null map is returned unchanged, with nothing filled.
        if (params != null) {
            params.put("os_type", "android");
            params.put("alive_time", buildAliveTimeJson(context, getCrashPrefs(context)));
            String[] versionInfo = getVersionInfo(context);
            params.put("version_code", versionInfo[1]);
            params.put("version", versionInfo[0]);
            params.put("network_type", getNetworkType(context));
            params.put("app_name", DeviceInfo.getVersionName(context));
            String model = DeviceInfo.getModel(context);
            // The "" + prefix turns a null value into the text "null" rather than putting a null
            // into the map.
            params.put("model", "" + model);
            String brand = DeviceInfo.getBrand(context);
            params.put("brand", "" + brand);
            String os_version = DeviceInfo.getOsVersion(context);
            params.put("os_version", "" + os_version);
            String oid = getOmegaId(context);
            params.put("oid", "" + oid);
            String lang = getLanguage(context);
            params.put("lang", "" + lang);
            String seq = getSeq();
            params.put("seq", seq);
            final long millis = System.currentTimeMillis();
            params.put("phone_time", millis + "");
            String nav = getChannel(context, "issue");
            params.put("nav", nav);
        }
        return params;
    }

    public static String getChannel(Context context, String key){
        // The key argument is ignored; the channel always comes from DeviceInfo.
        return DeviceInfo.getChannel(context);
    }

    static void exitProcess()
    {
        // The process kills itself by pid; System.exit with status 10 runs only if that call
        // returns.
        Process.killProcess(Process.myPid());
        System.exit(10);
    }
}
