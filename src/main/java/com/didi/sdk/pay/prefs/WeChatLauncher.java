package com.didi.sdk.pay.prefs;

// SKELETON-PAY
public class WeChatLauncher {
}
