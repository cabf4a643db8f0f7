package com.didichuxing.apollo.sdk;

/**
 * The obfuscated twin of {@link Toggle}: {@code c()} is {@link Toggle#allow()}, {@code d()}
 * {@link Toggle#getExperiment()}, {@code b()} {@link Toggle#getName()}.
 */
public abstract class l {

    public abstract boolean c();

    public abstract j d();

    public abstract String b();
}
