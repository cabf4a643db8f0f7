/*
 * Marker interface; every Receiver is also a Notifier.
 */
package com.didi.c.event;

public interface Receiver extends Notifier {
}
