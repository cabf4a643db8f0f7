package com.garmetro.finance.hebe.net;

// SKELETON-PAY
public interface ContractCallback {
}
