package com.valrelin.bridge.hummer.apollo.utils;

// SKELETON-PAY
public class ZipUtils {
}
