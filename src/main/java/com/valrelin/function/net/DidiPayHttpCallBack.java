package com.valrelin.function.net;

// SKELETON-PAY
public interface DidiPayHttpCallBack {
}
