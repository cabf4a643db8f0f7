/*
 * Guide dialog request adding an image, content text, and listeners for buttons and option rows.
 */
package com.didi.onecar.base.dialog;

/**
 * 导流弹窗的一个封装
 */
public class GuideDialogInfo extends ListDialogInfo{

    /**图片地址**/
    public String title2;

    /**文案**/
    public String content;

    /**
     * Receives 1 for the left button and 2 for the right one.
     */
    public DialogController.ActionCallback actionListener;

    public DialogController.DismissCallback itemListener;


    /**
     * 构造函数
     *
     * @param type 弹窗的类型
     */
    public GuideDialogInfo(int type) {
        super(type);
    }


}
