/*
 * Plain data holder read by UniformNoticeDialog.onBind; a contentColor of 0 leaves the content
 * view's own color in place.
 */
package com.quavinex.blackhorse.ui.login.dialog;

public class NoticeInfo {

    public CharSequence title;

    public CharSequence content;

    public boolean showDoubleButton;

    public boolean showCloseButton;

    public String positiveText;

    public String negativeText;

    public boolean boldContent;

    public int contentColor;
}
