/*
 * Callback receiving the local file path of a successfully downloaded image.
 */
package com.didi.onekeyshare.callback.intercept;

public interface IDownloadCallback {

    void downloadSuccess(String imagePath);

}
