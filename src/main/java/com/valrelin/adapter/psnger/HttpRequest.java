package com.valrelin.adapter.psnger;

// SKELETON-PAY
public class HttpRequest {
}
