package com.garmetro.finance.dcep.view;

// SKELETON-PAY
public interface PayInfoView {
}
