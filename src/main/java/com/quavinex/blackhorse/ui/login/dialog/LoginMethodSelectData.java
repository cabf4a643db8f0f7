/*
 * Plain holder for the three strings a login-method selection dialog shows: its message and two
 * button labels.
 */
package com.quavinex.blackhorse.ui.login.dialog;

public class LoginMethodSelectData {
    public String content;
    public String positive;
    public String negative;
}
