/*
 * Adds a debug-panel entry that starts DevelopActivity in a new task when tapped. Like the other
 * direct-launch kits here, it bypasses DebugService.
 */
package com.quavinex.blackhorse.debug.kit;

import android.content.Context;
import android.content.Intent;

import com.didi.bike.cms.dev.DevelopActivity;
import com.didichuxing.doraemonkit.kit.IKit;
import com.quavinex.blackhorse.debug.R;

public class LegoDevKit implements IKit {

    @Override
    public int getCategory() {
        return 0;
    }

    @Override
    public int getName() {
        return R.string.bh_lego_develop;
    }

    @Override
    public int getIcon() {
        return R.drawable.bh_roadbit;
    }

    @Override
    public void onClick(Context context) {
        Intent intent = new Intent();
        // Calling setClass on an empty Intent has the same effect as the two-argument Intent
        // constructor.
        intent.setClass(context, DevelopActivity.class);
        // This flag is required because the Context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onAppInit(Context context) {

    }
}
