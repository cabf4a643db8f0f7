// Replacement for the app frame's shared constants (its package came without files): holds the one
// listener that supplies them; null until one is set.
package com.didi.sdk.dependency;

public final class ConstantHolder {
    private static final ConstantHolder INSTANCE = new ConstantHolder();

    private volatile ConstantListener mListener;

    private ConstantHolder() {
    }

    public static ConstantHolder getInstance() {
        return INSTANCE;
    }

    public ConstantListener getConstantListener() {
        return mListener;
    }

    public void setConstantListener(ConstantListener listener) {
        mListener = listener;
    }
}
