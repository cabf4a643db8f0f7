/*
 * Keeps local copies of offline H5 bundles under the app's files folder: it extracts built-in
 * asset zips, downloads newer versions named by experiment flags, and resolves the file URL a
 * container should open. The singleton's init first restores interrupted folder swaps and cleans
 * leftovers. Then, on a background thread, it either promotes a staged LOAD folder to CURRENT or,
 * when the stored app version code differs, re-extracts every asset zip into CURRENT.
 * requireUpdate downloads, verifies and unzips a newer bundle into LOAD, which only becomes active
 * on a later init. requireLocalUrl reads CURRENT on the same single thread as init and reports the
 * URL on the main thread.
 */
package com.didi.bike.beatles.container.bundle;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.experiment.FeatureFlag;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.beatles.container.Beatles;
import com.didi.bike.beatles.container.BeatlesMinaConfig;
import com.didi.bike.beatles.container.bean.BeatlesConfig;
import com.didi.bike.beatles.container.util.FileUtils2;
import com.didi.bike.utils.Md5Utils;
import com.didi.bike.beatles.container.util.UrlUtils;
import com.didi.bike.beatles.container.util.PathUtil;
import com.didi.bike.beatles.container.util.ShadowBoxHelper;
import com.didi.bike.beatles.container.util.TraceUtil;
import com.didi.bike.utils.JsonUtil;
import com.didi.bike.utils.SystemUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Per bundle the layout is bundle/<nameSpace>/<bundleName>/ holding CURRENT, LOAD and their _TEMP
 * and _BAK siblings, each with a <bundleName> folder that contains beatles.json. Downloaded and
 * copied zips go under download/<nameSpace>. All paths are built by string concatenation from the
 * two root fields set in the constructor.
 */
public class BeatlesBundleManager {

    //apollo配置文件名
    private static final String BEATLES_CONFIG_FILE = "beatles.json";

    /**
     * Storage key for the app version code for which every built-in zip was extracted without
     * error. init compares it with the running version, and debug mode resets it to -1 to force a
     * re-extraction.
     */
    private final String STORAGE_MARK_VERSION_CODE = "storage_mark_version_code";
    /**
     * Prefix for storage keys, one per asset zip path, that remember that zip's MD5 in debug
     * builds so a changed asset can be detected.
     */
    private final String BEATLES_FILE_MD5_MARK_PREFIX = "beatles_file_md5_mark_";

    /**
     * Folder name of a downloaded bundle waiting to be applied; init renames it to CURRENT only
     * when the stored app version code still matches.
     */
    private final String FILE_LOAD = "LOAD";
    /**
     * Folder name of the active bundle, the one getBundlePath, requireBeatlesConfig and
     * requireLocalUrl read from.
     */
    private final String FILE_CURRENT = "CURRENT";
    /**
     * Suffix of unzip targets such as LOAD_<millis>_TEMP; such a folder is never read as a bundle
     * and is deleted by the next init.
     */
    private final String FILE_MASK_TEMP = "_TEMP";
    /**
     * Suffix given to the previous CURRENT during a swap; if the swap stops halfway, the recovery
     * at the start of init renames it back to CURRENT.
     */
    private final String FILE_MASK_BAK = "_BAK";

    /**
     * Subfolder of the app files folder under which all bundle and download storage lives.
     */
    private final String FILE_BEATLES_PATH = "beatles";
    /**
     * Asset folder scanned for built-in <nameSpace>/<bundleName>.zip files.
     */
    private final String ASSETS_BEATLES_PATH = "beatles";

    //包名与文件夹映射/NameSpace Path[用于h5包更新]
    private String DIR_BUNDLE_H5;
    /**
     * Root for zips fetched by requireUpdate or copied out of assets before unzipping; init
     * empties it on every run.
     */
    private String DIR_DOWNLOAD;

