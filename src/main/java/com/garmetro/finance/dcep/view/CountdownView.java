package com.garmetro.finance.dcep.view;

// SKELETON-PAY
public class CountdownView {
}
