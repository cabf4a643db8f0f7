/*
 * Carries a single success flag for a message board click result.
 */
package com.quavinex.blackhorse.biz.home.bh;

public class HandleMessageBoardClickModel {
    public boolean isSuccess;
}
