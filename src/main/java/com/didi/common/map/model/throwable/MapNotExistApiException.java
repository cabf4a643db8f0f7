package com.didi.common.map.model.throwable;

/**
 * Thrown by a vendor delegate for a map API that the vendor does not have. Unchecked, as the
 * map elements throw it from methods that declare nothing.
 */
public class MapNotExistApiException extends RuntimeException {

    public MapNotExistApiException() {
        super("map api does not exist");
    }

    public MapNotExistApiException(String message) {
        super(message);
    }
}
