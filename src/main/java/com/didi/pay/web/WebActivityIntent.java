package com.didi.pay.web;

// SKELETON-PAY
public class WebActivityIntent {
}
