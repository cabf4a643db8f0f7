package com.garmetro.finance.dcep.net.response;

// SKELETON-PAY
public class DcepPrepayResponse {
}
