package com.garmetro.finance.dcep;

// SKELETON-PAY
public class DcepPayParams {
}
