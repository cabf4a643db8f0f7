/*
 * Adds to the shared confirm-controller contract a best-view call that takes both map padding and
 * best-view padding.
 */
package com.didi.map.flow.scene.order.confirm.cheaperCarpool;

import com.didi.common.map.model.Padding;
import com.didi.map.flow.scene.order.confirm.IConfirmController;

public interface ICheaperCarpoolConfirmControler extends IConfirmController{
    void doBestView(Padding mapPadding, Padding bestPadding);
}
