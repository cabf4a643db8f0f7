/*
 * Has no fields or methods; an instance carries no data.
 */
package com.didi.bike.ebike.data.lock;

public class LockEmptyInfo {
}
