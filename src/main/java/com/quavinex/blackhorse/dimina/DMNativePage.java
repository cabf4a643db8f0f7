package com.quavinex.blackhorse.dimina;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.ride.util.AppUtil;
import com.didi.sdk.app.BusinessContext;
import com.quavinex.blackhorse.R;
import com.quavinex.blackhorse.ui.base.NavigationManager;

/**
 * A native page over the mini program: BlackHorseDMServiceImpl's showNativePage once the page
 * class is known, which the Dimina navigator's navigate(Class, Bundle) and the bridge modules use.
 */
public final class DMNativePage {

    private DMNativePage() {
    }

    /**
     * Adds the page to the container of the activity that hosts the mini program.
     */
    public static void show(FragmentActivity activity, Class<? extends Fragment> clazz, Bundle bundle) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        try {
            FragmentManager fm = activity.getSupportFragmentManager();
            BusinessContext bizContext = new BusinessContext();
            // The business context is built against the navigation bound to the container before
            // the fragment is added.
            bizContext.initContext(activity, NavigationManager.getInstance().getNavigation(fm, R.id.dm_container_id), null, null);
            Fragment fragment = clazz.newInstance();
            fragment.setArguments(bundle);
            // The simple class name is used as both the tag and the back stack name, and state
            // loss is tolerated so a commit after onSaveInstanceState does not throw.
            fm.beginTransaction().add(R.id.dm_container_id, fragment, clazz.getSimpleName())
                    .addToBackStack(clazz.getSimpleName())
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            if (AppUtil.isDebug()) {
                // Debug builds crash so faults surface early; release builds only log them.
                throw new RuntimeException(e);
            } else {
                e.printStackTrace();
            }
        }
    }
}
