package com.didi.universal.pay.onecar.view.act;

// SKELETON-PAY
public class UniversalDispatchActivity {
}
