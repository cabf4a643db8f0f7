/*
 * Integer vendor ids that BTControllerFactory.createController uses to pick an implementation.
 */
package com.quavinex.blackhorse.btcontroller.vendor;

public class Vendors {
    public static final int VENDOR_TBT = 0x01;
}
