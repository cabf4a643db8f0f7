/*
 * Settings for a general notice dialog: button layout, close-button visibility, title and content
 * styling, and button labels.
 */
package com.quavinex.blackhorse.ui.login.dialog;

public class UniformNoticeDialogData {

    public boolean isDoubleButton;
    public boolean isCloseButtonShow;
    public CharSequence title;
    public CharSequence content;
    public int contentColor;
    public boolean isContentBold;
    public String positive;
    public String negative;

}
