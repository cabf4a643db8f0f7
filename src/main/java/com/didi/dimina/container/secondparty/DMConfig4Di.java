package com.didi.dimina.container.secondparty;

import android.content.Context;

import com.didi.dimina.container.DMConfig;

/**
 * {@link DMConfig} of a mini program that a second-party host launches.
 */
public class DMConfig4Di extends DMConfig {

    public DMConfig4Di(Context context) {
        super(context);
    }
}
