/*
 * Holds two package-name string constants, PACKAGE_NAME_PSNGER and PACKAGE_NAME_DRIVER.
 */
package com.didi.pay.app;

/**
 * 本地常量
 */
public class Const {

    public static final String PACKAGE_NAME_PSNGER = "com.sdu.didi.psnger";
    public static final String PACKAGE_NAME_DRIVER = "com.sdu.didi.gsui";

}
