package com.valrelin.function;

// SKELETON-PAY
public class MFEHummerAppManger {
}
