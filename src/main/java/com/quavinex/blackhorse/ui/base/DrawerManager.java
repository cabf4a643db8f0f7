/*
 * Process-wide holder, created lazily through the nested Holder class, of one flag that records
 * whether a drawer is open.
 */
package com.quavinex.blackhorse.ui.base;

public class DrawerManager {

  private boolean mIsOpen;

  private DrawerManager() {
  }

  public boolean isOpen() {
    return mIsOpen;
  }

  public void setIsOpen(boolean isOpenOfDrawer) {
    this.mIsOpen = isOpenOfDrawer;
  }


  private static class Holder {
    private static final DrawerManager INSTANCE = new DrawerManager();
  }

  public static DrawerManager getInstance() {
    return Holder.INSTANCE;
  }
}
