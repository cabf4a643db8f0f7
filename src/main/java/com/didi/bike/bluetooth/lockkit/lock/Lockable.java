/*
 * Declares no members; BaseLock implements it, so its subclasses do too.
 */
package com.didi.bike.bluetooth.lockkit.lock;

public interface Lockable {

}
