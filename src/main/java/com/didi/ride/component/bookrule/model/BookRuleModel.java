/*
 * Plain holder of the three title and content pairs that the booking rule view shows.
 */
package com.didi.ride.component.bookrule.model;

public class BookRuleModel {
    public String feeTitle;
    public String feeContent;
    public String scanTitle;
    public String scanContent;
    public String cancelTitle;
    public String cancelContent;
}
