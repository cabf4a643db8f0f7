package com.garmetro.finance.dcep.fragment;

// SKELETON-PAY
public class PayFragment {
}
