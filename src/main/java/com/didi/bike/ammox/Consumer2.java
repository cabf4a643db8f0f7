/*
 * Callback that receives one value of type T and returns nothing.
 */
package com.didi.bike.ammox;

public interface Consumer2<T> {
    void accept(final T t);
}
