package com.didi.payment.base.router;

// SKELETON-PAY
public class ActivityLauncher {
}
