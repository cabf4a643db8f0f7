package com.valrelin.function.logger;

// SKELETON-PAY
public class PayLogUtil {
}
