/*
 * Contract between the rule presenter and its view: the presenter pushes a RuleInfo in and
 * receives confirm and detail clicks through a RuleActionListener.
 */
package com.didi.ride.component.bookrule.view;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.bookrule.info.RuleInfo;

/**
 * 预约开锁说明窗口View
 */
public interface BookRuleView extends ComponentView {

    /**
     * 设置规则数据
     */
    void setRuleInfo(RuleInfo info);

    interface RuleActionListener {

        /**
         * 确认
         */
        void onConfirm();

        /**
         * 更多费用说明
         */
        void onDetail();

    }

    void setListener(RuleActionListener listener);

}
