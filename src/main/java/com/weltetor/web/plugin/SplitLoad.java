/*
 * Load mode flags, one bit each: MULTIPLE_CLASSLOADER is 1, SINGLE_CLASSLOADER is 2; the
 * source-only SplitLoadMode annotation marks parameters taking them.
 */
package com.weltetor.web.plugin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SplitLoad{
  @Retention(RetentionPolicy.SOURCE)
  public @interface SplitLoadMode {}

  /**
   * 每个 split 分别使用一个自己的ClassLoader
   */
  public static final int MULTIPLE_CLASSLOADER = 0b1;

  /**
   * 所有的 split 共用 PathClassLoader
   */
  public static final int SINGLE_CLASSLOADER = 0b10;

}
