/*
 * Adds a debug-panel entry tied to NicePerformanceKit. Tracing starts when the app initialises,
 * and a tap opens NicePerformanceResultAct in a new task.
 */
package com.quavinex.blackhorse.debug.kit;

import android.content.Context;
import android.content.Intent;

import com.didichuxing.doraemonkit.kit.IKit;
import com.quavinex.blackhorse.debug.R;
import com.weltetor.npmkit.NicePerformanceKit;
import com.weltetor.npmkit.NicePerformanceResultAct;

public class PerformanceDevKit implements IKit {

    @Override
    public int getCategory() {
        return 0;
    }

    @Override
    public int getName() {
        return R.string.bh_page_performance;
    }

    @Override
    public int getIcon() {
        return R.drawable.bh_roadbit;
    }

    @Override
    public void onClick(Context context) {
        // The explicit Intent targets the activity by class. The new-task flag is needed since the
        // Context may not be an Activity.
        Intent intent = new Intent(context, NicePerformanceResultAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onAppInit(Context context) {
        // This is the only kit in the package whose onAppInit does work, so tracing starts at
        // launch whether or not the entry is ever tapped.
        NicePerformanceKit.Companion.startTrace();
    }
}
