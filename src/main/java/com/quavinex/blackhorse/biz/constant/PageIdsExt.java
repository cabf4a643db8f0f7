/*
 * Adds two page IDs, 2000 and 2001, to the inherited PageIds constants, all reachable through this
 * subclass.
 */
package com.quavinex.blackhorse.biz.constant;

import com.didi.onecar.base.PageIds;

public class PageIdsExt extends PageIds {

    /**
     * 支付拦截页面
     */
    public static final int PAGE_PAY_INTERCEPT = 2000;

    /**
     * 任务详情页面
     */
    public static final int PAGE_TASK_DETAILS = 2001;
}
