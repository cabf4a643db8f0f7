/*
 * Plain holder for one dot visibility flag, set directly.
 */
package com.quavinex.blackhorse.biz.home.bh;

public class DotFlag {

    /**
     * 是否可见
     */
    public boolean enabled;
}
