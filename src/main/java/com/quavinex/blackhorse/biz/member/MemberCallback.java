/*
 * Signals, with no data, that member info has loaded and can be read from MemberManager.
 */
package com.quavinex.blackhorse.biz.member;

public interface MemberCallback {
    void onResult();
}
