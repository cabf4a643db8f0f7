package com.quavinex.blackhorse.debug.kit;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didichuxing.doraemonkit.kit.IKit;
import com.quavinex.blackhorse.baseservice.debug.DebugService;
import com.quavinex.blackhorse.debug.AdbLogFragment;
import com.quavinex.blackhorse.debug.R;

/**
 * Debug-panel entry that opens AdbLogFragment through DebugService, the same way the other
 * page-based entries do.
 */
public class AdbLogKit implements IKit {

    @Override
    public int getCategory() {
        return 0;
    }

    @Override
    public int getName() {
        return R.string.bh_adb_log;
    }

    @Override
    public int getIcon() {
        return R.drawable.bh_roadbit;
    }

    @Override
    public void onClick(Context context) {
        // Assumes ServiceManager returns a non-null DebugService; a null result would throw on the
        // next line.
        DebugService service = ServiceManager.getInstance().getService(
                context, DebugService.class);
        service.showPage(AdbLogFragment.class);
    }

    @Override
    public void onAppInit(Context context) {

    }
}
