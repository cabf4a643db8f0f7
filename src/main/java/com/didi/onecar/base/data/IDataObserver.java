/*
 * Abstract base for androidx lifecycle Observer implementations; it adds no members of its own.
 */
package com.didi.onecar.base.data;

import androidx.lifecycle.Observer;

public abstract class IDataObserver<T> implements Observer<T> {
}
