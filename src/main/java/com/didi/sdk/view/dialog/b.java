package com.didi.sdk.view.dialog;

/**
 * The obfuscated twin of {@link DialogStyleManager}: {@code b()} is
 * {@link DialogStyleManager#getInstance()}.
 */
public final class b {

    private b() {
    }

    public static DialogStyleManager b() {
        return DialogStyleManager.getInstance();
    }
}
