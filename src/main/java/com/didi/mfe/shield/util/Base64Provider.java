package com.didi.mfe.shield.util;

// SKELETON-PAY
public class Base64Provider {
}
