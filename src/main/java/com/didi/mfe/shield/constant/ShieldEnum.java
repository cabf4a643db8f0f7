package com.didi.mfe.shield.constant;

// SKELETON-PAY
public enum ShieldEnum {
}
