package com.garmetro.finance.hebe.net;

// SKELETON-PAY
public class ContractService {
}
