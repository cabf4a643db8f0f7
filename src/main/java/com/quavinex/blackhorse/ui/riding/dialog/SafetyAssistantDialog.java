/*
 * Runs a timed safety prompt during a ride as three panels, a need-assist panel, a check-safety
 * panel and a send-notice panel, with one visible at a time. Button and drag events from each
 * panel reach listeners that call SafetyAssistantViewModel with the order id, user id, bike id and
 * last known location. Results come back through LiveData observers, which pick the next panel,
 * show toasts or close the dialog. A countdown drives vibration and auto-close. Observers are
 * attached in findViews, and release detaches them before dismissing the dialog.
 */
package com.quavinex.blackhorse.ui.riding.dialog;

import android.arch.lifecycle.Observer;
import androidx.annotation.Nullable;
import android.view.View;

import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.baseservice.dialog.SimpleDialogListener;
import com.didi.bike.services.map.base.BHLatLng;
import com.quavinex.blackhorse.baseservice.passport.PassportService;
import com.quavinex.blackhorse.baseservice.vibrator.VibratorService;
import com.quavinex.blackhorse.biz.riding.RidingViewModel;
import com.quavinex.blackhorse.biz.riding.SafetyAssistantViewModel;
import com.quavinex.blackhorse.data.riding.RidingInfo;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.safetyassistant.SafetyCountDownView;
import com.quavinex.blackhorse.ui.widgets.safetyassistant.SafetyRightDragConfirmView;

public class SafetyAssistantDialog extends DialogViewProvider<SafetyAssistantData> {

    private SafetyAssistantViewModel safetyAssistantViewModel;
    private RidingViewModel ridingViewModel;
    private NeedAssistView needAssistView;
    private CheckSafetyView checkSafetyView;
    private SendNoticeView sendNoticeView;
    private SafetyCountDownView countDownView;
    private VibratorService vibratorService;
    /**
     * Each vibration lasts 2000 ms, half of the four-second spacing the countdown observer uses
     * between pulses.
     */
    private static final int VIBRATE_DURATION_MS = 2000;
    private String userId;
    /**
     * Stays true until the rider answers the need-assist panel. While it is true, the countdown
     * keeps vibrating and every result observer drops incoming values.
     */
    private boolean initializing = true;
    private DialogInterface loadingDialog;
    /**
     * Last known rider position. Both values are -1 until riding info supplies coordinates, and -1
     * is what gets sent if no info ever arrives.
     */
    private double lat = -1, lng = -1;

    public SafetyAssistantDialog(SafetyAssistantData data, DialogListener listener) {
        super(data, listener);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.bh_dialog_safety_assistant;
    }

    @Override
    protected void findViews(View view) {
        // The countdown widget sits inside the need-assist panel, so hiding that panel with GONE
        // hides the countdown too.
        needAssistView = new NeedAssistView(findView(R.id.need_assist));
        countDownView = needAssistView.findView(R.id.count_down);
        sendNoticeView = new SendNoticeView(findView(R.id.send_notice));
        checkSafetyView = new CheckSafetyView(findView(R.id.check_safety));

        // Positive means the rider asks for help: vibration stops, initializing is cleared so
        // results are accepted, and an assist request with assist=false goes out behind a loading
        // dialog. Negative clears initializing and moves to the check-safety panel without sending
        // a request.
        needAssistView.setListener(new SimpleDialogListener() {
            @Override
            public boolean onPositiveClick() {
                vibratorService.cancel();
                initializing = false;
                loadingDialog = showLoading("");
                requestAssist(false);
                return true;
            }

            @Override
            public boolean onNegativeClick() {
                vibratorService.cancel();
                initializing = false;
                showCheckSafetyView();
                return true;
            }

            @Override
            public void onClose() {

            }
        });
        // On the send-notice panel the positive action does nothing. The drag confirmation arrives
        // as onNegativeClick and sends the notice, and the close button tears everything down
        // through release.
        sendNoticeView.setListener(new SimpleDialogListener() {
            @Override
            public boolean onPositiveClick() {
                return true;
            }

            @Override
            public boolean onNegativeClick() {
                loadingDialog = showLoading("");
                String orderId = String.valueOf(BHOrderManager.getInstance().getOrderId());
                // Reads the current lat/lng fields, which the riding-info observer keeps updating
                // while the dialog is open.
                BHLatLng latLng = getLatLng();
                safetyAssistantViewModel.sendNotice(orderId, userId, getData().bikeId, latLng.latitude, latLng.longitude);
                return true;
            }

            @Override
            public void onClose() {
                release();
            }
        });
        // Positive sends the request with assist=true behind a loading dialog, and negative
        // returns to the need-assist panel. initializing is already false here, because this panel
        // is only reached through the need-assist negative action.
        checkSafetyView.setListener(new SimpleDialogListener() {
            @Override
            public boolean onPositiveClick() {
                loadingDialog = showLoading("");
                requestAssist(true);
                return true;
            }

            @Override
            public boolean onNegativeClick() {
                showNeedAssistView();
                return true;
            }

            @Override
            public void onClose() {

            }
        });

        vibratorService = ServiceManager.getInstance().getService(getContext(), VibratorService.class);
        ridingViewModel = obtainViewModel(RidingViewModel.class);
        safetyAssistantViewModel = obtainViewModel(SafetyAssistantViewModel.class);
        // The countdown starts from the seconds in the dialog data, and observeViewModels then
        // attaches the observer that reacts to each tick.
        safetyAssistantViewModel.startCountDown(getData().countDownSeconds);
        observeViewModels();
        userId = ServiceManager.getInstance().getService(getContext(), PassportService.class).getUid();

        // Seeds the coordinates from any riding info already held, so a request made before the
        // next riding update carries that position rather than -1.
        if (ridingViewModel.getRidingInfo().getValue() != null) {
            RidingInfo info = ridingViewModel.getRidingInfo().getValue();
            lat = info.lat;
            lng = info.lng;
        }
    }

