/*
 * Empty marker interface at the root of the event types.
 */
package com.didi.c.event;

public interface Notifier {
}
