/*
 * Empty class with no fields or methods; it holds no data.
 */
package com.didi.bike.ebike.data.unlock;

public class UnlockReport {
}
