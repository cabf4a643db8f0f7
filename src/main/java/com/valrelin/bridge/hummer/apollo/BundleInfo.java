package com.valrelin.bridge.hummer.apollo;

// SKELETON-PAY
public class BundleInfo {
}
