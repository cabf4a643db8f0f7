/*
 * Plain mutable holder for an order identifier, a creation time and two lists.
 */
package com.quavinex.blackhorse.biz.payment;

import com.quavinex.blackhorse.data.ranking.BannerInfo;
import com.quavinex.blackhorse.data.ranking.CountLimit;
import java.util.ArrayList;

public class PaymentDetail {
  public String orderId;
  public long createdAt;
  /**
   * Neither list is initialised here, so both stay null until a caller assigns them.
   */
  public ArrayList<BannerInfo> channels;
  public ArrayList<CountLimit> items;
}
