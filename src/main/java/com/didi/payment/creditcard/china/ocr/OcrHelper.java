package com.didi.payment.creditcard.china.ocr;

// SKELETON-PAY
public class OcrHelper {
}
