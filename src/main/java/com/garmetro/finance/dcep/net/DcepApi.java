package com.garmetro.finance.dcep.net;

// SKELETON-PAY
public class DcepApi {
}
