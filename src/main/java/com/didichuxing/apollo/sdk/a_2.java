package com.didichuxing.apollo.sdk;

/**
 * The obfuscated twin of {@link Apollo}: {@code a(name)} and {@code a(name, default)} are
 * {@link Apollo#getToggle}, {@code a()} {@link Apollo#refresh()}.
 */
public final class a_2 {

    private a_2() {
    }

    public static l a(String name) {
        return Apollo.getToggle(name);
    }

    public static l a(String name, boolean defaultAllow) {
        return Apollo.getToggle(name, defaultAllow);
    }

    public static void a() {
        Apollo.refresh();
    }
}
