/*
 * Abstract base for event receivers; it adds nothing to the Receiver interface.
 */
package com.didi.c.event;

public abstract class AbstractReceiver implements Receiver {
}
