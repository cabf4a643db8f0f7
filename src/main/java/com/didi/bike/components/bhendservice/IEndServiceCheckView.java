/*
 * Contract between the presenter and the end-service card. The show methods pick the card state,
 * and the setters register the callback interfaces the card fires on clicks. onConfirmReturn gets
 * true from the free-time cancel click and false from the paid confirmation button.
 */
package com.didi.bike.components.bhendservice;

import android.content.Context;

import com.didi.onecar.base.IView;

public interface IEndServiceCheckView extends IView{
    void showLoading(String loadingInfo);
    void showSpotStatus(CharSequence title, CharSequence returnTitle, CharSequence returnContent, CharSequence buttonText, boolean isInFree);
    void showOutOfSpot();
    void showReturnFailed();
    void showReturnError(String errorInfo);
    void showNoParkingArea();

    void hide();

    void attach(Context context);

    void setOnRetryListener(OnRetryListener listener);
    void setOnCloseListener(OnCloseListener listener);
    void setInsideSpotListener(InsideSpotListner insideSpotListener);
    void setOutOfSpotListener(OutOfSpotListener listener);
    void setNoParkingAreaListener(NoParkingAreaListener listener);

    interface OnRetryListener{
        void onRetry();
    }

    interface OnCloseListener{
        void onClose();
    }

    interface NoParkingAreaListener{
        void onHelpClick();
        void onConfirm();
    }

    interface InsideSpotListner{
        void onConfirmInside();

    }

    interface OutOfSpotListener{
        void onPayReturnClick();
        void onConfirmDialogShown();
        void onConfirmReturn(boolean isInFree);
        void onNearestClick();
    }
}
