package com.didi.sdk.home.model;

/**
 * A sub-business listed under a {@link BusinessInfo}.
 */
public class SecondBusinessInfo {
}
