package com.didi.pay.router;

// SKELETON-PAY
public class AppManager {
}
