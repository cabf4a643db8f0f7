package com.didi.common.map.model.throwable;

/**
 * A {@link MapNotExistApiException} that the caller cannot recover from.
 */
public class MapRuntimeException extends RuntimeException {

    public MapRuntimeException(MapNotExistApiException cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
