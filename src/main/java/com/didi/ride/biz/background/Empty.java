/*
 * Declares a public class with no members of its own.
 */
package com.didi.ride.biz.background;

public class Empty {
}
