package com.didi.aoe.model;

import android.text.TextUtils;

import com.didi.aoe.annotation.Source;

import java.io.Serializable;

/**
 * One model as its model.config (JSON) describes it: where its files are (folder, file name),
 * its version and file checksum, whether it came with the app ("installed", files in the
 * assets when contained) or was downloaded ("updated"), and where newer versions are looked up.
 */
public class ModelOption implements Serializable {

    private String modelDir;

    private String modelName;

    private String version;

    private String sign;

    private String source = Source.INSTALLED;

    private String tag;

    private String versionCheckUrl;

    private boolean contained = true;

    private boolean localOnly;

    public String getModelDir() {
        return modelDir;
    }

    public String getModelName() {
        return modelName;
    }

    public String getVersion() {
        return version;
    }

    /** MD5 of the model file. */
    public String getSign() {
        return sign;
    }

    public String getSource() {
        return source;
    }

    public String getTag() {
        return tag;
    }

    public String getVersionCheckUrl() {
        return versionCheckUrl;
    }

    /** Whether the model's files ship with the app. */
    public boolean isContained() {
        return contained;
    }

    /** Whether the model is never upgraded by download. */
    public boolean isLocalOnly() {
        return localOnly;
    }

    /** A config names the model's folder, file and version. */
    public boolean valid() {
        return !TextUtils.isEmpty(modelDir) && !TextUtils.isEmpty(modelName) && !TextUtils.isEmpty(version);
    }

    @Override
    public String toString() {
        return "ModelOption{modelDir=" + modelDir + ", modelName=" + modelName + ", version=" + version
                + ", source=" + source + ", tag=" + tag + ", contained=" + contained + ", localOnly=" + localOnly + "}";
    }
}