    /**
     * Shared by both assist actions: the flag is false from the need-assist panel and true from
     * the check-safety panel.
     */
    private void requestAssist(boolean assist) {
        String orderId = String.valueOf(BHOrderManager.getInstance().getOrderId());
        BHLatLng latLng = getLatLng();
        safetyAssistantViewModel.requestAssist(orderId, userId, getData().bikeId, latLng.latitude, latLng.longitude, assist);
    }

    /**
     * Builds a new BHLatLng from the fields on each call, so every request reads the position
     * current at click time.
     */
    private BHLatLng getLatLng() {
        return new BHLatLng(lat, lng);
    }

    /**
     * Observers are bound to the dialog lifecycle, and release also removes each one explicitly.
     */
    private void observeViewModels() {
        safetyAssistantViewModel.getCountDown().observe(getLifecycle(), countDownObserver);
        safetyAssistantViewModel.getNeedAssistResult().observe(getLifecycle(), needAssistObserver);
        safetyAssistantViewModel.getCancelRescueResult().observe(getLifecycle(), cancelRescueObserver);
        safetyAssistantViewModel.getSendNoticeResult().observe(getLifecycle(), sendNoticeObserver);
        ridingViewModel.getRidingInfo().observe(getLifecycle(), riderInfoObserver);
    }

    /**
     * Each show method makes one panel visible and hides the other two. The result observers rely
     * on this when they check isShowing to decide whether a result still matches the visible
     * panel.
     */
    private void showNeedAssistView() {
        needAssistView.show();
        sendNoticeView.hide();
        checkSafetyView.hide();
    }

    private void showCheckSafetyView() {
        needAssistView.hide();
        sendNoticeView.hide();
        checkSafetyView.show();
    }

    private void showSendNoticeView() {
        needAssistView.hide();
        sendNoticeView.show();
        checkSafetyView.hide();
    }


    /**
     * The single teardown path, used when the countdown ends, on the send-notice close button, and
     * after a successful cancel or send. It stops vibration and the countdown first so no further
     * tick fires, then detaches every observer, closes any open loading dialog and finally
     * dismisses this dialog.
     */
    private void release() {
        vibratorService.cancel();
        safetyAssistantViewModel.stopCountDown();
        safetyAssistantViewModel.getCountDown().removeObserver(countDownObserver);
        safetyAssistantViewModel.getNeedAssistResult().removeObserver(needAssistObserver);
        safetyAssistantViewModel.getCancelRescueResult().removeObserver(cancelRescueObserver);
        safetyAssistantViewModel.getSendNoticeResult().removeObserver(sendNoticeObserver);
        ridingViewModel.getRidingInfo().removeObserver(riderInfoObserver);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        dismiss();
    }

    /**
     * Keeps lat/lng current and ignores null updates, so the last good position is kept.
     */
    private Observer<RidingInfo> riderInfoObserver = new Observer<RidingInfo>() {
        @Override
        public void onChanged(@Nullable RidingInfo ridingInfo) {
            if (ridingInfo == null) return;
            lat = ridingInfo.lat;
            lng = ridingInfo.lng;
        }
    };

