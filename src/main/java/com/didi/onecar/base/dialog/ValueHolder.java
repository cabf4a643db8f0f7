/*
 * Mutable single-value box; getValue returns whatever the constructor or setValue stored last,
 * null included.
 */
package com.didi.onecar.base.dialog;

class ValueHolder<T> {
    private T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return this.value;
    }
}
