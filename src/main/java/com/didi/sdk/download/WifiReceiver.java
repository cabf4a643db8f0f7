/*
 * Broadcast receiver whose onReceive ignores the context and intent it is given.
 */
package com.didi.sdk.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WifiReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


    }
}
