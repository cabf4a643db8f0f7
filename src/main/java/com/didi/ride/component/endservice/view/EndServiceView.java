/*
 * Contract between the end-service presenter and its panel. It covers registering listeners, whose
 * interfaces declare no methods, showing titles, check info, the return check panel, the locked
 * dialog and loading, and setting lock and button states. It also answers queries about dialog and
 * back-press state.
 */
package com.didi.ride.component.endservice.view;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.biz.state.lock.RideLockInfo;
import com.didi.ride.component.endservice.model.EndServiceInfo;

public interface EndServiceView extends ComponentView {
    interface OnContentListener {

    }

    interface OnItemListener {

    }

    interface OnDismissListener {

    }

    interface OnDialogListener {

    }

    interface OnLockListener {

    }

    interface OnLoadingListener {

    }

    void addLoadingListener(OnLoadingListener listener);

    void addLockListener(OnLockListener listener);

    void addDialogListener(OnDialogListener listener);

    void addDismissListener(OnDismissListener listener);

    void addContentListener(OnContentListener listener);

    void setAdapter(OnItemListener listener);

    void showTitle(CharSequence title, CharSequence subTitle, CharSequence info, RideLockInfo dueTime);

    void showCheckInfo(EndServiceInfo info);

    void showReturnCheck();

    /** The bike stands in a parking spot. */
    void showInPark();

    void showLockedDialog();

    void showLoading(String msg);

    /**
     * 切换车锁状态
     */
    void setLockState(boolean lock, boolean animate);

    /**
     * 切换二维码、关锁、锁车按钮状态
     */
    void setButtonState(boolean leftButtonEnable, boolean scanEnable, boolean rightButtonEnable, boolean centerButtonEnable);

    void hideLoading();

    /**
     * The presenter's Bluetooth receiver only dismisses a dialog when this returns true.
     */
    boolean isDialogShowing();

    /**
     * While true, the presenter consumes back presses and skips the return-bike dialog.
     */
    boolean isBackBlocked();

    void dismissDialog();
}
