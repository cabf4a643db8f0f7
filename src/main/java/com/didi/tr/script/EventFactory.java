/*
 * Declares no members, and its private constructor prevents any instance.
 */
package com.didi.tr.script;

public class EventFactory {
    private EventFactory() {

    }
}
