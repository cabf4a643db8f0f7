/*
 * Adds the package-private next link that DemotionValueWork uses to join actions in order.
 */
package com.didi.didipay.linked;

public abstract class DemotionValueChainAction<T> implements DemotionValueChain<T> {

    DemotionValueChainAction<T> next;

}
