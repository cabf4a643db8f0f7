/*
 * Interface for a top operation view that displays a bitmap and reports clicks to a listener.
 */
package com.didi.bike.components.topoperation.view;

import android.graphics.Bitmap;

import com.didi.onecar.base.IView;

public interface ITopOperationView extends IView {

    void setOperationImage(Bitmap bitmap);

    void setOperationViewListener(OperationViewListener listener);

    interface OperationViewListener {
        void onClicked();
    }
}
