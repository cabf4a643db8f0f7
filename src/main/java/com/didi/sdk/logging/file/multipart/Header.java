/*
 * Holds one header of a multipart part. MultipartBody writes the name and value itself, and
 * toString gives the same "name: value" form for display.
 */
package com.didi.sdk.logging.file.multipart;

/**
 * One header line of a multipart part, "name: value".
 */
public class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
