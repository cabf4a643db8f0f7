/*
 * Carries one answer of the update request as public mutable fields, filled either through Builder
 * or by direct assignment. UpgradeRequester hands it to the callback only when errNum is 0, after
 * setting oldApk itself when a file for apkMD5 exists. The two-argument constructor fills only the
 * error number and message. Fields that are never set keep the Java defaults 0, false or null.
 */
package com.didichuxing.upgrade.bean;

import java.io.File;

/**
 * The upgrade server's answer (ResponseUtils reads it from the JSON): whether and how to update,
 * the dialog texts, the full APK and the patch with their sizes and MD5s, the task. oldApk is an
 * APK with the same MD5 that was already downloaded.
 */
public class UpdateResponse {

    /**
     * 0 means success; UpgradeRequester passes any other value on as the failure code.
     */
    public int errNum;
    public String errMsg;
    public String updateDesc;
    public String ignoreBtn;
    public String updateTitle;
    public String updateBtn;
    public boolean isForce;
    public boolean needUpdate;
    public String apkMD5;
    public long apkSize;
    public String patchMd5;
    public long patchSize;
    public String patchUrl;
    public int taskId;
    public int updateType;
    public String apkUrl;
    public String version;
    public int versionCode;
    public int versionId;
    /**
     * Builder has no setter for it; UpgradeRequester sets it, and it stays null when no earlier
     * download matches apkMD5.
     */
    public File oldApk;

    public UpdateResponse() {
    }

    public UpdateResponse(int errNum, String errMsg) {
        this.errNum = errNum;
        this.errMsg = errMsg;
    }

    /**
     * Leaves out the dialog texts, MD5s, sizes and oldApk, so a log line shows the decision, the
     * version and the urls.
     */
    @Override
    public String toString() {
        return "UpdateResponse{errNum=" + errNum + ", needUpdate=" + needUpdate + ", isForce=" + isForce
                + ", version=" + version + ", versionCode=" + versionCode + ", updateType=" + updateType
                + ", taskId=" + taskId + ", versionId=" + versionId + ", apkUrl=" + apkUrl
                + ", patchUrl=" + patchUrl + "}";
    }

    public static class Builder {
        /**
         * Every setter writes straight into this one instance, so further setter calls change a
         * response that has already been handed out.
         */
        private final UpdateResponse response = new UpdateResponse();

        public Builder errNum(int errNum) {
            response.errNum = errNum;
            return this;
        }

        public Builder errMsg(String errMsg) {
            response.errMsg = errMsg;
            return this;
        }

        public Builder updateDesc(String updateDesc) {
            response.updateDesc = updateDesc;
            return this;
        }

        public Builder ignoreBtn(String ignoreBtn) {
            response.ignoreBtn = ignoreBtn;
            return this;
        }

        public Builder updateTitle(String updateTitle) {
            response.updateTitle = updateTitle;
            return this;
        }

        public Builder updateBtn(String updateBtn) {
            response.updateBtn = updateBtn;
            return this;
        }

        public Builder isForce(boolean isForce) {
            response.isForce = isForce;
            return this;
        }

        public Builder needUpdate(boolean needUpdate) {
            response.needUpdate = needUpdate;
            return this;
        }

        public Builder apkMD5(String apkMD5) {
            response.apkMD5 = apkMD5;
            return this;
        }

        public Builder apkSize(long apkSize) {
            response.apkSize = apkSize;
            return this;
        }

        public Builder patchMd5(String patchMd5) {
            response.patchMd5 = patchMd5;
            return this;
        }

        public Builder patchSize(long patchSize) {
            response.patchSize = patchSize;
            return this;
        }

        public Builder patchUrl(String patchUrl) {
            response.patchUrl = patchUrl;
            return this;
        }

        public Builder taskId(int taskId) {
            response.taskId = taskId;
            return this;
        }

        public Builder updateType(int updateType) {
            response.updateType = updateType;
            return this;
        }

        public Builder apkUrl(String apkUrl) {
            response.apkUrl = apkUrl;
            return this;
        }

        public Builder version(String version) {
            response.version = version;
            return this;
        }

        public Builder versionCode(int versionCode) {
            response.versionCode = versionCode;
            return this;
        }

        public Builder versionId(int versionId) {
            response.versionId = versionId;
            return this;
        }

        /**
         * Returns the same instance on every call, not a copy; a Builder reused for a second
         * response would overwrite the first.
         */
        public UpdateResponse builder() {
            return response;
        }
    }
}
