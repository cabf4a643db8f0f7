package com.quavinex.blackhorse.baseui.widgets;

/**
 * 空文件，占位
 */
public class Empty {
}
