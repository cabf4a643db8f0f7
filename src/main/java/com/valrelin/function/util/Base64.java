package com.valrelin.function.util;

// SKELETON-PAY
public class Base64 {
}
