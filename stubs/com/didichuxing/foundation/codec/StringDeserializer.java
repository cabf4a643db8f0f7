// Replacement for the foundation codec's string reader (its package came without files): the
// io package's StringDeserializer under this name.
package com.didichuxing.foundation.codec;

public class StringDeserializer extends com.didichuxing.foundation.io.StringDeserializer {
}
