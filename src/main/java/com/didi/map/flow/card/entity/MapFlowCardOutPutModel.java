/*
 * Carries the card view that the manager attaches for one entrance type; the type is set only
 * through the constructor and has no getter.
 */
package com.didi.map.flow.card.entity;

import android.view.View;

/**
 * 出参对象
 * <p>
 *    1.保存流式卡片View
 *    2.保存场景Id
 */
public class MapFlowCardOutPutModel implements IMapFlowCardOutPutInterface{

    private  String entranceType;

    private View cardView;


    public MapFlowCardOutPutModel(){

    }


    public MapFlowCardOutPutModel(@MapFlowEntranceType.EntranceType String entranceType){
        this.entranceType = entranceType;
    }



    /**
     * Null until setCardView is called, and null again if it is given null.
     */
    @Override
    public View getView() {
        return cardView;
    }

    public void setCardView(View cardView) {
        this.cardView = cardView;
    }
}
