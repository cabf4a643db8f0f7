/*
 * Forwards received values of type T unchanged to the wrapped IValueCallback, with no added logic.
 */
package com.didi.onehybrid.api.wrapper

class ValueCallbackWrapper<T>(private val delegate: IValueCallback<T>) : IValueCallback<T> {

    override fun getOriginEntity(): Any? {
        return delegate.getOriginEntity()
    }

    override fun onReceiveValue(value: T) {
        delegate.onReceiveValue(value)
    }
}
