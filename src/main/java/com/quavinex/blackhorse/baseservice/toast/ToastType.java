/*
 * Lists the three toast kinds that ToastService.makeToast takes alongside the message text.
 */
package com.quavinex.blackhorse.baseservice.toast;

public enum ToastType {
    Notice,
    Msg,
    Success,
}
