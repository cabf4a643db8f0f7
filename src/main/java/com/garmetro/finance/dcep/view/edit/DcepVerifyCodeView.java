package com.garmetro.finance.dcep.view.edit;

// SKELETON-PAY
public class DcepVerifyCodeView {
}
