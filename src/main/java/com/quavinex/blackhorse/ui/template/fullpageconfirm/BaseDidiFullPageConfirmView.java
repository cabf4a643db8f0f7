/*
 * Full-page confirm view contract: an IPageView that can also be given a Drawable to show as its
 * hint image.
 */
package com.quavinex.blackhorse.ui.template.fullpageconfirm;

import android.graphics.drawable.Drawable;

import com.quavinex.blackhorse.baseui.base.IPageView;

public interface BaseDidiFullPageConfirmView extends IPageView {

    /**
     * 显示服务类型自定义图片
     */
    void setHintImageDrawable(Drawable resource);
}
