/*
 * Defines one link: goToNext says whether to skip it, getValue supplies its value.
 */
package com.didi.didipay.linked;

public interface DemotionValueChain<T> {

    T getValue();

    boolean goToNext();
}
