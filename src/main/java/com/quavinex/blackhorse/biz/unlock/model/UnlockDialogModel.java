package com.quavinex.blackhorse.biz.unlock.model;

/**
 * What the unlocking page is told after a status check: whether the unlock failed, and whether
 * the failure dialog is to be shown.
 */
public class UnlockDialogModel {

    public boolean failed;

    public boolean show;
}
