/*
 * Gives callers the card view held by an output model.
 */
package com.didi.map.flow.card.entity;

import android.view.View;

public interface IMapFlowCardOutPutInterface {

    public View getView();


}
