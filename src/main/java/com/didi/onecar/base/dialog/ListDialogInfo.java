/*
 * Title, row texts and two button labels that GuideCustomDialog.Builder reads.
 */
package com.didi.onecar.base.dialog;

public class ListDialogInfo extends DialogInfo {
    String title;
    String[] items;
    String confirmText;
    String cancelText;

    public ListDialogInfo(int type) {
        super(type);
    }
}
