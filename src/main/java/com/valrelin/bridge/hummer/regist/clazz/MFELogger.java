package com.valrelin.bridge.hummer.regist.clazz;

// SKELETON-PAY
public class MFELogger {
}
