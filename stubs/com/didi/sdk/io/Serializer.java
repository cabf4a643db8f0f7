// Replacement for the SDK's io codecs (its package came without files): a value to the bytes of a
// request body; the foundation's Serializer under this name.
package com.didi.sdk.io;

public interface Serializer<T> extends com.didichuxing.foundation.io.Serializer<T> {
}