    /**
     * Each tick updates the countdown view, vibrates every fourth second while the rider has not
     * answered, and closes the dialog at zero. With countDownSeconds at 30, the values 30, 26 and
     * 22 give differences of 0, 4 and 8 and vibrate, while 29 gives 1 and does not.
     */
    private Observer<Integer> countDownObserver = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer integer) {
            countDownView.setCountDown(integer);
            //用户未操作时每4秒振动一次
            if ((getData().countDownSeconds - integer) % 4 == 0) {
                if (initializing && vibratorService != null) {
                    vibratorService.vibrate(VIBRATE_DURATION_MS);
                }
            }
            // Reaching zero closes the dialog even while a request is loading, since release also
            // dismisses the loading dialog.
            if (integer == 0) {
                release();
            }
        }
    };

    /**
     * Handles the result of an assist request. Success switches to the send-notice panel only
     * while the need-assist panel is still visible. Failure shows the failure toast whichever
     * panel is showing.
     */
    private Observer<Boolean> needAssistObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean needAssist) {
            if (initializing) return;
            loadingDialog.dismiss();
            if (needAssist) {
                if (needAssistView.isShowing()) {
                    //显示发送信息界面
                    showSendNoticeView();
                }
            } else {
                //显示失败提示
                showToast(R.string.bh_safety_assistant_operation_fail);
            }
        }
    };

    /**
     * Success closes the whole dialog only while the check-safety panel is visible, and the toast
     * is shown after release has run. Failure shows the failure toast and leaves the panel in
     * place.
     */
    private Observer<Boolean> cancelRescueObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean rescue) {
            if (initializing) return;
            loadingDialog.dismiss();
            if (rescue) {
                if (checkSafetyView.isShowing()) {
                    release();
                    //显示取消救援成功
                    showToast(R.string.bh_safety_assistant_cancel_resuce_success);
                }
            } else {
                //显示失败提示
                showToast(R.string.bh_safety_assistant_operation_fail);
            }
        }
    };

    /**
     * Success closes the dialog only while the send-notice panel is visible. Failure also resets
     * the drag control so the rider can drag again to retry.
     */
    private Observer<Boolean> sendNoticeObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean success) {
            if (initializing) return;
            loadingDialog.dismiss();
            //发送信息成功
            if (success) {
                if (sendNoticeView.isShowing()) {
                    //关闭当前页
                    release();
                    //提示成功
                    showToast(R.string.bh_safety_assistant_cancel_resuce_success);
                }
            } else {
                //显示失败提示
                showToast(R.string.bh_safety_assistant_operation_fail);
                sendNoticeView.reset();
            }
        }
    };

    /**
     * Routes the panel's two buttons to whatever listener setListener stored. Clicks that arrive
     * before a listener is set are ignored.
     */
    class NeedAssistView extends ViewHolder {

        public NeedAssistView(View view) {
            super(view);
            view.findViewById(R.id.negative).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNegativeClick();
                    }
                }
            });
            view.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPositiveClick();
                    }
                }
            });
        }
    }

    /**
     * Uses the same button wiring as NeedAssistView, kept as a separate type for the check-safety
     * panel.
     */
    class CheckSafetyView extends ViewHolder {
        public CheckSafetyView(View view) {
            super(view);
            view.findViewById(R.id.negative).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNegativeClick();
                    }
                }
            });
            view.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPositiveClick();
                    }
                }
            });
        }
    }

    /**
     * Has no positive button: the close button maps to onClose and a confirmed right drag maps to
     * onNegativeClick, while drag start and drag cancel are ignored.
     */
    class SendNoticeView extends ViewHolder {

        private SafetyRightDragConfirmView dragConfirmView;

        public SendNoticeView(View view) {
            super(view);
            view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            });
            dragConfirmView = view.findViewById(R.id.right_drag_view);
            dragConfirmView.setOnRightDragListener(new SafetyRightDragConfirmView.RightDragListener() {
                @Override
                public void onDragConfirmed(SafetyRightDragConfirmView view) {
                    if (listener != null) {
                        listener.onNegativeClick();
                    }
                }

                @Override
                public void onDragStarted(SafetyRightDragConfirmView view) {

                }

                @Override
                public void onDragCancelled(SafetyRightDragConfirmView view) {

                }
            });
        }

        /**
         * Delegates to the drag control's own reset and is called after a failed send.
         */
        public void reset() {
            dragConfirmView.reset();
        }
    }

    /**
     * Wraps one panel root. Hiding uses GONE so a hidden panel takes no layout space, and
     * isShowing counts only VISIBLE as showing.
     */
    class ViewHolder {
        final View view;
        SimpleDialogListener listener;

        public ViewHolder(View view) {
            this.view = view;
        }

        public void hide() {
            view.setVisibility(View.GONE);
        }

        public void show() {
            view.setVisibility(View.VISIBLE);
        }

        public boolean isShowing() {
            return view.getVisibility() == View.VISIBLE;
        }

        public <T extends View> T findView(int id) {
            return view.findViewById(id);
        }

        public void setListener(SimpleDialogListener listener) {
            this.listener = listener;
        }
    }

}
