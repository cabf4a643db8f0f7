/*
 * A Fragment that logs each lifecycle callback with its class's canonical name and turns
 * visibility hints into onShow2 and onHide2 hooks that subclasses can override. Hints that arrive
 * before onCreate set created are passed only to super, and visible stays false. A true hint calls
 * onShow2 every time it arrives, while onHide2 runs only on a change from visible to hidden.
 */
package com.didi.sdk.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.sdk.module.TaggedLogger;

public class NimbleEntranceFragment extends Fragment {

    private static TaggedLogger LOG = TaggedLogger.createWithTag("NimbleEntranceFragment");
    private boolean           visible;
    private boolean           created;

    public NimbleEntranceFragment() {
        visible = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LOG.info("onCreate()\t%s" + getClass().getCanonicalName());
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Override
    public void onStart() {
        LOG.info("onStart()\t%s" + getClass().getCanonicalName());
        super.onStart();
    }

    @Override
    public void onResume() {
        LOG.info("onResume()\t%s" + getClass().getCanonicalName());
        super.onResume();
    }

    @Override
    public void onPause() {
        LOG.info("onPause()\t%s" + getClass().getCanonicalName());
        super.onPause();
    }

    @Override
    public void onStop() {
        LOG.info("onStop()\t%s" + getClass().getCanonicalName());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LOG.info("onDestroy()\t%s" + getClass().getCanonicalName());
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreate the hint still reaches super, but the visible flag is left alone and
        // neither hook fires.
        if (!created) {
            return;
        }
        boolean old = visible;
        if (isVisibleToUser) {
            visible = true;
            // There is no check of the old value here, so two true hints in a row call onShow2
            // twice.
            onShow2();
        } else {
            visible = false;
            // A false hint on a fragment that was already hidden does nothing, so onHide2 runs
            // once for each show-then-hide.
            if (old) {
                onHide2();
            }
        }
    }

    protected void onShow2() {
        LOG.info("onShow()\t%s" + getClass().getCanonicalName());
    }

    protected void onHide2() {
        LOG.info("onHide()\t%s" + getClass().getCanonicalName());
    }

}
