package com.quavinex.blackhorse.baseservice.impl.map.infowindow;

import android.content.Context;
import android.view.View;

/**
 * 构建气泡类，对外提供生产各种气泡
 */

public class InfoWindowViewFactory {

    /**
     * 单行气泡
     *
     * @param context  上下文
     * @param message  内容
     * @return 气泡View，message为空时返回null
     */
    public static View getOneLineInfoWindowView(Context context, OneMessageModel message) {
        // Returns null for a null model, so callers must null-check before adding the view to the
        // map.
        if (null == message) {
            return null;
        }
        OneLineInfoWindow oneLineInfoWindow = new OneLineInfoWindow(context);
        oneLineInfoWindow.setData(toOptions(message));
        return oneLineInfoWindow;
    }

    /**
     * 单行气泡，白色样式
     *
     * @param context  上下文
     * @param message  内容
     * @return 气泡View，message为空时返回null
     */
    public static View getOneLineWhiteInfoWindowView(Context context, OneMessageModel message) {
        if (null == message) {
            return null;
        }
        // Same contract as the plain one-line window, but with the white layout and the extra
        // model options.
        OneLineWhiteInfoWindow oneLineInfoWindow = new OneLineWhiteInfoWindow(context);
        oneLineInfoWindow.setData(toOptions(message));
        return oneLineInfoWindow;
    }

    /**
     * 文字+图片
     */
    public static View getImageTextInfoWindowView(Context context, ImageTextModel imageTextModel) {
        // There is no null check here. A null model still yields an inflated window with the
        // layout's default text and image, never null.
        ImageTextInfoWindow imageTextInfoWindow = new ImageTextInfoWindow(context);
        imageTextInfoWindow.setData(imageTextModel == null ? null
                : new InfoWindowData(imageTextModel.content, imageTextModel.bitmap));
        return imageTextInfoWindow;
    }

    /**
     * The windows read InfoWindowOptions, the same settings under other names: leftIcon, rightIcon
     * (the arrow at the right), paddingBottom, contentTextSize and onClickListener.
     */
    private static InfoWindowOptions toOptions(OneMessageModel message) {
        InfoWindowOptions options = new InfoWindowOptions(message.getContent());
        options.setArrowVisible(message.isShowArrow());
        options.leftIconRes = message.leftIcon;
        options.arrowRes = message.rightIcon;
        options.bottomPadding = message.paddingBottom;
        options.textSize = message.contentTextSize;
        options.clickListener = message.onClickListener;
        return options;
    }
}
