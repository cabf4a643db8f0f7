/*
 * Builds FreeDialog instances with one shared look: a bold title of at most two lines at size 20,
 * message text at size 14 and buttons at size 16, all in the color_black_alpha_8 color resource.
 * Most createNormalDialog overloads fill in defaults and delegate to a fuller overload. Each
 * overload hides the close control, either directly or through the overload it delegates to. The
 * styling helpers are public, so callers can build their own FreeDialogParam.Button values for the
 * array overload.
 */
package com.didi.onecar.base.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.didi.onecar.base.R;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

/**
 * FreeDialog 工具类
 */
public class FreeDialogUtils {

    /**
     * 创建默认Dialog (多个按钮)
     */
    public static FreeDialog createNormalDialog(Context context, CharSequence title, CharSequence content,
                                                CharSequence[] buttonTitles, FreeDialogParam.OnClickListener[] listeners) {
        // Passes null highlight flags, so no button is highlighted; the dialog cannot be
        // cancelled.
        return createNormalDialog(context, title, content, buttonTitles, listeners, null);
    }

    /**
     * 创建默认Dialog (一个按钮)
     */
    public static FreeDialog createNormalDialog(Context context, CharSequence title, CharSequence content,
                                                CharSequence buttonTitle, FreeDialogParam.OnClickListener listener) {
        // Defaults to a highlighted button and a dialog that cannot be cancelled.
        return createNormalDialog(context, title, content, buttonTitle, listener, true, false);
    }

    /**
     * 创建默认Dialog(一个按钮，可配置按钮显示颜色)
     */
    public static FreeDialog createNormalDialog(Context context, CharSequence title, CharSequence content,
                                                CharSequence buttonTitle, FreeDialogParam.OnClickListener listener, boolean isHighLight) {
        // Delegates with isCancelable set to false.
        return createNormalDialog(context, title, content, buttonTitle, listener, isHighLight, false);
    }

    public static FreeDialog createNormalDialog(Context context, CharSequence title, CharSequence content, int resourceIcon, CharSequence buttonTitle) {
        // Passes no listener, so the overload below substitutes one that only dismisses the
        // dialog.
        return createNormalDialog(context, title, content, resourceIcon, buttonTitle, null);
    }

    public static FreeDialog createNormalDialog(Context context, CharSequence title, CharSequence content, int resourceIcon,
                                                CharSequence buttonTitle, FreeDialogParam.OnClickListener listener) {

        // A null listener is replaced by one that dismisses the dialog, so the single button still
        // closes it.
        if (listener == null) {
            listener = new FreeDialogParam.OnClickListener() {
                @Override
                public void onClick(FreeDialog freeDialog, View view) {
                    freeDialog.dismiss();
                }
            };
        }

        // The icon is drawn with IconStyle.FILL. The single button is always highlighted here, and
        // the dialog is never cancelable.
        FreeDialog.Builder freeDialogBuilder = new FreeDialog.Builder(context)
                .setTitle(FreeDialogUtils.getNormalTitleStyle(title))
                .setMessage(FreeDialogUtils.getNormalContentStyle(content))
                .setIcon(resourceIcon)
                .setIconStyle(FreeDialogParam.IconStyle.FILL)
                .setCancelable(false)
                .setCloseVisible(false)
                .addButton(FreeDialogUtils.getNormalButtonStyle(context, buttonTitle, true, listener));
        return freeDialogBuilder.build();
    }

    /**
     * 创建默认Dialog(一个按钮,可设置按钮颜色，可设置dialog是否可取消)
     */
    public static FreeDialog createNormalDialog(Context context, CharSequence title, CharSequence content,
                                                CharSequence buttonTitle, FreeDialogParam.OnClickListener listener,
                                                boolean isHighLight, boolean isCancelable) {
        // Same default as above: with no listener given, tapping the button dismisses the dialog.
        if (listener == null) {
            listener = new FreeDialogParam.OnClickListener() {
                @Override
                public void onClick(FreeDialog freeDialog, View view) {
                    freeDialog.dismiss();
                }
            };
        }

        FreeDialog.Builder freeDialogBuilder = new FreeDialog.Builder(context)
                .setTitle(FreeDialogUtils.getNormalTitleStyle(title))
                .setMessage(FreeDialogUtils.getNormalContentStyle(content))
                .setCancelable(isCancelable)
                .setCloseVisible(false)
                .addButton(FreeDialogUtils.getNormalButtonStyle(context, buttonTitle, isHighLight, listener));
        return freeDialogBuilder.build();
    }


