// Replacement for the SDK's io codecs (its package came without files): a value from the bytes of
// a response body; the foundation's Deserializer under this name.
package com.didi.sdk.io;

public interface Deserializer<T> extends com.didichuxing.foundation.io.Deserializer<T> {
}
