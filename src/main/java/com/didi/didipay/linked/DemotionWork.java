/*
 * Keeps actions in a singly linked list and walks it in insertion order. Each action is asked
 * canHandle(), and the first to return false runs handle() and stops the walk.
 */
package com.didi.didipay.linked;

import java.io.Serializable;

/**
 * 降级的工作
 */
public class DemotionWork implements Serializable {
    private DemotionChainAction head;
    private DemotionChainAction tail;

    public void addAction(DemotionChainAction action) {
        // An empty list makes the action both head and tail. Later actions are appended at the
        // tail.
        if (null == head || null == tail) {
            head = action;
            tail = action;
        } else {
            tail.next = action;
            tail = tail.next;
        }
        // 记录自己
        action.setWork(this);
    }

    public void execute() {
        runChain(head);
    }

    private void runChain(DemotionChainAction action) {
        DemotionChainAction currAction = action;
        while (currAction != null) {
            try {
                // Later actions run only if this one later calls demote().
                if (!currAction.canHandle()) {
                    // 满足降级条件,中断后面的动作,
                    currAction.handle();
                    break;
                } else {
                    // 不满足,获取下一个
                    currAction = currAction.next;
                }
            } catch (Exception e) {
                e.printStackTrace();
                currAction.onError();
                // An exception skips to the next action rather than ending the walk.
                currAction = currAction.next;
            }
        }
    }

    public void resumeFrom(DemotionChainAction action) {
        // Passing the tail gives a null next, so nothing runs.
        runChain(action.next);
    }

}
