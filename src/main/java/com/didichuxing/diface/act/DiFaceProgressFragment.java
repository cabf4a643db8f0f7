/*
 * Progress dialog whose spinner drawable is chosen from the current role once, when the fragment
 * is constructed.
 */
package com.didichuxing.diface.act;

import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didichuxing.diface.R;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.gauze.GauzeConfig;

public class DiFaceProgressFragment extends ProgressDialogFragment {

    public DiFaceProgressFragment() {
        // A role of 0 falls back to the default role of the face check's config.
        int role = GauzeConfig.getRole();
        int drawableId = loadingDrawableFor(role == 0 ? DiFaceFacade.getInstance().getDefaultRole() : role);
        // A result of 0 means the role has no drawable of its own, so the parent's default
        // indicator is kept.
        if (drawableId > 0) setIndeterminateDrawable(drawableId);
    }

    /**
     * Only roles 1 and 2 have drawables; every other role returns 0, and subclasses can override
     * this to map more roles.
     */
    protected int loadingDrawableFor(int role) {
        if (role == 1) return R.drawable.df_loading_hxz;
        if (role == 2) return R.drawable.df_loading_hxz_rider;
        return 0;
    }

}
