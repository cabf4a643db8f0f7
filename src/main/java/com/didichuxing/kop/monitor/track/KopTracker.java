package com.didichuxing.kop.monitor.track;

/**
 * The host's tracker of KOP requests, handed to the client through the request config. The code
 * in this tree only passes it on; it calls no member of it.
 */
public interface KopTracker {
}
