package com.didi.map.flow.card.entity;

import android.view.View;

/**
 * 卡片dialog监听
 */

public interface IMapFlowCardDialogListener {


    /**
     *  dialog显示
     * @param view 卡片View
     */
   void onCardDialogShow(View view);

    /**
     * dialog消失
     */
   void onCardDialogDissmiss();
}
