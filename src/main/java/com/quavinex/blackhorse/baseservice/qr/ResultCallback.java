/*
 * Single-method listener that receives the scanned content as a String.
 */
package com.quavinex.blackhorse.baseservice.qr;

/**
 * DESC: 扫码的结果
 */
public interface ResultCallback {

    void onResult(String content);
}
