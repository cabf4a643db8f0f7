package com.garmetro.finance.dcep.view.state;

// SKELETON-PAY
public class DcepStateView {
}
