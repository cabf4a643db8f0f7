package com.didi.sdk.payment.newwallet.model;

// SKELETON-PAY
public class RpcInsuranceListModel {
}
