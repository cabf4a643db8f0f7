/*
 * Shared contract for a renderable that reports its context and bizId and can be shown and
 * dismissed; LegoMaskLayer implements it.
 */
package com.didi.bike.cms;

import android.content.Context;

public interface ILegoRender {

    Context getContext();

    String getBizId();

    void show();

    void dismiss();
}
