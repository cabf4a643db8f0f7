package com.gardatec.utils;

// SKELETON-PAY
public class SMUtilsV2 {
}
