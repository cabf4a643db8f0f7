package com.didi.sdk.pay.view;

// SKELETON-PAY
public class NoticeItemView {
}
