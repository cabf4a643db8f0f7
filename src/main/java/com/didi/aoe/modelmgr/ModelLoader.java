/*
 * Picks the ModelOption that describes a model directory, choosing between the config bundled in
 * the app's assets and the newest verified download under the model root path, then asks
 * UpgradeHelper to look for a newer version. load drives the whole path: readInternalConfig, then
 * getRecentDownloadDir, hasDownloadConfig, readDownloadConfig and hasValidDownloadModel, and
 * finally checkUpgrade. The download checks are package-visible because UpgradeHelper reuses them
 * to validate a freshly unpacked model. One eager instance is shared through getInstance.
 */
package com.didi.aoe.modelmgr;

import android.content.Context;

import com.didi.aoe.core.AoeClient;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.utils.Experiments;
import com.didi.aoe.utils.FileUtil;
import com.didi.aoe.utils.JsonUtil;
import com.didi.aoe.utils.MD5Util;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.File;

public class ModelLoader {
    private ModelLoader() {
    }

    private static final String CONFIG_FILE_NAME = "model.config";
    private static final ModelLoader manager = new ModelLoader();

    private final Logger mLogger = LoggerFactory.getLogger("ModelLoader");

    public static ModelLoader getInstance() {
        return manager;
    }

    /** The newer client's name for {@link #load}. */
    public ModelOption loadModelOption(Context ctx, String modelDir, AoeClient.ReadyListener listener) {
        return load(ctx, modelDir, listener);
    }

    /**
     * A valid local-only asset config is returned at once, with no download lookup and no upgrade
     * check. Otherwise the newest download is used only when its config exists and a model file
     * matches its sign. The result may be null when neither the asset config nor a download
     * exists, and the upgrade check runs only for a non-null result unless the experiment switch
     * disables it.
     */
    public ModelOption load(Context ctx, String modelDir, AoeClient.ReadyListener listener) {
        ModelOption modelOption = null;
        ModelOption internalOption = readInternalConfig(ctx, modelDir);
        if (internalOption != null && internalOption.isLocalOnly() && internalOption.valid()) {
            return internalOption;
        }
        boolean hasInternalModel = internalOption != null && internalOption.isContained();
        boolean hasDownloadModel = false;

        ModelOption downloadOption = null;
        String recentDownloadDir = getRecentDownloadDir(ctx, modelDir);
        if (recentDownloadDir != null && hasDownloadConfig(ctx, recentDownloadDir)) { // this model downloaded
            downloadOption = readDownloadConfig(ctx, recentDownloadDir);
            if (downloadOption != null && hasValidDownloadModel(ctx, downloadOption, recentDownloadDir)) { // and it's valid
                hasDownloadModel = true;
            }
        }
        // With neither model present the asset config is still returned, possibly null or
        // describing a model not contained in the app, so the upgrade check below can fetch one.
        if ((!hasInternalModel && !hasDownloadModel)) { // no model
            modelOption = internalOption;
        } else if (!hasInternalModel && hasDownloadModel) { // only download model
            modelOption = downloadOption;
        } else if (hasInternalModel && !hasDownloadModel) { // only internal model
            modelOption = internalOption;
        } else if (hasInternalModel && hasDownloadModel) { // both internal and download model
            // Both flags being true implies both options are non-null. Example: internal 1.2
            // against download 1.10 compares 2 with 10 by length first, so the download wins;
            // equal versions keep the internal copy.
            if (isDownloadVersionHigher(internalOption.getVersion(), downloadOption.getVersion())) { // download is higher
                modelOption = downloadOption;
            } else {
                modelOption = internalOption;
            }
        }

        if (modelOption != null && !Experiments.checkUpgradeDisable()) {
            checkUpgrade(ctx, modelOption, listener);
        }
        return modelOption;
    }

