package com.quavinex.blackhorse.baseui;

/**
 * 空文件，占位
 */
public class Empty {
}
