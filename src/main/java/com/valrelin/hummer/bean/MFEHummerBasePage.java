package com.valrelin.hummer.bean;

// SKELETON-PAY
public class MFEHummerBasePage {
}
