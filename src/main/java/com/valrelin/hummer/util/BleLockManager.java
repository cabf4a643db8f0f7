package com.valrelin.hummer.util;

// SKELETON-PAY
public class BleLockManager {
}
