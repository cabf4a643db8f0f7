package com.didi.sdk.global.enterprise.model.bean;

// SKELETON-PAY
public class CompanyListBean {
}