    /**
     * Reads modelDir/model.config from the app assets and parses it as JSON; a missing or
     * unreadable asset is logged and yields null. An option with empty fields only draws a warning
     * and is still returned, which is why load checks valid() itself before its early return.
     */
    private ModelOption readInternalConfig(Context context, String modelDir) {
        ModelOption mOption = null;
        String config = null;
        try {
            config = FileUtil.readString(context.getAssets().open(modelDir + File.separator + CONFIG_FILE_NAME));
        } catch (Exception e) {
            mLogger.error("readInternalConfig failed:", e);
        }

        if (config != null) {
            mOption = JsonUtil.objectFromJson(config, ModelOption.class);
        }
        mLogger.debug("readInternalConfig: " + modelDir);
        if (mOption != null && !mOption.valid()) {
            mLogger.warn("Some field of this config is empty: " + mOption.toString());
        }
        return mOption;
    }

    /**
     * 获取该模型最新一次下载的模型
     *
     * @return null if not downloaded
     */
    private String getRecentDownloadDir(Context context, String modelDir) {
        String loadDirName = null;
        String rootPath = FileUtil.prepareRootPath(context);
        File dir = new File(rootPath);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    String fName = f.getName();
                    // The isDirectory check skips the modelDir_version.zip archive that
                    // UpgradeHelper writes into this same root.
                    if (f.isDirectory() && fName.startsWith(modelDir)) {
                        if (loadDirName == null) {
                            loadDirName = fName;
                        } else {
                            // Whole directory names are compared: for m_1.9 and m_1.10 the split
                            // parts are [m_1, 9] and [m_1, 10], and 10 is longer than 9, so m_1.10
                            // is kept.
                            if (UpgradeHelper.getInstance().compareVersion(loadDirName, fName) < 0) {
                                loadDirName = fName;
                            }
                        }
                    }
                }
            }
        }
        return loadDirName;
    }

    /**
     * Package-visible so UpgradeHelper.checkDownloadValid can apply the same test to a freshly
     * unpacked directory; it only checks that the config path exists.
     */
    boolean hasDownloadConfig(Context context, String loadModelDir) {
        String configPath = FileUtil.prepareConfigPath(context, loadModelDir);
        if (FileUtil.isExist(configPath)) {
            return true;
        }
        return false;
    }

    /**
     * Scans the files directory of loadModelDir for a regular file whose name starts with the
     * option's model name and whose MD5 equals the option's sign, returning true on the first
     * match. A missing directory, a null listing or a null checksum all count as no valid model.
     */
    boolean hasValidDownloadModel(Context context, ModelOption downloadModelOption, String loadModelDir) {
        String modelPath = FileUtil.prepareFilesDirPath(context, loadModelDir);
        File modelDir = new File(modelPath);
        if (modelDir.exists() && modelDir.isDirectory()) {
            File[] files = modelDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile() && f.getName().startsWith(downloadModelOption.getModelName())) {
                        String modelMd5 = MD5Util.md5sum(f.getAbsolutePath());
                        if (modelMd5 != null && modelMd5.equals(downloadModelOption.getSign())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns null when the config file is absent or reads as null; otherwise it returns the
     * parsed option without checking it.
     */
    public ModelOption readDownloadConfig(Context context, String modelDir) {
        String configPath = FileUtil.prepareConfigPath(context, modelDir);
        if (FileUtil.isExist(configPath)) {
            String config = FileUtil.readString(configPath);
            if (config != null) {
                return JsonUtil.objectFromJson(config, ModelOption.class);
            }
        }
        return null;
    }


    /**
     * True only when the download is strictly newer; equal versions, and the 0 that compareVersion
     * returns on error, keep the bundled model.
     */
    public boolean isDownloadVersionHigher(String internalVersion, String downloadVersion) {
        if (UpgradeHelper.getInstance().compareVersion(internalVersion, downloadVersion) < 0) {
            return true;
        }
        return false;
    }

    /**
     * The outcome is reported through listener rather than through a return value.
     */
    public void checkUpgrade(Context context, ModelOption modelOption, AoeClient.ReadyListener listener) {
        UpgradeHelper.getInstance().checkUpgrade(context, modelOption, listener);
    }
}
