package com.didi.common.map.model.throwable;

/**
 * Thrown by a vendor delegate for a map API that the vendor does not have.
 */
public class MapNotExistApiException extends Exception {

    public MapNotExistApiException() {
        super("map api does not exist");
    }

    public MapNotExistApiException(String message) {
        super(message);
    }
}
