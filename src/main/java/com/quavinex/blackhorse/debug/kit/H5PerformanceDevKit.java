/*
 * Adds a debug-panel entry that launches NicePerformanceH5ResultAct directly with an explicit
 * Intent on tap, instead of going through DebugService; it does nothing at app start.
 */
package com.quavinex.blackhorse.debug.kit;

import android.content.Context;
import android.content.Intent;

import com.didichuxing.doraemonkit.kit.IKit;
import com.quavinex.blackhorse.debug.R;
import com.weltetor.npmkit.NicePerformanceH5ResultAct;

public class H5PerformanceDevKit implements IKit {

    @Override
    public int getCategory() {
        return 0;
    }

    @Override
    public int getName() {
        return R.string.bh_page_h5performance;
    }

    @Override
    public int getIcon() {
        return R.drawable.bh_roadbit;
    }

    @Override
    public void onClick(Context context) {
        Intent intent = new Intent(context, NicePerformanceH5ResultAct.class);
        // The Context given to onClick need not be an Activity, and Android throws when a
        // non-Activity context starts an activity without FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onAppInit(Context context) {}
}
