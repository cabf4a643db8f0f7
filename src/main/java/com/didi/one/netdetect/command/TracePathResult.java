/*
 * Holds the raw text passed to the constructor, without parsing it.
 */
package com.didi.one.netdetect.command;

public class TracePathResult {
    private String originValue;

    public TracePathResult(String ping) {
        this.originValue = ping;
    }
}
