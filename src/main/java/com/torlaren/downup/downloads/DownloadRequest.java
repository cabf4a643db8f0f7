/*
 * Builds a download TransRequest whose mDestination starts at 1; setDestination switches it to 4
 * and stores the path in mHint for DownloadThread's save-file logic.
 */
package com.torlaren.downup.downloads;

import android.content.Context;

import com.torlaren.downup.trans.TransRequest;

public class DownloadRequest extends TransRequest {

    public DownloadRequest(Context context, String url) {
        super(context, url, 0);
        mDestination = 1;
    }

    public TransRequest setDestination(String destination) {
        mDestination = 4;
        mHint = destination;
        return this;
    }
}
