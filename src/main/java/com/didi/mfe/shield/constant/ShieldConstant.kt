/*
 * Integer codes that say which SM crypto SDK backend to use.
 */
package com.didi.mfe.shield.constant

interface ShieldConstant {
  interface SM_TYPE {
    companion object {
      // 腾讯sdk
      const val TENCENT = 1

      // 滴滴sdk
      const val DIDI = 0
    }
  }
}
