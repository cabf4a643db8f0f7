/*
 * Hands a first-show bundle to ListenerHub once a posted task runs, then removes itself from the
 * parent's fragment manager.
 */
package com.quavinex.blackhorse.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.quavinex.blackhorse.biz.listener.ListenerHub;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;

/**
 * 登录用户的启动页：先盖住主容器，首帧画出后交给首页（与未登录时相同的 key_is_first_show 流程），
 * 然后把自己移除。
 */
public class LaunchFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.bh_launch_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting defers the hand-off to a later main-thread message instead of running it during
        // view creation.
        view.post(new Runnable() {
            @Override
            public void run() {
                // A page already removed before the task ran neither hands over nor removes itself
                // again.
                if (!isAdded()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_is_first_show", true);
                ListenerHub.getInstance().handleCreate(bundle);
                // Allowing state loss lets the removal commit even after the host saved its state.
                getParentFragmentManager().beginTransaction().remove(LaunchFragment.this).commitAllowingStateLoss();
            }
        });
    }
}
