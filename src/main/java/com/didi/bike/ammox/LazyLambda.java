/*
 * Produces a value of type T whenever value() is called.
 */
package com.didi.bike.ammox;

public interface LazyLambda<T> {

    T value();
}
