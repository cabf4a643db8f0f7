package com.didi.mfe.shield.constant;

/**
 * The national-standard (SM) crypto engines that the shield can run on.
 */
public enum ShieldEnum {
    TENCENT
}