    //主线程回调
    private Handler mUiHandler;
    /**
     * Single thread shared by init and requireLocalUrl, so a URL lookup queued after init runs
     * only once init's extraction and swaps have finished.
     */
    private Executor mExecutor;
    //线程池用于apollo等更新操作
    private Executor mUpdateExecutor;

    /**
     * Reads Beatles.sConfig, so that config must be set before the first getInstance call. Creates
     * the root, bundle and download folders plus one bundle and one download folder per configured
     * namespace.
     */
    private BeatlesBundleManager(){
        String DIR_ROOT = Beatles.sConfig.getApp().getFilesDir().getAbsolutePath() + File.separator + FILE_BEATLES_PATH;
        //包名与文件夹映射/NameSpace Path[用于h5包更新]
        DIR_BUNDLE_H5 = DIR_ROOT + File.separator + "bundle";
        DIR_DOWNLOAD = DIR_ROOT + File.separator + "download";
        FileUtils2.ensureDirectories(DIR_ROOT, DIR_BUNDLE_H5, DIR_DOWNLOAD);

        for (String nameSpace : Beatles.sConfig.getNameSpaceList()){
            String bundleNameSpace = DIR_BUNDLE_H5 + File.separator + nameSpace;
            String downloadNameSpace = DIR_DOWNLOAD + File.separator + nameSpace;
            FileUtils2.ensureDirectories(bundleNameSpace, downloadNameSpace);
        }

        //主线程回调
        mUiHandler = new Handler(Looper.getMainLooper());
        //线程池用于移动文件等操作
        mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "Beatles PkgManager Normal #"+System.currentTimeMillis());
            }
        });
        //线程池用于apollo等更新操作
        mUpdateExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "Beatles PkgManager Update #"+System.currentTimeMillis());
            }
        });
    }

    /**
     * The JVM builds the instance on first access to Holder, that is on the first getInstance
     * call, and class initialization runs that construction once even with concurrent callers.
     */
    private static class Holder{
        static BeatlesBundleManager HOLD = new BeatlesBundleManager();
    }

    /**
     * Returns the single process-wide instance; see Holder for when it is built.
     */
    public static BeatlesBundleManager getInstance(){
        return Holder.HOLD;
    }

    /**
     * 获取bundle本地url
     * @param config config
     */
    public void requireLocalUrl(final BeatlesMinaConfig config, final RequireCallback callback){

        // The lookup runs on mExecutor, and its result is handed back through mUiHandler rather
        // than on the worker thread.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Starts empty, which is the value reported when no branch finds a launchable
                // page.
                String mainHtml = "";
                try {
                    //检查并清理中间产物，防止干扰文件查询
                    ShadowBoxHelper helper = new ShadowBoxHelper(config.getNameSpace(), config.getBundleName());
                    helper.clearTmpFile();

                    //debug
                    if (!TextUtils.isEmpty(config.getDebugUrl())){
                        mainHtml = config.getDebugUrl();
                    }
                    //running
                    else{
                        String bundlePath = getBundlePath(config.getNameSpace(), config.getBundleName());

                        // Without an explicit entry file the page is index.html, replaced by the
                        // entry field of beatles.json when that config parses and reports itself
                        // valid.
                        if (TextUtils.isEmpty(config.getEntryFile())){
                            if (!TextUtils.isEmpty(bundlePath)){
                                mainHtml = "file://"+bundlePath + File.separator + "index.html";
                                BeatlesConfig beatlesConfig = requireBeatlesConfig(config.getNameSpace(), config.getBundleName());
                                if (beatlesConfig != null && beatlesConfig.isValid()){
                                    mainHtml = "file://"+bundlePath + File.separator + beatlesConfig.entry;
                                }
                            }
                        }else{
                            // An explicit entry file is resolved against the bundle folder as a
                            // file URL; a MalformedURLException only logs and leaves mainHtml
                            // empty.
                            try {
                                URL curUrl = new URL("file://"+bundlePath + File.separator);
                                // resolveCanonicalPath combines the base folder path with the
                                // entry file, and the resulting path replaces only the path part
                                // of the URL while protocol, host and port are kept.
                                String destFilePath = PathUtil.resolveCanonicalPath(curUrl.getFile(), config.getEntryFile());
                                URL destUrl = new URL(curUrl.getProtocol(), curUrl.getHost(), curUrl.getPort(), destFilePath);
                                mainHtml = destUrl.toString();
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    //check mainHtml exists
                    String filePath = new File(new URI(mainHtml)).getCanonicalPath();
                    // An http debug URL makes the File(URI) constructor above throw, and the catch
                    // returns it unchanged, so only file URLs reach this check. A missing page
                    // triggers one re-extraction of this bundle's built-in zip, which replaces
                    // CURRENT, and a second check.
                    if (!FileUtils2.checkPathType(1, filePath)){
                        //解压失败导致启动页不存在，重新解压一次
                        unzipAgain(config.getNameSpace(),config.getBundleName());
                        //重新解压后仍然不存在，视为bundle包不存在
                        if (!FileUtils2.checkPathType(1, filePath)){
                            mainHtml = "";
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the lookup with whatever mainHtml held at that moment.
                    e.printStackTrace();
                }
                final String finalMainHtml = mainHtml;
                // The callback is delivered on the main looper.
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCallback(finalMainHtml);
                    }
                });
            }
        });
    }

    //检查包更新
    public void requireUpdate(final String nameSpace, final String... apolloNames){
        // Each name is both the bundle whose CURRENT config is read and the base of the experiment
        // flag name. Work starts one second later on mUpdateExecutor, so downloads do not hold up
        // the thread that serves requireLocalUrl.
        System.out.println("requireUpdate, namespace==="+nameSpace);
        //添加延迟，减少资源竞争
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //update runnable
                mUpdateExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (String apolloName : apolloNames){
                                // The local version comes from CURRENT only, so a newer bundle
                                // already staged in LOAD but not yet applied is downloaded again
                                // on each call until init promotes it.
                                BeatlesConfig beatlesConfig = requireBeatlesConfig(nameSpace, apolloName);
                                // A missing or unparsable local config ends the whole loop, so
                                // names after it are not checked in this call; the other failures
                                // below only skip to the next name.
                                if (beatlesConfig == null){
                                    return;
                                }
                                //旧版本信息
                                String originVersionName = beatlesConfig.versionName;

                                //1.读取apollo开关
                                String realApolloName = getRealApolloName(apolloName);
                                // In debug builds the flag name gets a _Debug suffix, so home is
                                // looked up as home_Debug.
                                FeatureFlag experiment = AmmoxBizService.getExperimentService().getFlag(realApolloName);

                                if (experiment == null){
                                    continue;
                                }

                                System.out.println("realApolloName==="+realApolloName+", allow="+experiment.isEnabled());

                                if (!experiment.isEnabled()){
                                    //apollo不满足更新条件
                                    continue;
                                }
                                //2.读取apollo数据
                                final String versionName = experiment.getValue("versionName", "");
                                // -1 marks a missing version code and is rejected below, along
                                // with any empty string field.
                                final int versionCode = experiment.getValue("versionCode", -1);
                                final String bundleUrl = experiment.getValue("bundleUrl", "");
                                final String bundleName = experiment.getValue("bundleName", "");
                                //目标md5
                                final String bundleMd5 = experiment.getValue("bundleMd5", "");
                                final String miniSdkVersion = experiment.getValue("miniSdkVersion", "");

                                //信息不全
                                if (TextUtils.isEmpty(versionName)
                                        || versionCode == -1
                                        || TextUtils.isEmpty(bundleUrl)
                                        || TextUtils.isEmpty(bundleName)
                                        || TextUtils.isEmpty(bundleMd5)
                                        || TextUtils.isEmpty(miniSdkVersion)
                                        || miniSdkVersion.split("\\.").length != 3){
                                    continue;
                                }

                                // Worked case: with a local version code of 5, a remote 5 is
                                // skipped silently and a remote 4 is skipped and reported as a
                                // config error. Only a remote 6 or higher goes on to download.
                                int originVersionCode = beatlesConfig.versionCode;

                                System.out.println("local vc==="+originVersionCode+", remote vc="+versionCode);

                                //3.判断是否需要下载更新包
                                if (versionCode <= originVersionCode){
                                    //不更新
                                    //远端配置错误（当前更高）
                                    if (versionCode < originVersionCode){
                                        TraceUtil.traceConfigError(versionName, originVersionName, miniSdkVersion, Beatles.getVersion());
                                    }
                                    continue;
                                }

                                //需要更新
                                TraceUtil.traceNeedDownload(bundleName, originVersionName, versionName);

                                //4.下载更新包
                                String destDownLoadFile = DIR_DOWNLOAD
                                        + File.separator + nameSpace
                                        + File.separator + bundleName
                                        + File.separator + versionName
                                        + File.separator + versionCode;

                                //下载不成功，无需处理，尝试下次更新
                                boolean downloadSuc = UrlUtils.downloadFile(bundleUrl, destDownLoadFile);
                                // A failed download is left for a later call; the partial file
                                // stays until init empties the download folder.
                                if (downloadSuc){
                                    System.out.println("download zip ok===");
                                    //5.md5对比
                                    String computeMd5 = Md5Utils.md5File(new File(destDownLoadFile));
                                    // The expected MD5 is lowercased before an exact string
                                    // compare with the computed one.
                                    if (bundleMd5.toLowerCase().equals(computeMd5)){
                                        //md5相同，下载成功
                                        //6.解压文件至下一版本文件夹，从安全路径取出版本
                                        String destFile = DIR_BUNDLE_H5
                                                + File.separator + nameSpace
                                                + File.separator + bundleName
                                                + File.separator + FILE_LOAD;

                                        // Unzipping into a LOAD_<millis>_TEMP sibling first means
                                        // an incomplete extraction never replaces LOAD. The folder
                                        // is chosen by the remote bundleName, not by the flag
                                        // name.
                                        String destFileTemp = destFile+"_"+System.currentTimeMillis()+FILE_MASK_TEMP;

                                        //清除原文件
                                        if (FileUtils2.delete(destFileTemp)){
                                            //解压文件
                                            if (FileUtils2.unzipFile(destDownLoadFile, destFileTemp)){
                                                //检查有无版本文件
                                                File configJsonFile = new File(destFileTemp, bundleName + File.separator + BEATLES_CONFIG_FILE);
                                                // The zip must hold <bundleName>/beatles.json at its
                                                // root, matching the layout getBundlePath reads.
                                                if (!configJsonFile.exists()){
                                                    System.out.println("wrong zip, no beatles.json in root folder!!!");
                                                    // The rejected temp folder is left on disk for
                                                    // init's _TEMP cleanup.
                                                    continue;
                                                }

                                                //清除原文件
                                                if (FileUtils2.delete(destFile) && FileUtils2.renameFile(destFileTemp, destFile)){
                                                    //rename成功
                                                    System.out.println("unzip & rename ok, destFile==="+destFile);
                                                    //7.上报更新情况
                                                    TraceUtil.traceBundleUpdate(bundleName, originVersionName, versionName);
                                                }
                                            }else{
                                                //8.上报解压失败
                                                TraceUtil.traceUnzipFailed(bundleName, originVersionName, versionName);
                                            }
                                        }
                                    }else{
                                        System.out.println("but two md5 not equals!!!");
                                        System.out.println("computeMd5==="+computeMd5+", bundleMd5="+bundleMd5);
                                        // A file with a wrong MD5 is never unzipped; it stays in
                                        // the download folder until init clears it.
                                        TraceUtil.traceIllegalError(versionName, bundleName);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 1000);
    }

    /**
     * Must run before bundles are used. The _BAK recovery below happens on the caller's thread.
     * After that, cleanup, the debug asset check and then either LOAD promotion or full asset
     * re-extraction run on mExecutor.
     */
    public void init(final Application app){

        //防止apply进程出错，扫描后缀为_BAK的问题文件并恢复
        try {
            List<String> bundleH5NameSpaceList = new ArrayList<>();

            for (String nameSpace : Beatles.sConfig.getNameSpaceList()){
                bundleH5NameSpaceList.add(DIR_BUNDLE_H5 + File.separator + nameSpace);
            }

            // Collects the bundle folders under every configured namespace folder; the next
            // listing looks inside these.
            List<String> originBundleDirList = FileUtils2.listFiles(new FileUtils2.FileFilter2<String>() {
                @Override
                public boolean accept(String result) {
                    return true;
                }
            }, bundleH5NameSpaceList.toArray(new String[0]));

            // Keeps only entries ending in _BAK, which are created only by the swaps in init and
            // unzipAgain and removed when a swap completes.
            List<String> bakFileList = FileUtils2.listFiles(new FileUtils2.FileFilter2<String>() {
                @Override
                public boolean accept(String result) {
                    return result.endsWith(FILE_MASK_BAK);
                }
            }, originBundleDirList.toArray(new String[0]));
            for (String bakFile : bakFileList){
                // Turning CURRENT_BAK back into CURRENT undoes a swap that stopped between its
                // renames; the rename is attempted only when deleting the present target reports
                // success.
                String destFile = bakFile.replace(FILE_MASK_BAK, "");
                if (FileUtils2.delete(destFile)){
                    FileUtils2.renameFile(bakFile, destFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //init runnable
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //获取原安全文件夹列表
                    List<String> bundleH5NameSpaceList = new ArrayList<>();
                    List<String> downloadH5NameSpaceList = new ArrayList<>();

                    for (String nameSpace : Beatles.sConfig.getNameSpaceList()){
                        bundleH5NameSpaceList.add(DIR_BUNDLE_H5 + File.separator + nameSpace);
                        downloadH5NameSpaceList.add(DIR_DOWNLOAD + File.separator + nameSpace);
                    }

                    List<String> originBundleDirList = FileUtils2.listFiles(new FileUtils2.FileFilter2<String>() {
                        @Override
                        public boolean accept(String result) {
                            return true;
                        }
                    }, bundleH5NameSpaceList.toArray(new String[0]));

                    //清理旧的、需要删除的文件
                    List<String> uselessFileList = FileUtils2.listFiles(new FileUtils2.FileFilter2<String>() {
                        @Override
                        public boolean accept(String result) {
                            //删除_TEMP结尾的temp文件
                            return result.endsWith(FILE_MASK_TEMP);
                        }
                    }, originBundleDirList.toArray(new String[0]));

                    // Every entry under each namespace's download folder is removed, including
                    // zips left by finished or failed updates.
                    List<String> downloadFileList = FileUtils2.listFiles(new FileUtils2.FileFilter2<String>() {
                        @Override
                        public boolean accept(String result) {
                            //清空下载内容
                            return true;
                        }
                    }, downloadH5NameSpaceList.toArray(new String[0]));

                    // The _TEMP entries are extraction targets that never reached their final
                    // rename.
                    for (String file : uselessFileList){
                        FileUtils2.delete(file);
                    }

                    for (String file : downloadFileList){
                        FileUtils2.delete(file);
                    }

                    //debug模式尝试读取assets目录下打包的zip
                    debugCheckAssetZip();

                    //检测versionCode是否被修改(没修改)
                    int originVersionCode = AmmoxTechService.getStorageService().getInt(STORAGE_MARK_VERSION_CODE, -1);

                    // Must follow debugCheckAssetZip, which may reset the stored mark. A match
                    // means the built-in zips were already extracted for this app build, so only
                    // staged LOAD folders are promoted; otherwise CURRENT is rebuilt from assets.
                    if (SystemUtil.getVersionCode(app) == originVersionCode){
                        //apply
                        List<String> apolloFileList = FileUtils2.listFiles(new FileUtils2.FileFilter2<String>() {
                            @Override
                            public boolean accept(String result) {
                                return result.endsWith(FILE_LOAD);
                            }
                        }, originBundleDirList.toArray(new String[0]));

                        // Runs once per staged bundle; a bundle without a LOAD folder keeps its
                        // CURRENT as is.
                        for (String apolloFile : apolloFileList){
                            System.out.println("apply apolloFile==="+apolloFile);
                            // For example bundle/ride/home/LOAD becomes bundle/ride/home/CURRENT,
                            // and the old CURRENT is parked as CURRENT_BAK while the swap runs.
                            String destFile = apolloFile.replace(FILE_LOAD, FILE_CURRENT);
                            String destBakFile = destFile+FILE_MASK_BAK;
                            // The backup is deleted only when both renames report success. If the
                            // first rename fails, the second is not attempted and LOAD stays for a
                            // later init. A stop after the first rename leaves CURRENT_BAK for the
                            // recovery at the top of init.
                            if (FileUtils2.renameFile(destFile, destBakFile) && FileUtils2.renameFile(apolloFile, destFile)){
                                System.out.println("apply & rename LOAD to CURRENT done...");
                                FileUtils2.delete(destBakFile);
                            }
                        }
                    }else{
                        //清除所有LOAD遗留
                        List<String> apolloFileList = FileUtils2.listFiles(new FileUtils2.FileFilter2<String>() {
                            @Override
                            public boolean accept(String result) {
                                return result.endsWith(FILE_LOAD);
                            }
                        }, originBundleDirList.toArray(new String[0]));

                        for (String file : apolloFileList){
                            // Staged LOAD folders are discarded because the stored mark no longer
                            // matches this build. A failed delete stops the whole task before the
                            // mark is written, so the next init tries again.
                            if (!FileUtils2.delete(file)){
                                return;
                            }
                        }

                        //未完成解压的包数量
                        int count = 0;
                        //1.复制内置默认zip至内部下载目录
                        for (String nameSpace : Beatles.sConfig.getNameSpaceList()){
                            // Built-in zips sit at assets/beatles/<nameSpace>/<bundleName>.zip;
                            // each is first copied into the download folder and unzipped from
                            // there.
                            String assetNameSpace = ASSETS_BEATLES_PATH + File.separator + nameSpace;
                            List<String> beatlesZipList = FileUtils2.listAssetFiles(assetNameSpace, new FileUtils2.FileFilter2<String>() {
                                @Override
                                public boolean accept(String result) {
                                    //.zip文件
                                    return result.endsWith(".zip");
                                }
                            });
                            //2.解压zip至临时目录后重命名为CURRENT
                            for (String beatlesZip : beatlesZipList){
                                // count goes up for every zip and down only when its extraction
                                // and swap succeed, so it ends as the number of bundles not
                                // extracted. For example, three zips with one failed unzip leave
                                // count at 1.
                                count ++;
                                // home.zip gives bundle name home, which names both the bundle
                                // folder and the expected inner folder.
                                String bundleName = beatlesZip.replace(".zip", "");
                                String assetZipFile = assetNameSpace
                                        + File.separator + beatlesZip;
                                String destZipFile = DIR_DOWNLOAD
                                        + File.separator + nameSpace
                                        + File.separator + beatlesZip;
                                String destFile = DIR_BUNDLE_H5
                                        + File.separator + nameSpace
                                        + File.separator + bundleName
                                        + File.separator + FILE_CURRENT;

                                // This follows the same temp-then-swap scheme as the update path,
                                // but targets CURRENT directly. It unzips to
                                // CURRENT_<millis>_TEMP, parks the old CURRENT as CURRENT_BAK,
                                // renames the temp in, then drops the backup.
                                String destFileTemp = destFile+"_"+System.currentTimeMillis()+FILE_MASK_TEMP;
                                String destBakFile = destFile+FILE_MASK_BAK;
                                // If the copy or the temp delete fails, the zip is skipped but
                                // stays counted, so the mark is not stored.
                                if (FileUtils2.copyAssetToFile(assetZipFile, destZipFile) && FileUtils2.delete(destFileTemp)){
                                    //解压
                                    if (FileUtils2.unzipFile(destZipFile, destFileTemp)){

                                        //rename
                                        if (FileUtils2.renameFile(destFile, destBakFile) && FileUtils2.renameFile(destFileTemp, destFile)){
                                            //rename成功,清除备份文件
                                            FileUtils2.delete(destBakFile);
                                            //解压进度-1
                                            count --;

                                            //5.上报加载情况
                                            try {
                                                // The new config is read only for the trace; a null
                                                // config throws here and is caught without changing
                                                // count.
                                                BeatlesConfig beatlesConfig = requireBeatlesConfig(nameSpace, bundleName);
                                                String bundleName1 = beatlesConfig.bundleName;
                                                String versionName = beatlesConfig.versionName;
                                                TraceUtil.traceBundleLoad(bundleName1, versionName);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }else{
                                        //上报解压失败
                                        try {
                                            // A failed unzip is only reported; count still
                                            // includes this zip, so the next init repeats the
                                            // extraction.
                                            TraceUtil.traceUnzipFailed(bundleName+"#"+destZipFile);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                        //作为完成标记
                        if (count == 0){
                            // The mark is written only when every zip was extracted, so any
                            // failure makes the next init run this branch again.
                            AmmoxTechService.getStorageService().putInt(STORAGE_MARK_VERSION_CODE, SystemUtil.getVersionCode(app));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads beatles.json from the active CURRENT copy and parses it; callers treat a null result
     * as no usable local bundle.
     */
    public BeatlesConfig requireBeatlesConfig(String nameSpace, String bundleName) {
        String bundlePath = getBundlePath(nameSpace, bundleName);
        String beatlesConfigJSON = FileUtils2.readTextLines(bundlePath + File.separator + BEATLES_CONFIG_FILE);
        return JsonUtil.objectFromJson(beatlesConfigJSON, BeatlesConfig.class);
    }

    public String getBundlePath(String nameSpace, String bundleName){
        // Example: namespace ride and bundle home give
        // <files>/beatles/bundle/ride/home/CURRENT/home, the folder that holds beatles.json and
        // the pages.
        return DIR_BUNDLE_H5 + File.separator + nameSpace + File.separator + bundleName + File.separator + FILE_CURRENT + File.separator + bundleName;
    }

    /**
     * bundle文件路径文件夹
     * @param nameSpace nameSpace
     * @param bundleName bundleName
     */
    public String getBundleShadowBox(String nameSpace, String bundleName){
        // Returns the per-bundle folder that contains CURRENT, LOAD and their _TEMP and _BAK
        // siblings.
        return DIR_BUNDLE_H5 + File.separator + nameSpace + File.separator + bundleName;
    }

    /**
     * 出现解压缩失败，需要重新解压
     * @param nameSpace 命名空间
     * @param bundleName 离线包名
     */
    public void unzipAgain(String nameSpace, String bundleName){
        // Repeats init's asset re-extraction for a single bundle without touching the stored
        // version mark. requireLocalUrl calls it on mExecutor when the entry page is missing.
        String assetNameSpace = ASSETS_BEATLES_PATH + File.separator + nameSpace;
        String beatlesZip = bundleName + ".zip";
        String assetZipFile = assetNameSpace
                + File.separator + beatlesZip;
        String destZipFile = DIR_DOWNLOAD
                + File.separator + nameSpace
                + File.separator + beatlesZip;
        String destFile = DIR_BUNDLE_H5
                + File.separator + nameSpace
                + File.separator + bundleName
                + File.separator + FILE_CURRENT;

        String destFileTemp = destFile+"_"+System.currentTimeMillis()+FILE_MASK_TEMP;
        String destBakFile = destFile+FILE_MASK_BAK;
        // Nothing changes unless both the asset copy and the temp delete report success; the asset
        // is looked up as <bundleName>.zip in the namespace's asset folder.
        if (FileUtils2.copyAssetToFile(assetZipFile, destZipFile) && FileUtils2.delete(destFileTemp)){
            //解压
            if (FileUtils2.unzipFile(destZipFile, destFileTemp)){
                //rename
                if (FileUtils2.renameFile(destFile, destBakFile) && FileUtils2.renameFile(destFileTemp, destFile)){
                    //rename成功,清除备份文件
                    FileUtils2.delete(destBakFile);

                    //5.上报加载情况
                    try {
                        // Used only for the trace; a null config throws and is caught, and the
                        // swap above stays in place.
                        BeatlesConfig beatlesConfig = requireBeatlesConfig(nameSpace, bundleName);
                        TraceUtil.traceBundleLoad(beatlesConfig.bundleName, beatlesConfig.versionName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else{
                //上报解压失败
                try {
                    TraceUtil.traceUnzipFailed(bundleName+"#"+destZipFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * debug包检测asset目录文件是否有更新
     */
    private void debugCheckAssetZip(){
        // Has effect only in debug builds, where a rebuilt asset zip can replace CURRENT without a
        // change to the app version code.
        if (!Beatles.sConfig.isDebug()){
            return;
        }
        boolean needUnzipAgain = false;
        for (String nameSpace : Beatles.sConfig.getNameSpaceList()){
            String assetNameSpace = ASSETS_BEATLES_PATH + File.separator + nameSpace;
            List<String> beatlesZipList = FileUtils2.listAssetFiles(assetNameSpace, new FileUtils2.FileFilter2<String>() {
                @Override
                public boolean accept(String result) {
                    //.zip文件
                    return result.endsWith(".zip");
                }
            });
            //对比asset中zip的md5与上次记录的md5
            for (String beatlesZip : beatlesZipList){
                String assetZipFile = assetNameSpace
                        + File.separator + beatlesZip;
                // Fingerprints the asset zip so it can be compared with the MD5 stored under a key
                // built from its asset path.
                String computeMd5 = FileUtils2.assetMd5(assetZipFile);
                String assetZipFileKey = BEATLES_FILE_MD5_MARK_PREFIX + assetZipFile;
                String originMd5 = AmmoxTechService.getStorageService().getString(assetZipFileKey, "");
                // The new MD5 is saved at once, so the same asset change resets the mark only
                // once; a failed extraction is still retried because init then leaves the mark
                // unset.
                if (!TextUtils.equals(computeMd5, originMd5)){
                    AmmoxTechService.getStorageService().putString(assetZipFileKey, computeMd5);
                    needUnzipAgain = true;
                }
            }
        }

        // Android version codes are positive, so -1 never matches in init and the full asset
        // re-extraction branch runs.
        if (needUnzipAgain){
            //使安全包与内部安全包不同，进行一次重新加载
            AmmoxTechService.getStorageService().putInt(STORAGE_MARK_VERSION_CODE, -1);
        }
    }

    /**
     * 根据apollo获取真实名称
     * @param name name
     */
    private String getRealApolloName(String name){
        // Example in a debug build: home becomes home_Debug; other builds use the name unchanged.
        return Beatles.sConfig.isDebug()? name+ "_Debug" :name;
    }


    /**
     * Receives the page URL on the main thread; an empty string means no usable page was found.
     */
    public interface RequireCallback{
        void onCallback(String url);
    }
}
