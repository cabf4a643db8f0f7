/*
 * Contract for a callback that reports an index and a count and accepts a typed value.
 */
package com.quavinex.blackhorse.baseservice.bridge;

public interface Indexed<T> {

    int getIndex();

    int getCount();

    void setValue(T value);

}
