package com.garmetro.finance.dcep.util;

// SKELETON-PAY
public class AppLogger {
}
