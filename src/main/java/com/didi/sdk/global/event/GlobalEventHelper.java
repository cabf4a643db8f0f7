package com.didi.sdk.global.event;

// SKELETON-PAY
public class GlobalEventHelper {
}
