/*
 * View contract for a payment entry screen: the caller pushes mode, price, fee text, messages,
 * jumpable items, supplement rows, a checkbox tip and loading or error states into it, and gets
 * user actions back through the nested listener interfaces.
 */
package com.didi.bike.components.payentrance.onecar.view;

import android.view.View;

import com.didi.bike.components.payentrance.onecar.model.DDriveQuantaocanConfig;
import com.didi.bike.components.payentrance.onecar.model.Jumpable;
import com.didi.bike.components.payentrance.onecar.model.JumpableItem;
import com.didi.onecar.base.IView;

import java.util.List;

public interface IPayEntranceView extends IView {

    void setMode(Mode mode);

    Mode getMode();

    void setInputLabel(CharSequence legend);

    void setInputHint(CharSequence hint);

    /**
     * The two overloads let the price be given as a number or as text that is already formatted.
     */
    void setPrice(double price);

    void setPrice(String price);

    void setTotalPayArea(String tip, String curFee, String orignalFee);

    void setFeeDescribe(CharSequence text);

    void setMessage(CharSequence other);
    void setMessageColor(int color);
    void setMessageSize(float size);
    void setTopMessage(String msg, View.OnClickListener onClickListener);
    void setOtherMessage(CharSequence msg);
    void showJumpableArrow(boolean visible);

    /**
     * Items are typed as Jumpable, but OnJumpableClickListener hands back a JumpableItem.
     */
    void setJumpableItems(List<Jumpable> items);

    void setPrivilegeIcon(String iconUrl);

    void setIconShow(boolean show);

    void setActionText(String text);

    void setActionButtonEnable(boolean enable);

    void setTips(String tips);

    void setQuantaocanData(DDriveQuantaocanConfig quantaocanData);

    /**
     * The three overloads add a row with a title and value, optionally highlighted, or with an
     * icon and separate colors for name and value; removeSupplement is their counterpart.
     */
    void addSupplement(String title, String value);

    void addSupplement(String title, String value, boolean needHighLight);

    void addSupplement(String title, String value, String iconUrl,
                       int nameColor, int valueColor);

    void removeSupplement();

    void showLoading();

    void hideLoading();

    void showError(CharSequence msg);

    void hideError();

    void showTipsCheckbox(String msg, boolean isShow, OnTipsCheckChangeListener listener);

    void setOnErrorListener(OnErrorClickListener listener);

    void setOnPayListener(OnPayListener listener);

    void setOnInputValueChangeListener(OnInputValueChangeListener listener);

    void setOnJumpableClickListener(OnJumpableClickListener listener);

    /**
     * Gets the current mode together with the entered amount and the actual amount to pay, both as
     * doubles.
     */
    interface OnPayListener {
        /**
         * 支付按钮点击事件监听
         */
        void onPayClick(Mode mode, double input, double actualMoney);
    }

    interface OnInputValueChangeListener {
        /**
         * 输入的值发送改变
         *
         * @param value 最新值
         */
        void onInputValueChanged(double value);
    }

    /**
     * Registered through setOnErrorListener; its callback takes no arguments.
     */
    interface OnErrorClickListener {
        void onErrorClick();
    }

    interface OnTipsCheckChangeListener {
        void onTipsCheckChanged(boolean check);
    }

    /**
     * Registered through setOnJumpableClickListener; it receives the clicked item, whose getId can
     * be matched against the Jumpable id constants.
     */
    interface OnJumpableClickListener {
        void onItemClick(JumpableItem item);
    }

}
