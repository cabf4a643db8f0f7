package com.didi.payment.base.launcher;

// SKELETON-PAY
public class H5Launcher {
}
