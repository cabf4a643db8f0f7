package com.didi.dimina.container.mina;

import androidx.fragment.app.FragmentActivity;

import com.didi.dimina.container.DMConfig;
import com.didi.dimina.container.DMMina;

/**
 * Makes a mini program for a host page; it goes into the pool, where a kept-alive one is found
 * again by its app id.
 */
public class DMMinaFactory {

    private DMMinaFactory() {
    }

    public static DMMina create(FragmentActivity activity, DMConfig config) {
        return DMMinaPool.createMina(activity, config);
    }
}
