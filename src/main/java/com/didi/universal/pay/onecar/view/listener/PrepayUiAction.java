package com.didi.universal.pay.onecar.view.listener;

// SKELETON-PAY
public class PrepayUiAction {
}
