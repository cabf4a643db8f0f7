package com.didi.payment.base.view.webview.fusion.model;

// SKELETON-PAY
public class FusionBridgeModule {
}
