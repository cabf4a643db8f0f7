package com.didi.universal.pay.onecar.manager;

// SKELETON-PAY
public class UniversalPayPsngerManagerFactory {
}
