/*
 * Holds a show flag and an int resource id for a loading dialog.
 */
package com.quavinex.blackhorse.biz.payment;

public class LoadingDialogDataModel {
    public boolean show;
    public int resId;
}
