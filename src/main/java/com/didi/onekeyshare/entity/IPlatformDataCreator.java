/*
 * Factory interface whose single method builds a PlatformData object on demand.
 */
package com.didi.onekeyshare.entity;

public interface IPlatformDataCreator {

    PlatformData createPlatformData();
}
