/*
 * Contract for a full-page confirm group view whose only extra ability is setting a top hint
 * image.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.graphics.drawable.Drawable;

import com.didi.onecar.base.IGroupView;

public interface FullPageConfirmView extends IGroupView {

    /**
     * 设置顶部图片
     *
     * @param drawable null是一个合法的值
     */
    void setHintImageDrawable(Drawable drawable);

}
