/*
 * Base for runnable tasks that can be chained into a singly linked list.
 */
package com.didi.hawaii.mapsdkv2.task;

public abstract class AbstractTask implements Runnable {
    /**
     * 链表的指针属性；
     */
    AbstractTask pending;
}
