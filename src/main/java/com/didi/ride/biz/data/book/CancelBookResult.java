/*
 * Reply type for cancelling a booking. It has no fields, so only success or failure carries
 * information.
 */
package com.didi.ride.biz.data.book;

public class CancelBookResult {
}
