package com.garmetro.finance.dcep.net.request;

// SKELETON-PAY
public class DcepBizContent {
}
