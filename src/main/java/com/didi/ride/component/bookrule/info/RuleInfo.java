/*
 * Holds the six texts, three title and content pairs, shown by the rule view.
 */
package com.didi.ride.component.bookrule.info;

/**
 * 规则弹窗展示数据
 */
public class RuleInfo {

    public String feeTitle;
    public String feeContent;
    public String scanTitle;
    public String scanContent;
    public String cancelTitle;
    public String cancelContent;

}
