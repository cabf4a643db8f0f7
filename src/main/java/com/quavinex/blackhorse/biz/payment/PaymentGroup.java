/*
 * Mutable holder pairing a channel name with a list of CountLimit entries.
 */
package com.quavinex.blackhorse.biz.payment;

import com.quavinex.blackhorse.data.ranking.CountLimit;
import java.util.ArrayList;

public class PaymentGroup {
  public String channelName;
  public ArrayList<CountLimit> items;
}
