package com.didichuxing.foundation.gson;

/**
 * {@link GsonSerializer} under the name that {@code @Serialization} of some services gives: the
 * body parameters as JSON.
 */
public class GsonRequestBody<T> extends GsonSerializer<T> {
}
