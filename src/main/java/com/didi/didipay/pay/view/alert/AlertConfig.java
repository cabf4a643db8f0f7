/*
 * A plain data holder for one alert: an optional icon resource, a message, and an ordered list of
 * buttons. Each button has a label, a size, a color resource and a click handler, and
 * AlertDialogHelper.showAlert reads all of them.
 */
package com.didi.didipay.pay.view.alert;

import android.view.View;

import java.util.List;

public class AlertConfig {

    /**
     * 标题图标
     */
    public int iconRes;

    /**
     * 显示信息
     */
    public String message;

    /**
     * 弹出框按钮
     */
    public List<ButtonItem> buttons;

    /**
     * 弹出框按钮类
     */
    public class ButtonItem {
        /**
         * 文字
         */
        public String text;

        /**
         * 文字大小
         */
        public int textSize;

        /**
         * 文字颜色
         */
        public int textColorRes;

        /**
         * 点击事件
         */
        public View.OnClickListener clickListener;

    }
}
