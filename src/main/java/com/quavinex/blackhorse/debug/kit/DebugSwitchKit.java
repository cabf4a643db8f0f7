/*
 * Adds a debug-panel entry that shows DebugSwitchFragment through DebugService when tapped. Its
 * label comes from R.string.bh_assist_report, and it uses the shared icon and category 0.
 */
package com.quavinex.blackhorse.debug.kit;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didichuxing.doraemonkit.kit.IKit;
import com.quavinex.blackhorse.baseservice.debug.DebugService;
import com.quavinex.blackhorse.debug.DebugSwitchFragment;
import com.quavinex.blackhorse.debug.R;

public class DebugSwitchKit implements IKit {

    @Override
    public int getCategory() {
        return 0;
    }

    @Override
    public int getName() {
        return R.string.bh_assist_report;
    }

    @Override
    public int getIcon() {
        return R.drawable.bh_roadbit;
    }

    @Override
    public void onClick(Context context) {
        // The lookup uses the Context passed to onClick, and the page is requested by class. This
        // kit holds no reference to the service between taps.
        DebugService service = ServiceManager.getInstance().getService(context, DebugService.class);
        service.showPage(DebugSwitchFragment.class);
    }

    /**
     * Empty: the entry has no launch-time work.
     */
    @Override
    public void onAppInit(Context context) {

    }
}