    /**
     * 创建默认Dialog(多个按钮,可设置每个按钮颜色)
     */
    public static FreeDialog createNormalDialog(Context context, CharSequence title, CharSequence content,
                                                CharSequence[] buttonTitles, FreeDialogParam.OnClickListener[] listeners, Boolean[] isHighLights) {
        // listeners and isHighLights may be null, but when given they must match buttonTitles in
        // length. For example, two titles with one listener throw IllegalStateException before any
        // builder is made.
        int length = buttonTitles.length;
        if ((listeners != null && listeners.length != length) || (isHighLights != null && isHighLights.length != length)) {
            throw new IllegalStateException("arrays size is inconsistent");
        }

        FreeDialog.Builder freeDialogBuilder = new FreeDialog.Builder(context)
                .setTitle(FreeDialogUtils.getNormalTitleStyle(title))
                .setMessage(FreeDialogUtils.getNormalContentStyle(content))
                .setCancelable(false)
                .setCloseVisible(false);
        for (int i = 0; i < length; i++) {
            // A null flag array makes every button plain. Unlike the single-button overloads, a
            // null listener here is passed on unchanged rather than replaced with a dismissing
            // one.
            boolean isHighLight = isHighLights == null ? false : isHighLights[i].booleanValue();
            FreeDialogParam.OnClickListener listener = listeners == null ? null : listeners[i];
            freeDialogBuilder.addButton(FreeDialogUtils.getNormalButtonStyle(context, buttonTitles[i], isHighLight, listener));
        }
        return freeDialogBuilder.build();
    }


    /**
     * 创建自定义按钮dialog
     */
    public static FreeDialog createNormalDialog(Context context, CharSequence title, CharSequence content,
                                                FreeDialogParam.Button[] buttons) {
        // Buttons are added as given, in array order. setCancelable is not called, so the
        // FreeDialog.Builder default applies.
        FreeDialog.Builder freeDialogBuilder = new FreeDialog.Builder(context)
                .setTitle(FreeDialogUtils.getNormalTitleStyle(title))
                .setMessage(FreeDialogUtils.getNormalContentStyle(content))
                .setCloseVisible(false);
        for (FreeDialogParam.Button button : buttons) {
            freeDialogBuilder.addButton(button);
        }
        return freeDialogBuilder.build();
    }


    /**
     * 标题
     */
    public static FreeDialogParam.FreeText getNormalTitleStyle(CharSequence title) {
        return (new FreeDialogParam.FreeText.Builder(title))
                .setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
                .setMaxLines(2)
                .setSize(20)
                .setColorRes(R.color.color_black_alpha_8)
                .build();
    }

    /**
     * 内容
     */
    public static FreeDialogParam.FreeText getNormalContentStyle(CharSequence title) {
        return (new FreeDialogParam.FreeText.Builder(title))
                .setSize(14)
                .setColorRes(R.color.color_black_alpha_8)
                .build();
    }

    /**
     * 按钮
     */
    public static FreeDialogParam.Button getNormalButtonStyle(Context context, CharSequence title, boolean isHighLight,
                                                              FreeDialogParam.OnClickListener listener) {
        FreeDialogParam.Button.Builder builder = new FreeDialogParam.Button.Builder(title)
                .setTextSize(16)
                .setTextColor(ResourcesHelper.getColor(context, R.color.color_black_alpha_8))
                .setClickListener(listener);
        // setHighLight is called only for true; false leaves the builder's default button style.
        if (isHighLight) {
            builder.setHighLight();
        }
        return builder.build();
    }
}
