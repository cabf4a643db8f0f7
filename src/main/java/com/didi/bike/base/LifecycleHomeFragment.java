/*
 * Fragment base that owns its own ViewModelStore and clears it in onDestroy. It logs creation and
 * destruction under a tag made from the runtime class name and the identity hash.
 */
package com.didi.bike.base;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.didi.onecar.base.AbsBizFragment;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.util.RideLog;

public abstract class LifecycleHomeFragment<T extends LifecyclePresenterGroup>
        extends AbsBizFragment implements ViewModelStoreOwner {

    private ViewModelStore viewModelStore = new ViewModelStore();
    private long attachTime;
    private boolean firstLaunch = true;
    /**
     * Built at construction, when getClass() already yields the concrete subclass. The identity
     * hash tells two instances of the same page apart.
     */
    private String tag = getClass().getName() + "@" + System.identityHashCode(this);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        RideLog.log("FragmentLifecycle", tag + "#onCreate()");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the store calls onCleared on each view model it holds once the fragment is
        // destroyed.
        viewModelStore.clear();
        RideLog.log("FragmentLifecycle", tag + "#onDestroy()");
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }
}
