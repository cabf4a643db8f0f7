package com.didi.sdk.payment.widget;

// SKELETON-PAY
public class AvatarTransform {
}
