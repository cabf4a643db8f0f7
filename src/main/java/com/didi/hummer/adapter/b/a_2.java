package com.didi.hummer.adapter.b;

import com.didi.hummer.adapter.imageloader.DrawableCallback;

/**
 * The obfuscated name under which some callers implement {@link DrawableCallback}.
 */
public interface a_2 extends DrawableCallback {
}
