// Replacement for the SDK's string reader (its package came without files): the foundation's
// StringDeserializer under this name.
package com.didi.sdk.io;

public class StringDeserializer extends com.didichuxing.foundation.io.StringDeserializer implements Deserializer<String> {
}
