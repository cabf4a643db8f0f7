package com.didi.pay;

// SKELETON-PAY
public class HummerPayParam {
}
