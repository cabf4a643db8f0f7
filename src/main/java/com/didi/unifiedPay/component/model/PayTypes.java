package com.didi.unifiedPay.component.model;

import java.io.Serializable;

/**
 * What the pay page lets the user pay with: the third-party and platform pay types chosen, and whether enterprise pay may be used (1).
 */
public class PayTypes implements Serializable {
    public int thirdPartPayType;
    public int platformPayType;
    public int canUseEntraprisepay;
}
