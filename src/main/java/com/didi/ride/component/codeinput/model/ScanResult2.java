/*
 * Carries one scan outcome as a failed flag and an optional message; the one-argument constructor
 * leaves message null.
 */
package com.didi.ride.component.codeinput.model;

public class ScanResult2 {

    public CharSequence message;
    public boolean failed;

    public ScanResult2(CharSequence message, boolean failed) {
        this.message = message;
        this.failed = failed;
    }

    public ScanResult2(boolean failed) {
        this.failed = failed;
    }

}
