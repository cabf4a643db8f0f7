/*
 * Handles one scheme route, given the Context, the Intent and the parsed Uri.
 */
package com.didi.sdk.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public interface ISchemeProcessor {

    /**
     * 处理 scheme 路由
     */
    void handle(Context context, Intent intent, Uri uri);
}
