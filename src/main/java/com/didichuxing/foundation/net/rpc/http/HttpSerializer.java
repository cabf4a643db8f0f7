package com.didichuxing.foundation.net.rpc.http;

/**
 * The HTTP services' default body writer under the name that their {@code @Serialization} gives:
 * the body parameters as an url-encoded form ({@link FormSerializer}).
 */
public class HttpSerializer extends FormUrlEncodedSerializerFactory {
}
