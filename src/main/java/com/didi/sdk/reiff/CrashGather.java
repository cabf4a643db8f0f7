/*
 * Collects crash evidence for the current process and stores it under a single storage directory.
 * The constructor may start a background thread that copies recent logcat output into a
 * per-process .log file. It then starts NativeCrashGather, saves that collector's crash timestamp
 * in SharedPreferences, and installs this object as the default uncaught exception handler,
 * keeping the previous handler to forward to. On a Java crash, gather zips a JSON of parameters
 * and a logcat tail into the fixed record file. Without such a crash, getLocatZip later zips the
 * parameters, the .log files and any dump file into that same record file. The static mRecordDir
 * is resolved once and then shared by every path helper.
 */
package com.didi.sdk.reiff;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashGather implements Thread.UncaughtExceptionHandler, Runnable {
    
    private static final  String TAG = "CrashGather";

    /**
     * Resolved lazily by getCrashDir and then reused by every later call, across all instances.
     */
    private static File mRecordDir;
    private Context mContext;
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
    private String mProcessName;
    
    /**
     * Suffix that names the per-process logcat files and is also how getLogcatFiles and
     * delLogcatFiles pick them out of the directory.
     */
    private static final String FILE_LOGCAT = ".log";

    private static final String DIR_CRASH_STORAGE_ROOT = "omega_launch";
    private static final String FILE_CRASH_RECORD_PREFIX = "omega_lc";

    /**
     * Prefix of the SharedPreferences keys; the crash count is appended, so each count keeps its
     * own native crash timestamp.
     */
    private static final String KEY_NATIVE_CRASH_TIME =   "native_crash_time ";
    /**
     * Number of logcat lines requested with -t or -T and the most lines getLogcat reads back.
     */
    private static int LOGCAT_TAIL_COUNT = 1000;
    /**
     * Set by getLogcat when a read line contains the searched text; takeLogcatWithCrashCheck reads
     * it right after each getLogcat call, so the two calls must stay in that order.
     */
    private static boolean containErrMessage = false;
    /**
     * getLogcatFiles stops once it holds more than twice this value, which means after the seventh
     * .log file.
     */
    private static int MAX_LOG_FILE_NUM = 3;
    private int mCrashCount = 0;

    /**
     * Cleared through setNeedGather; it skips gathering in uncaughtException and ends the
     * background logcat copy loop at its next line.
     */
    private boolean mIsNeedGather = true;
    /**
     * The background logcat copy starts only once the crash count reaches this value.
     */
    private int startGetLogCount = 1;

    /**
     * Startup order: the logcat thread runs only when crashCount is at least startGetLogCount and
     * no record file exists. The native collector is then started and its timestamp saved under
     * this crash count, and only after that is the Java handler installed. Any throwable during
     * setup is printed and swallowed.
     */
    CrashGather(Context context, String processName, int crashCount) {
        mContext = context;
        mCrashCount = crashCount;
        mProcessName = processName;
        try {
            Log.i(TAG, "CrashGather: processName - " + processName);
            if (mCrashCount >= startGetLogCount) {
                if (!isHaveJaveCrash(context)) {
                    Log.i(TAG, "CrashGather: getlogcat");
                    new Thread(this, "thread-logGather").start();
                }
            }
            Log.i(TAG, "crashCount: " + crashCount);
            NativeCrashGather.init(context);
            NativeCrashGather.start();
            saveNativeCrash(context, crashCount);
            Log.i(TAG, "CrashGather: getjavacarsh");
            // Keeps the previous default handler so uncaughtException can forward each crash to it
            // after gathering.
            uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls init before reading the timestamp; returns true for a positive native timestamp or an
     * existing record file.
     */
    static boolean isHaveCrash(Context context) {
        NativeCrashGather.init(context);
        if (NativeCrashGather.getNativeCrashTimestamp() > 0L) {
            Log.i(TAG, "isHaveCrash: haveNativeCrash");
            return true;
        }
        if (isHaveJaveCrash(context)) {
            Log.i(TAG, "isHaveCrash: haveJavaCrash");
            return true;
        }
        return false;
    }

    /**
     * Stores the current native timestamp under the key prefix plus crashCount, so count 2 writes
     * a different key than count 1; failures are only printed.
     */
    private static void saveNativeCrash(Context context, int crashCount) {
        try {
            SharedPreferences sp = ReiffHelper.getSp(context);
            long time = NativeCrashGather.getNativeCrashTimestamp();
            Log.i(TAG, "Nativecrash: " + time);
            sp.edit().putLong(KEY_NATIVE_CRASH_TIME + crashCount, time).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a JSON array of stored timestamps for counts 0 to maxCount-1, with 0 for counts never
     * saved. For example, maxCount 4 with only count 1 saved gives [0,t,0,0]; a read failure gives
     * "[]".
     */
    static String getNativeCrashTime(Context context,int maxCount) {
        try {
            SharedPreferences sp = ReiffHelper.getSp(context);
            JSONArray times = new JSONArray();
            for (int i = 0; i < maxCount; i++) {
                times.put(sp.getLong(KEY_NATIVE_CRASH_TIME + i, 0));
            }
            return times.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "[]";
    }


    void setNeedGather(boolean isNeedGather) {
        this.mIsNeedGather = isNeedGather;
    }

    /**
     * Gathering runs before forwarding, so the record is written before the previous handler acts;
     * with no previous handler, killProcess ends the process.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (mIsNeedGather) {
            gather(t,e);
        }
        if(uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(t, e);
        }else{
            killProcess();
        }
    }

    /**
     * Builds type 0 parameters (common fields, exception class, message or an empty string, its
     * stack trace, and all thread stacks). It then fetches a logcat tail checked for the exception
     * class name and writes 0.json and 1.log into the record file, replacing any older record.
     * Errors are printed and swallowed, so uncaughtException still goes on to the handler chain.
     */
    private void gather(Thread t, Throwable e){
        if (t != null && e !=null) {
            try {
                HashMap<String, String> params = new HashMap<>();
                ReiffHelper.addCommonParam(params, mContext);
                params.put("type", "0");
                params.put("error_type", e.getClass().getName());
                params.put("error_msg", e.getMessage() == null? "" : e.getMessage());
                params.put("error_stacktrace", Log.getStackTraceString(e));
                params.put("all_stacktrace",  getAllThreadStacks());
                String logcat = takeLogcatWithCrashCheck(e.getClass().getName());
                File file = getCrashInfoFile(mContext);
                List<Map.Entry<String, byte[]>> packed = packCrash(map2Json(params), logcat);
                if (file.exists()) {
                    deleteRecordFile(file);
                }
                zip(packed, null, file);
                Log.i(TAG, "Save crash file:" + file.getPath() + " success, packed " + packed.size() + " files, size:" + file.length() + ".");
            } catch (Throwable thr) {
                thr.printStackTrace();
            }
        }else{
            Log.e(TAG, "WHY! uncaughtException got a null Throwable.");
        }
    }

    /**
     * Joins getThreadInfo for each thread in the snapshot, with an extra newline after each block;
     * any failure yields an empty string.
     */
    private String getAllThreadStacks(){
        try{
            StringBuilder sb= new StringBuilder(2048);
            Map<Thread, StackTraceElement[]> stackMap = Thread.getAllStackTraces();
            for (Map.Entry<Thread, StackTraceElement[]> entry : stackMap.entrySet())
            {
                sb.append(getThreadInfo(entry.getKey()));
                sb.append("\n");
            }
            return sb.toString();
        }catch (Throwable e){
            return "";
        }
    }

    /**
     * Formats id, name, priority, group name when present, state, and each frame as
     * method(file:line). A failure midway returns whatever was appended so far, and a null thread
     * gives an empty string.
     */
    private static String getThreadInfo(Thread t) {
        StringBuilder sb = new StringBuilder(2048);
        if (t != null) {
            try {
                sb.append("threadId： ");
                sb.append(t.getId()).append("\n");
                sb.append("name: ");
                sb.append(t.getName()).append("\n");
                sb.append("priority: ");
                sb.append(t.getPriority()).append("\n");
                if (t.getThreadGroup() != null) {
                    sb.append("groupName: ");
                    sb.append(t.getThreadGroup().getName()).append("\n");
                }
                sb.append("state: ");
                sb.append(t.getState()).append("\n");
                sb.append("stacktrace: \n");
                StackTraceElement[] stes = t.getStackTrace();
                for (StackTraceElement ste : stes) {
                    sb.append("\tat ")
                            .append(ste.getMethodName())
                            .append("(")
                            .append(ste.getFileName())
                            .append(":")
                            .append(ste.getLineNumber())
                            .append(")").append("\n");
                }
            } catch (Exception e) {
                Log.e(TAG, "getThreadInfo Error:" + e.getMessage());
            }catch (Throwable e) {
            }
        }
        return sb.toString();
    }

    /**
     * Reads the tail once. If errMessage is non-empty and no line contained it, retries up to
     * three more times 200 ms apart, returning the first read that contains it or else the last
     * read.
     */
    private static String takeLogcatWithCrashCheck(String errMessage) {
        String logcatBuffer = getLogcat(LOGCAT_TAIL_COUNT, errMessage);
        if (!TextUtils.isEmpty(errMessage) && !containErrMessage) {
            int retry = 3;
            for (int i = 0; i < retry; i++) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                logcatBuffer = getLogcat(LOGCAT_TAIL_COUNT, errMessage);
                if (containErrMessage) {
                    return logcatBuffer;
                }
            }
        }
        return logcatBuffer;
    }


    /**
     * True whenever the shared record file exists; getLocatZip writes that same path, so a
     * log-only record also makes this true.
     */
    private static boolean isHaveJaveCrash(Context context) {
        File file = getCrashInfoFile(context);
        return file != null && file.exists();
    }

    /**
     * Reads at most tailLines lines from a non-blocking logcat dump (-t). It resets
     * containErrMessage first and then sets it once any line contains errMessage. On error it logs
     * and returns whatever was read.
     */
    private static String getLogcat(int tailLines, String errMessage) {
        BufferedReader br = null;
        containErrMessage = false;
        StringBuilder logBuilder = new StringBuilder();
        try {
            br = getLogBufferedReader(tailLines, false);
            for (int i = 0; i < tailLines; i++) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                logBuilder.append(line).append("\n");
                if (!containErrMessage && !TextUtils.isEmpty(errMessage)) {
                    containErrMessage = line.contains(errMessage);
                }
            }
        } catch (Throwable e) {
            Log.w(TAG, "getLogcat failed!");
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return logBuilder.toString();
    }


    /**
     * Builds type 1 parameters with native timestamps for counts 0 to 3 plus common fields. It
     * zips them as 0.json together with the .log files and any dump file into the record file,
     * then deletes the .log and native files. Returns the record file, or null if anything throws.
     */
    static File getLocatZip(Context context) {
        try {
            File file = getCrashInfoFile(context);
            if (file != null) {
                Log.i(TAG, "getLocatZip: ");
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "1");
                params.put("native_crash_time", getNativeCrashTime(context,4));
                ReiffHelper.addCommonParam(params, context);
                Log.i(TAG, "getLocatZip: " + params);
                zip(packCrash(map2Json(params), null), getReportFile(context), getCrashInfoFile(context));
                delLogcatFiles(context);
                NativeCrashGather.delNativeFiles();
            }
            return file;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds the native dump file, when there is one, to the mutable list returned by
     * getLogcatFiles.
     */
    static List<File> getReportFile(Context context) {
        List<File> files = getLogcatFiles(context);
        File dmpFile = NativeCrashGather.getDmpFile();
        if(dmpFile != null){
            files.add(dmpFile);
        }
        return files;
    }

    /**
     * A missing or unlistable directory, or a failure, yields an empty or partial list rather than
     * an exception.
     */
    static List<File> getLogcatFiles(Context context) {
        List<File> files = new ArrayList<>();
        try {
            File dirFile = getCrashDir(context);
            if (dirFile != null && dirFile.isDirectory()) {
                for (File file : dirFile.listFiles()) {
                    if (file != null && file.getName().endsWith(FILE_LOGCAT)) {
                        files.add(file);
                    }
                    if (files.size() > MAX_LOG_FILE_NUM * 2) break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return files;
    }

    /**
     * Deletes every .log file without the count limit that getLogcatFiles applies.
     */
    static void delLogcatFiles(Context context) {
        try {
            File dirFile = getCrashDir(context);
            if (dirFile != null && dirFile.isDirectory()) {
                for (File file : dirFile.listFiles()) {
                    if (file != null && file.getName().endsWith(FILE_LOGCAT)) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Body of the background thread started by the constructor.
     */
    @Override
    public void run() {
        logcatWriteFile(mContext, mProcessName, mCrashCount);
    }

    /**
     * Truncates the per-process .log file, opened in "rws" mode so each write is synced to
     * storage. It then copies lines from a logcat process started with -T until a line is empty,
     * the stream ends, or mIsNeedGather is cleared. The finally block destroys the process and
     * closes both streams.
     */
    private void logcatWriteFile(Context context, String processName, int crashCount) {
        Process process = null;
        RandomAccessFile raF = null;
        BufferedReader br = null;
        try {
            Log.i(TAG, "logcatWriteFile: start");
            raF = new RandomAccessFile(getLogcatFile(context, processName), "rws");
            raF.setLength(0L);
            process = getLogProcess(LOGCAT_TAIL_COUNT, true);
            br = new BufferedReader(new InputStreamReader(process.getInputStream()), 8 * 1024);
            String line = br.readLine();
            int lineSum = 0;
            while (mIsNeedGather && !TextUtils.isEmpty(line)) {
                raF.write((line + "\n").getBytes());
                line = br.readLine();
                lineSum++;
            }
            Log.i(TAG, "logcatWriteFile: line :" + lineSum);
        } catch (Throwable e) {
            Log.w(TAG, "logcatWriteFile failed!");
        } finally {
            try {
                if (process != null) {
                    process.destroy();
                }
                if (br != null) {
                    br.close();
                }
                if (raF != null) {
                    raF.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the logcat process output in an 8 KiB buffered reader; the Process handle itself is
     * not kept.
     */
    private static BufferedReader getLogBufferedReader(final int tailLines, boolean isBlock) throws IOException {
        Process process = getLogProcess(tailLines, isBlock);
        return new BufferedReader(new InputStreamReader(process.getInputStream()), 8 * 1024);
    }

    /**
     * With a positive tailLines, -T (print the tail, then keep streaming) is used only when
     * isBlock is set and the SDK is above LOLLIPOP; otherwise -t (print the tail and exit) is
     * used. For example, (1000, true) on API 23 runs "logcat -T 1000 -v threadtime".
     */
    private static Process getLogProcess(final int tailLines, boolean isBlock) throws IOException {
        List<String> commands = new ArrayList<>();
        commands.add("logcat");
        if (tailLines > 0) {
            if (isBlock && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                commands.add("-T");
            } else {
                commands.add("-t");
            }
            commands.add(String.valueOf(tailLines));
        }
        commands.add("-v");
        commands.add("threadtime");
        String[] commandsArray = commands.toArray(new String[commands.size()]);
        return Runtime.getRuntime().exec(commandsArray);
    }


    /**
     * Produces zip entries named 0.json and 1.log in that order, skipping either one when it is
     * null or empty.
     */
    private static List<Map.Entry<String, byte[]>> packCrash(String json, String logcat) {
        List<Map.Entry<String, byte[]>> files = new LinkedList<>();
        if (!TextUtils.isEmpty(json)) {
            files.add(new AbstractMap.SimpleEntry<>("0.json", json.getBytes()));
        }
        if (!TextUtils.isEmpty(logcat)) {
            files.add(new AbstractMap.SimpleEntry<>("1.log", logcat.getBytes()));
        }
        return files;
    }


    /**
     * Returns "{}" for a null or empty map and whenever a put throws; otherwise each entry becomes
     * a string field.
     */
    private static String map2Json(Map<String, String> map) {
        if (map == null || map.size() == 0) {
            return "{}";
        }
        JSONObject jo = new JSONObject();
        String key = null;
        String value = null;
        try {
            for (Object o : map.keySet()) {
                key = (String) o;
                value = map.get(key);
                jo.put(key, value);
            }
        } catch (Exception e) {
            Log.w(TAG, "map2Json fail!");
            return "{}";
        }
        return jo.toString();
    }

    /**
     * Fixed-name record file in the crash directory; gather, getLocatZip and CrashReporter all use
     * this one path.
     */
    static File getCrashInfoFile(Context context) {
        File file = new File(getCrashDir(context), FILE_CRASH_RECORD_PREFIX);
        return file;
    }

    /**
     * The name is the encoded process name plus .log, which is what getLogcatFiles matches on.
     */
    private static File getLogcatFile(Context context, String processName) {
        File file = new File(getCrashDir(context), ReiffHelper.getEncodedProcessName(processName) + FILE_LOGCAT);
        return file;
    }



    /**
     * Picks and caches the directory. It uses the app's external files subdirectory when
     * available, and below KITKAT only when both external storage permissions are granted;
     * otherwise it falls back to the internal files directory. The permission check exists because
     * before KITKAT app external directories required those permissions.
     */
    private static File getCrashDir(Context context) {
        if (mRecordDir == null) {
            File dir = null;
            try {
                dir = context.getExternalFilesDir(DIR_CRASH_STORAGE_ROOT);
            } catch (Throwable e) {
                Log.e(TAG, "getExternalFilesDir fail", e);
            }
            if (dir == null) {
                mRecordDir = context.getFilesDir();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mRecordDir = dir;
                } else {
                    try {
                        int permissionR = context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                        int permissionW = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if ((permissionR == PackageManager.PERMISSION_GRANTED) && (permissionW == PackageManager.PERMISSION_GRANTED)) {
                            mRecordDir = dir;
                        } else {
                            mRecordDir = context.getFilesDir();
                        }
                    } catch (Throwable e) {
                        mRecordDir = context.getFilesDir();
                    }
                }
            }
        }

        return mRecordDir;
    }

    /**
     * Overwrites zipfile with the string entries first and then the files; IOExceptions are only
     * logged.
     */
    private static void zip(List<Map.Entry<String, byte[]>> strDatas, List<File> files, File zipfile){
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipfile)));
            stringToZip(strDatas, out);
            fileToZip(files, out);
        } catch (IOException e) {
            Log.e(TAG,"Zip files error!");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG,"Zip files error!");
                }
            }
        }

    }

    /**
     * Each pair becomes one zip entry holding the raw bytes under the given name.
     */
    private static void stringToZip(List<Map.Entry<String, byte[]>> strDatas,
                                   ZipOutputStream out) throws IOException {
        if (strDatas == null || strDatas.size() <= 0) {
            return;
        }
        byte[] fc = null;
        String fn = null;
        for (Map.Entry<String, byte[]> en : strDatas) {
            fn = en.getKey();
            fc = en.getValue();
            out.putNextEntry(new ZipEntry(fn));
            out.write(fc);
            out.closeEntry();
        }
    }


    /**
     * Copies each existing file in 2 KiB chunks under its own name. Null or missing files are
     * skipped, and each input stream is closed even when writing fails.
     */
    private static void fileToZip(List<File> files, ZipOutputStream out) throws IOException {
        if (files == null || files.size() <= 0) {
            return;
        }
        FileInputStream inputStream = null;
        for (File file : files) {
            if(file != null && file.exists()){
                Log.i(TAG, "fileToZip: " + file.getName());
                inputStream = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[2048];
                    out.putNextEntry(new ZipEntry(file.getName()));
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.closeEntry();
                } finally {
                    inputStream.close();
                }
            }
        }
    }



    /**
     * The class-level lock serializes deletes from gather, getLocatZip and CrashReporter; only
     * regular files are removed.
     */
    public synchronized static void deleteRecordFile(File file) {
        if (file != null && file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * Kills this process by its own pid, then calls System.exit(10) as a second step.
     */
    private static void killProcess(){
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

}
