package com.didichuxing.upgrade.sdk;

import com.didichuxing.upgrade.bean.UpdateResponse;

import java.io.File;

/**
 * What an upgrade check and its download tell: the answer, the download's start, progress,
 * success or failure, and the check (patch or MD5) of the downloaded file.
 */
public interface IUpgradeCallback {

    void onRequestSuccess(boolean forceRequest, UpdateResponse response);

    void onRequestFailed(int errorCode);

    void onDownloadStart();

    void onDownloadProgress(int progress);

    void onDownloadSuccess();

    void onDownloadFailed(int errorCode, String errorReason);

    void onPatchStart();

    void onPatchSuccess(File file);

    void onPatchFailed(int errorCode);
}
