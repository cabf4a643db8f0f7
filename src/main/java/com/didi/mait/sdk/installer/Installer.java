/*
 * Moves a staged bundle directory into the install directory. For each module listed in the staged
 * config.json, apart from lazy-download ones, its zip is extracted to dstDir/moduleName/version
 * and marked with a .SUCCESS file. The config is copied and returned only if BundleUtil judges the
 * installed app complete; srcDir is deleted either way. Both methods are static synchronized on
 * Installer.class, so calls to them never overlap.
 */
package com.didi.mait.sdk.installer;

import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.FilesUtil;
import com.didi.mait.sdk.utils.LogUtil;

import java.io.File;
import java.io.IOException;

import net.lingala.zip4j.ZipFile;

/**
 * 小程序安装包的安装
 * 安装，是把解压后的新板本文件夹，替换到已有的版本文件夹里，这是一个很快的操作
 */
@SuppressWarnings("WeakerAccess")
public class Installer {
    private static final String TAG = "Installer";


    /**
     * 安装
     *
     * @param srcDir 缓存目录
     * @param dstDir 安装目录
     * @return 配置
     */
    synchronized static BundleConfig install(String srcDir, String dstDir) {
        LogUtil.i(TAG, "install, srcDir: " + srcDir + ", dstDir: " + dstDir);

        BundleConfig result = null;
        BundleConfig srcConfig = BundleUtil.getLocalBundleConfig(srcDir);
        if (srcConfig != null) {
            // Modules with lazy_download == 1 are not extracted; their zips are removed together
            // with srcDir below.
            for (BundleConfig.Module module : srcConfig.modules) {
                if (module.lazy_download == 1) {
                    // 不安装懒下载 module
                    continue;
                }

                String moduleZipPath = srcDir + "/" + module.moduleName + ".zip";
                // E.g. module "home" at version "1.0.2" with dstDir "/a" is extracted to
                // "/a/home/1.0.2". The boolean from installZip is ignored; failure shows up only
                // through the completeness check below.
                String moduleDstDir = dstDir + "/" + module.moduleName + "/" + module.version;
                installZip(moduleZipPath, moduleDstDir);
            }

            // config.json is copied last, so dstDir's config changes only after the modules it
            // names are in place; otherwise result stays null.
            if (BundleUtil.isAppIntegral(srcConfig, dstDir)) {
                String srcConfigPath = srcDir + "/config.json";
                String dstConfigPath = dstDir + "/config.json";
                FilesUtil.copyFile(srcConfigPath, dstConfigPath);

                result = srcConfig;

                LogUtil.i(TAG, "install, success!");
            }
        }

        // Runs on success and failure alike, so staged files are never reused by a later install.
        FilesUtil.deleteFile(srcDir);

        return result;
    }

    /**
     * 将文件解压到指定文件夹
     *
     * @param zipPath 压缩文件路径
     * @param dstDir  解压后的存档目录
     * @return 安装成功返回 true，失败返回 false
     */
    synchronized static boolean installZip(String zipPath, String dstDir) {
        File srcZipFile = new File(zipPath);
        // A missing zip returns false without touching dstDir.
        if (srcZipFile.exists()) {
            // 删除旧版本文件夹（不论什么情况，安装都是先把旧版本删除）
            FilesUtil.deleteFile(dstDir);

            // The old version folder is already gone here; if extraction throws, false is returned
            // before the finally below, so the zip is kept.
            try {
                // 解压缩文件
                ZipFile zipFile = new ZipFile(zipPath);
                zipFile.extractAll(dstDir);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            // 生成安装成功标记文件
            try {
                // The empty .SUCCESS file marks a finished extraction; the finally deletes the zip
                // whether or not creating the marker worked.
                File successFlagFile = new File(dstDir, ".SUCCESS");
                successFlagFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                // 删除源文件
                FilesUtil.deleteFile(zipPath);
            }

            return true;
        }
        return false;
    }
}
