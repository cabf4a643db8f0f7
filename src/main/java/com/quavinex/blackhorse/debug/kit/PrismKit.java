/*
 * Adds a debug-panel entry in category 1, unlike the 0 that every other kit here returns. A tap
 * calls Prism.init rather than opening a page.
 */
package com.quavinex.blackhorse.debug.kit;

import android.app.Application;
import android.content.Context;

import com.didichuxing.doraemonkit.kit.IKit;
import com.quavinex.blackhorse.debug.R;
import com.garvilix.prism.tool.Prism;

public class PrismKit implements IKit {

    @Override
    public int getCategory() {
        return 1;
    }

    @Override
    public int getName() {
        return R.string.bh_prism_tools;
    }

    @Override
    public int getIcon() {
        return R.drawable.bh_roadbit;
    }

    @Override
    public void onClick(Context context) {
        // The Context given to onClick must be the Application itself, or this cast throws
        // ClassCastException.
        Prism.init((Application) context);
    }

    @Override
    public void onAppInit(Context context) {

    }
}
