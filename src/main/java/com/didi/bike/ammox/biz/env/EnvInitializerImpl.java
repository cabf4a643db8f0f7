package com.didi.bike.ammox.biz.env;

/**
 * The registered EnvInitializer; the hooks of AmmoxService are all it needs so far.
 */
public class EnvInitializerImpl implements EnvInitializer {
}
