/*
 * Links an action to the next one and to its owning work; demote() marks it demoted and asks that
 * work to continue the chain after it.
 */
package com.didi.didipay.linked;

import java.io.Serializable;

/**
 * 降级链的动作
 */
public abstract class DemotionChainAction implements DemotionChain, Serializable {
    DemotionChainAction next;
    DemotionWork work;
    protected boolean isDemotion = false;

    public void setWork(DemotionWork work) {
        this.work = work;
    }
    
    /**
     * 降级,使后面的动作继续执行
     */
    public void demote() {
        isDemotion = true;
        // 告诉工作,检测下一个
        if (null != work) {
            work.resumeFrom(this);
        }
    }

    /**
     * Called by the work when canHandle() or handle() throws, before it moves to the next action.
     */
    public void onError() {

    }
}
