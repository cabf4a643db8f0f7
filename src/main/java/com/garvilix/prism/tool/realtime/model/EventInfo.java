/*
 * Describes one tracking point: its ids, names, platform, trigger, configuration time and owner,
 * plus local and remote attribute lists with substring search over names. Each search fills a
 * scratch list kept inside the object, so a returned result is overwritten by the next search of
 * the same kind.
 */
package com.garvilix.prism.tool.realtime.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class EventInfo {

  private long            pointId;
  private int             bundleId;
  private String          name     = "";    // 事件id
  private String          nameCN   = "";    // 事件名称
  private String          platform = "";    // 终端
  private String          trigger  = "";    // 触发条件
  private String          time     = "";    // 点位配置时间
  private String          manager  = "";    // 负责人
  private List<Attr>      localAttrs;
  private List<Attr>      remoteAttrs;
  private List<Attr>      sLocalAttrs;
  private List<Attr>      sRemoteAttrs;
  {
    trigger = "";
    name = "";
    nameCN = "";
    time = "";
    platform = "";
    manager = "";
    localAttrs = new ArrayList<>();
    remoteAttrs = new ArrayList<>();
    sLocalAttrs = new ArrayList<>();
    sRemoteAttrs = new ArrayList<>();
  }

  public long getPointId() {
    return pointId;
  }

  public void setPointId(long pointId) {
    this.pointId = pointId;
  }

  public int getBundleId() {
    return bundleId;
  }

  public void setBundleId(int bundleId) {
    this.bundleId = bundleId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getNameCN() {
    return nameCN;
  }

  public void setNameCN(String nameCN) {
    this.nameCN = nameCN;
  }

  public String getPlatform() {
    return platform;
  }

  public void setPlatform(String platform) {
    this.platform = platform;
  }

  public String getTrigger() {
    return trigger;
  }

  public void setTrigger(String trigger) {
    this.trigger = trigger;
  }

  public String getTime() {
    return time;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public String getManager() {
    return manager;
  }

  public void setManager(String manager) {
    this.manager = manager;
  }

  public List<Attr> getLocalAttrs() {
    return localAttrs;
  }

  /**
   * name must be non-null because trim is called on it; a blank filter returns the live localAttrs
   * list itself rather than a copy.
   */
  public List<Attr> getLocalAttrs(String name) {
    name = name.trim();
    if (TextUtils.isEmpty(name)) {
      return localAttrs;
    }
    sLocalAttrs.clear();
    for (Attr attr : localAttrs) {
      // Matching is a case-sensitive substring test, e.g. the filter "id" matches "user_id" and
      // "idx" but not "ID".
      if (attr.name.contains(name)) {
        sLocalAttrs.add(attr);
      }
    }
    return sLocalAttrs;
  }

  public void setLocalAttrs(List<Attr> localAttrs) {
    // Copies into the existing list instead of keeping the argument, so lists handed out earlier
    // by getLocalAttrs stay the same object.
    this.localAttrs.clear();
    this.localAttrs.addAll(localAttrs);
  }

  public List<Attr> getRemoteAttrs() {
    return remoteAttrs;
  }

  public List<Attr> getRemoteAttrs(String name) {
    name = name.trim();
    if (TextUtils.isEmpty(name)) {
      return remoteAttrs;
    }
    sRemoteAttrs.clear();
    for (Attr attr : remoteAttrs) {
      if (attr.name.contains(name)) {
        sRemoteAttrs.add(attr);
      }
    }
    return sRemoteAttrs;
  }

  public void setRemoteAttrs(List<Attr> remoteAttrs) {
    this.remoteAttrs.clear();
    this.remoteAttrs.addAll(remoteAttrs);
  }

  /**
   * Only nameCN, trigger and time are checked; name, platform, manager and the attribute lists do
   * not affect the result.
   */
  public boolean isEmpty() {
    return TextUtils.isEmpty(nameCN) && TextUtils.isEmpty(trigger) && TextUtils.isEmpty(time);
  }

}
