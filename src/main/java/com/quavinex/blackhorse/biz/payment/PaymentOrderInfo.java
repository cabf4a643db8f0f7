/*
 * Mutable holder with public fields for a timestamp, label, count, amount, enabled flag and two
 * lists.
 */
package com.quavinex.blackhorse.biz.payment;

import com.quavinex.blackhorse.data.ranking.BannerInfo;
import com.quavinex.blackhorse.data.ranking.CountLimit;
import java.util.ArrayList;

public class PaymentOrderInfo {
  public long timestamp;
  public String label;
  public int count;
  public double amount;
  public boolean enabled;
  public ArrayList<BannerInfo> channels;
  public ArrayList<CountLimit> items;
}
