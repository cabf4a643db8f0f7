/*
 * Holds chain actions in a singly linked list and resolves a value by walking it from head. The
 * first link whose goToNext returns false supplies the value; if none does, defaultValue is
 * returned.
 */
package com.didi.didipay.linked;

public class DemotionValueWork<T> {

    private DemotionValueChainAction<T> head, tail;
    private T defaultValue;

    public DemotionValueWork(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void addChain(DemotionValueChainAction<T> c) {
        // The first action added becomes both head and tail.
        if (head == null || tail == null) {
            head = c;
            tail = c;
            return;
        }
        tail.next = c;
        tail = tail.next;
    }

    public T getValue() {
        if (head != null) {
            return getValue(head);
        }
        return defaultValue;
    }


    private T getValue(DemotionValueChainAction<T> chains) {
        if (null == chains) {
            return defaultValue;
        }

        // An exception from goToNext or getValue moves on to the next link. For example, with A
        // (true), B (throws), C (false), the result is C's value.
        while (null != chains) {
            try {
                if (!chains.goToNext()) {
                    return chains.getValue();
                }
                chains = chains.next;
            } catch (Exception e) {
                e.printStackTrace();
                chains = chains.next;
            }
        }
        return defaultValue;
    }
}
