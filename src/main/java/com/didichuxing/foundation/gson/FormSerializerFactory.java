package com.didichuxing.foundation.gson;

/**
 * {@link GsonFormSerializer} under the name that {@code @Serialization} of some services gives:
 * writes the body parameters as a form, values that are not text or numbers as JSON.
 */
public class FormSerializerFactory extends GsonFormSerializer {
}
