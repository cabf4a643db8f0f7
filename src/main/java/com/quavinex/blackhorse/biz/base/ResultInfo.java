/*
 * Plain holder that pairs an integer code with a message string.
 */
package com.quavinex.blackhorse.biz.base;

/**
 * DESC: 异常信息
 */
public class ResultInfo {
    public int code;
    public String message;
}
