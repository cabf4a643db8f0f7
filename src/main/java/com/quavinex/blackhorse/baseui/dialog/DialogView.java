package com.quavinex.blackhorse.baseui.dialog;

import com.didi.onecar.base.DialogEventDispatcher;

/**
 * 警告框视图显示类
 */
public interface DialogView extends DialogEventDispatcher, DialogManager {
}
