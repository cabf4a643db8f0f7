package com.valrelin.hummer.util;

// SKELETON-PAY
public interface ActivityChecker {
}
