/*
 * Wraps the list of payment channels that PaymentInfo walks to select, restore and read the
 * latest-paid channel.
 */
package com.didi.sdk.payment.entity;

import java.io.Serializable;
import java.util.ArrayList;

@Deprecated
public class ChannelInfo implements Serializable {

    public boolean setWithholdChannelInfo;


    public ArrayList<ExtChannelInfo> extChannelInfoList;

    @Override
    public String toString() {
        return "ChannelInfo{" +
                "extChannelInfoList=" + extChannelInfoList +
                '}';
    }
}
