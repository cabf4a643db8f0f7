package com.didichuxing.foundation.io;

/**
 * Base of the serializers; the RPC layer builds them through their no-argument constructor.
 */
public abstract class AbstractSerializer<T> implements Serializer<T> {
}
