/*
 * Integer ABI codes: ARM is 1, ARM64 is 2, UNKNOWN is 3.
 */
package com.weltetor.web.bean;

public interface AbiType {
    int ARM  = 0b01 << 0;
    int ARM64 = 0b01 << 1;
    int UNKNOWN = 3;
}
