package com.didi.mfe.shield.utils;

// SKELETON-PAY
public class Base64 {
}
