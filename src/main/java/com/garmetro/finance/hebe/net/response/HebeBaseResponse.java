package com.garmetro.finance.hebe.net.response;

// SKELETON-PAY
public class HebeBaseResponse {
}
