package com.didi.sdk.pay.sign.controller;

// SKELETON-PAY
public class SignStateHolder {
}
