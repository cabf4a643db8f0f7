/*
 * Holds one attribute row: a name, a description text, a registered flag and a numeric category,
 * with ordering by name under English collation rules so that lists of attributes can be sorted
 * alphabetically.
 */
package com.garvilix.prism.tool.realtime.model;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Locale;

public class Attr implements Comparable<Attr> {

  public String  name        = "";
  public String  description = "";
  public boolean isRegister  = false;
  // 1普通属性，2特殊属性，3公参
  public int     isCommon;

  public Attr(String name) {
    super();
    this.name = name;
  }

  public Attr(String name, String description) {
    super();
    this.name = name;
    this.description = description;
  }

  public Attr(String name, String description, boolean isRegister) {
    super();
    this.name = name;
    this.description = description;
    this.isRegister = isRegister;
  }

  public Attr(String name, String description, boolean isRegister, int isCommon) {
    super();
    this.name = name;
    this.description = description;
    this.isRegister = isRegister;
    this.isCommon = isCommon;
  }

  /**
   * Builds a new English Collator on each call and compares the collation keys of both names, so
   * name must be non-null on both sides.
   */
  @Override
  public int compareTo(Attr o) {
    // 按英文排序规则比较名称
    Collator ct = Collator.getInstance(Locale.ENGLISH);
    CollationKey k1 = ct.getCollationKey(this.name);
    CollationKey k2 = ct.getCollationKey(o.name);
    return k1.compareTo(k2);
  }
}
