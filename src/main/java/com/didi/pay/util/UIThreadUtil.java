package com.didi.pay.util;

// SKELETON-PAY
public class UIThreadUtil {
}
