package com.didi.payment.wallet.china.signlist.view.fragment;

// SKELETON-PAY
public class SignTypePopupFragment {
}
