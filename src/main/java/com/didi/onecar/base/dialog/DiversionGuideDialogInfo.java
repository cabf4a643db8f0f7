/*
 * Holds what DiversionGuideViewDialog shows beyond the base guide data: the banner image URL, the
 * body text, and the two listeners that it reports clicks to.
 */
package com.didi.onecar.base.dialog;

/**
 * 操作指引弹窗数据
 */
public class DiversionGuideDialogInfo extends GuideViewDialogInfo {

    public String imgUrl;
    public String content;

    /**
     * Receives the zero-based index of the tapped item row.
     */
    public IDialog.DialogListItemClickListener itemClickListener;
    /**
     * Receives ACTION_NEGATIVE from the left button and ACTION_POSITIVE from the right one.
     */
    public IDialog.DialogListener dialogListener;

    public DiversionGuideDialogInfo(int id) {
        super(id);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setItemClickListener(IDialog.DialogListItemClickListener itemClick) {
        this.itemClickListener = itemClick;
    }

    public void setDialogListener(IDialog.DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }
}
