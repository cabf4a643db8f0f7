/*
 * Drives the temporary-lock dialog from RideTempLockViewModel. onCreate hides the view and
 * subscribes to two LiveData streams on the host. A successful, displayable ready tip opens a
 * confirm dialog whose confirm button asks the view model to lock. A failed or rejected lock
 * status opens a dialog built from server content, whose location-check button asks again with the
 * check-again flag, and a successful status hides the view. Each dialog is a RideInterceptModel
 * passed to mView.show with a listener that receives the view's clicks and reports tracking
 * events.
 */
package com.didi.ride.component.intercept.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.base.ViewModelGenerator;
import com.didi.bike.ebike.data.lock.LockCloseStatus;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.biz.data.lock.RideLockFailedContent;
import com.didi.ride.biz.data.lock.RideReadyLockButton;
import com.didi.ride.biz.data.templock.RideTempLockTip;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.tmplock.RideTempLockViewModel;
import com.didi.ride.component.intercept.model.RideButtonModel;
import com.didi.ride.component.intercept.model.RideInterceptModel;
import com.didi.ride.component.intercept.view.RideInterceptViewListenerAdapter;
import com.didi.ride.util.H5Util;
import com.didi.ride.util.RideBizUtil;
import com.didi.ride.util.RideUrlUtils;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RideTempLockInterceptPresenter extends AbsRideInterceptPresenter {

    /**
     * Assigned in observeViewModel during onCreate; the click listeners call requestTempLock on
     * it, so they depend on onCreate having run first.
     */
    private RideTempLockViewModel viewModel;

    public RideTempLockInterceptPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 初始状态下隐藏提示框
        mView.hide();
        // Both observers are registered with the host as lifecycle owner, so updates are delivered
        // only while the host is active.
        observeViewModel();
    }

    private void observeViewModel() {
        viewModel = ViewModelGenerator.getViewModel(getHost(), RideTempLockViewModel.class);
        viewModel.getReadyLockLiveData().observe(getHost(), new Observer<Result2<RideTempLockTip>>() {
            @Override
            public void onChanged(Result2<RideTempLockTip> rideReadyTempLockResult) {
                handleReadyResult(rideReadyTempLockResult);
            }

            private void handleReadyResult(Result2<RideTempLockTip> result) {
                // Failed or undisplayable tips are ignored, which leaves whatever the view
                // currently shows unchanged.
                if (result != null && result.isSuccess() && result.data.isDisplayed()) {
                    showReadyTempLockIntercept(result.data);
                }
            }
        });
        viewModel.getLockStatusLiveData().observe(getHost(), new Observer<LockCloseStatus>() {
            @Override
            public void onChanged(LockCloseStatus tempLockStatus) {
                handleTempLockStatus(tempLockStatus);
            }

            private void handleTempLockStatus(LockCloseStatus lockStatus) {
                if (lockStatus == null) {
                    return;
                }
                // Failure and rejection (operation status 2 and 3) use the same dialog; success is
                // status 1, and any other status leaves the view as it is.
                if (lockStatus.isOprStatusTwo() || lockStatus.isOprStatusThree()) {
                    showLockFailedIntercept(lockStatus);
                } else if (lockStatus.isOprStatusOne()) {
                    // 锁车成功，隐藏提示框
                    mView.hide();
                }
            }
        });
    }

    private void showReadyTempLockIntercept(RideTempLockTip lockResult) {
        if (lockResult == null) {
            return;
        }
        // 继续骑行按钮
        RideButtonModel continueButton = new RideButtonModel();
        continueButton.text = mContext.getString(R.string.ride_continue_ride);
        continueButton.highlight = false;
        // 确认锁车按钮
        RideButtonModel confirmButton = new RideButtonModel();
        confirmButton.text = mContext.getString(R.string.ride_confirm_lock_vehicle);
        confirmButton.highlight = true;
        // 按钮列表
        List<RideButtonModel> buttons = new ArrayList<>();
        // The order fixes the indices the view reports: continue becomes the left button at index
        // 0 and confirm becomes the highlighted right button at index 1.
        buttons.add(continueButton);
        buttons.add(confirmButton);

        RideInterceptModel interceptModel = new RideInterceptModel();
        interceptModel.title = lockResult.title;
        interceptModel.content = lockResult.content;
        interceptModel.buttons = buttons;
        interceptModel.listener = new RideInterceptViewListenerAdapter() {
            @Override
            public void onButtonClick(int index) {
                // Button taps are tracked with btn=3 for continue and btn=2 for confirm; content
                // taps use btn=1.
                if (index == 0) {
                    trackConfirmClick(3);
                    mView.hide();
                } else if (index == 1) {
                    trackConfirmClick(2);
                    mView.hide();
                    // The confirmed lock is requested after hide, so the dialog is already gone.
                    viewModel.requestTempLock(false);
                }
            }

            @Override
            public void onContentClick() {
                if (TextUtils.isEmpty(lockResult.jumpURL)) {
                    // 缺少跳转链接，啥都不做
                    return;
                }
                // Tracking happens only after the link check passes, so a tap without a link sends
                // no event.
                trackConfirmClick(1);
                // The current order supplies vehicleId and orderId and is used without a null
                // check, so an order is expected to exist while this dialog is open.
                BHOrder order = BHOrderManager.getInstance().getCurrentOrder();
                // 拼接H5链接的参数
                Map<String, String> params = new HashMap<>();
                params.put("cityId", String.valueOf(AmmoxBizService.getLocationService().getCityInfo().cityId));
                params.put("channel", RideBizUtil.getActivityChannel());
                // Numeric values go through String.valueOf because the map holds only strings;
                // entrance is sent as "2".
                params.put("entrance", String.valueOf(2));
                params.put("vehicleId", order.bikeId);
                params.put("orderId", String.valueOf(order.orderId));
                params.put("lang", BizServices.getEnv().getLanguage());
                // RideUrlUtils merges the parameters into jumpURL, and the resulting URL is then
                // routed as an H5 page.
                String url = RideUrlUtils.appendParams(lockResult.jumpURL, params);
                H5Util.url2Route(mContext, url);
            }

            @Override
            public void onCloseClick() {
                mView.hide();
            }
        };
        mView.show(interceptModel);
        // The exposure event is reported every time the confirm dialog is shown, right after show
        // is called.
        RideTrace.report("qj_didi_riding_temporarylock_confirm_sw");
    }

    /**
     * Returns without showing anything when the status or its content is null, so the previous
     * view state stays in place.
     */
    private void showLockFailedIntercept(LockCloseStatus lockStatus) {
        if (lockStatus == null) {
            return;
        }
        RideLockFailedContent content = lockStatus.content;
        if (content == null) {
            return;
        }
        // 创建提示框Model
        RideInterceptModel interceptModel = new RideInterceptModel();
        interceptModel.title = content.title;
        interceptModel.subTitle = content.subTitle;
        interceptModel.imageUrl = content.educationIcon;
        // Content text and its icon come only from infoResult; when infoResult is null, both stay
        // unset on the model.
        if (content.infoResult != null) {
            interceptModel.content = content.infoResult.info;
            interceptModel.contentIconUrl = content.infoResult.icon;
        }
        // 创建按钮列表
        if (!CollectionUtil.isEmpty(content.buttons)) {
            // Buttons are built in server order, so the index the view reports maps straight back
            // into content.buttons in the click handler; the view renders only the first two.
            List<RideButtonModel> buttons = new ArrayList<>();
            for (RideReadyLockButton button : content.buttons) {
                RideButtonModel buttonModel = new RideButtonModel();
                buttonModel.text = button.name;
                buttonModel.highlight = button.highlight;
                // 7：检测位置的按钮
                if (button.action == 7) {
                    buttonModel.subText = mContext.getString(R.string.ride_check_ellipsis);
                    // With subText and disableOnClick set, a tap swaps the label to the checking
                    // text and disables the button; the next show builds a fresh model and rebinds
                    // text and enabled state, which restores the button.
                    buttonModel.disableOnClick = true;
                    // checkAgain replaces the server name but keeps action 7, so after one check
                    // the same button shows the check-again text and still triggers a new check.
                    if (lockStatus.checkAgain) {
                        // 返回的重新检测的补充文案
                        buttonModel.text = mContext.getString(R.string.ride_check_location_done_check_again);
                    }
                }
                buttons.add(buttonModel);
            }
            interceptModel.buttons = buttons;
        }
        // 提示框内容、关闭按钮和按钮列表的点击事件
        interceptModel.listener = new RideInterceptViewListenerAdapter() {
            @Override
            public void onButtonClick(int index) {
                super.onButtonClick(index);
                // The index is checked against the server list. For example, with server buttons
                // whose actions are [1, 7], tapping the right button (index 1) sends the request,
                // and the left button does nothing beyond the base call.
                if (!CollectionUtil.isEmpty(content.buttons) && index < content.buttons.size()) {
                    if (content.buttons.get(index).action == 7) {
                        // A new lock request with the check-again flag runs the location check;
                        // the dialog stays open until a new status arrives.
                        viewModel.requestTempLock(true);
                    }
                }
            }

            @Override
            public void onContentClick() {
                super.onContentClick();
                // Content taps open infoResult.jumpURL as it is, without the extra parameters or
                // the tracking used by the confirm dialog.
                if (content.infoResult != null && !TextUtils.isEmpty(content.infoResult.jumpURL)) {
                    H5Util.url2Route(mContext, content.infoResult.jumpURL);
                }
            }

            @Override
            public void onCloseClick() {
                super.onCloseClick();
                // Closing only hides the view; no lock request is made.
                mView.hide();
            }
        };
        mView.show(interceptModel);
    }

    /**
     * Reports the confirm-dialog click event with the tapped element in the btn parameter: 1 for
     * content, 2 for confirm, 3 for continue.
     */
    private void trackConfirmClick(int type) {
        RideTrace
                .create("qj_didi_riding_temporarylock_confirm_ck")
                .addParam("btn", type)
                .report();
    }

}
