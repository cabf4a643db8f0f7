package com.didi.payment.paymethod.sign.fragment;

// SKELETON-PAY
public class SignHelperFragment {
}
