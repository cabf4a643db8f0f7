package com.didi.bike.htw.data.cityconfig;

/**
 * The texts and education of one unlock stage, as the unlock panel takes them: the same JSON as
 * {@link HTWUnlockConfig}, under the name that the panel and {@link UnlockStateConfig} use.
 */
public class UnlockConfig extends HTWUnlockConfig {
}
