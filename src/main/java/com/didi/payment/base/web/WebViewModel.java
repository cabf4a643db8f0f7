package com.didi.payment.base.web;

// SKELETON-PAY
public class WebViewModel {
}
