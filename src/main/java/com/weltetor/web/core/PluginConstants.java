/*
 * Holds the file names and ABI directory names of the plugin web core package, plus retry and
 * timeout settings; timeoutMillis works out to 180000 ms, three minutes. The fields are mutable
 * statics.
 */
package com.weltetor.web.core;

/**
 * 描述: 常量类
 */
public class PluginConstants {

    public static String apkName = "DiPluginWebView.apk";
    public static String archiveName = "DiPluginWebView.7z";
    public static String webviewSoName = "libwebviewchromium.so";
    public static String crashpadSoName = "libcrashpad_handler_trampoline.so";

    public static String arm64Abi = "arm64-v8a";
    public static String armv7Abi = "armeabi-v7a";

    public static int maxRetries = 3;
    public static int timeoutMillis = 3 * 60 * 1000;
}
