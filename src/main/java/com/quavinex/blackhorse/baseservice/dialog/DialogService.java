package com.quavinex.blackhorse.baseservice.dialog;

import android.content.Context;

import com.didi.bike.services.Service;

/**
 * 弹窗对外服务
 */
public interface DialogService extends Service {

    /**
     * Argument keys for passing dialog fields.
     */
    String KEY_ICON = "key_dialog_icon";

    String KEY_IMAGE = "key_dialog_image";

    String KEY_TITLE = "key_dialog_title";

    String KEY_CONTENT = "key_dialog_content";

    String KEY_CONTENT_GRAVITY = "key_dialog_content_gravity";

    String KEY_CONTENT_LINE_SPACING = "key_dialog_content_line_spacing";

    String KEY_POSITIVE = "key_dialog_positive";

    String KEY_NEGATIVE = "key_dialog_negative";

    String KEY_CANCELLABLE = "key_dialog_cancellable";

    /**
     * 创建弹窗
     *
     * @param context   上下文
     * @param type      弹窗类型
     * @param info      弹窗的信息
     * @return 一个弹窗的控制对象，对象调用show方法开始显示弹窗
     */
    DialogInterface createDialog(Context context, DialogType type, DialogInfo info);

    /**
     * 创建底部弹窗
     *
     * @param context      上下文
     * @param viewProvider viewProvider
     * @return 一个弹窗的控制对象，对象调用show方法开始显示弹窗
     */
    DialogInterface createBottomDialog(Context context, DialogViewProvider viewProvider);

    /**
     * 创建通用弹窗
     *
     * @param context      上下文
     * @param viewProvider viewProvider
     * @return 一个弹窗的控制对象，对象调用show方法开始显示弹窗
     */
    DialogInterface createDialog(Context context, DialogViewProvider viewProvider);

    /**
     * 创建loading弹窗
     */
    DialogInterface createLoadingDialog(Context context, CharSequence title, boolean cancellable);

}
