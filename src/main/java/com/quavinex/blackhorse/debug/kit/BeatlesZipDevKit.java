/*
 * Adds a debug-panel entry labelled by R.string.bh_beatles_zip_develop, with the bh_roadbit icon
 * and category 0; a tap routes to BeatlesZipInfosFragment through DebugService.
 */
package com.quavinex.blackhorse.debug.kit;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didichuxing.doraemonkit.kit.IKit;
import com.quavinex.blackhorse.baseservice.debug.DebugService;
import com.quavinex.blackhorse.debug.BeatlesZipInfosFragment;
import com.quavinex.blackhorse.debug.R;

public class BeatlesZipDevKit implements IKit {

    @Override
    public int getCategory() {
        return 0;
    }

    @Override
    public int getName() {
        return R.string.bh_beatles_zip_develop;
    }

    @Override
    public int getIcon() {
        return R.drawable.bh_roadbit;
    }

    @Override
    public void onClick(Context context) {
        // DebugService is looked up fresh on every click rather than held in a field. showPage
        // receives a Class, not an instance.
        DebugService service = ServiceManager.getInstance().getService(
                context, DebugService.class);
        service.showPage(BeatlesZipInfosFragment.class);
    }

    /**
     * Nothing is prepared at app init; all behaviour happens on click.
     */
    @Override
    public void onAppInit(Context context) {

    }
}
