package com.didi.dimina.container.secondparty;

import android.content.Context;

import com.didi.dimina.container.DMConfig;

/**
 * {@link DMConfig} of a mini program that a second-party host launches.
 */
public class SecondPartyConfig extends DMConfig {

    public SecondPartyConfig(Context context) {
        super(context);
    }
}
