/*
 * Shows single- and two-button payment alerts through a PayDialogView and turns button presses
 * into calls on the PayController (retry, pay again, reload, order frozen) or a post to the
 * EventBus. Each public method picks the message, a type value and button labels, then goes
 * through showAlert or showInfoAlert, which wrap the caller's listener in one that checks for null
 * and hand a PayAlertConfig to the view. The failure, retry and cancellable-failure paths also
 * report dialog events to a PayTradeManager that the helper builds from the channel and bid given
 * to its constructor.
 */
package com.didi.unifiedPay.component.dialog;

import android.content.Context;
import android.util.Log;

import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.StringUtils;
import com.didi.unified.pay.R;
import com.didi.unifiedPay.component.PayController;
import com.didi.unifiedPay.component.model.PayErrorEvent;
import com.didi.unifiedPay.component.trade.PayTradeManager;
import com.didi.unifiedPay.component.view.PayDialogView;
import com.didi.unifiedPay.component.widget.PayAlertDialog;

import org.greenrobot.eventbus.EventBus;

public class PayDialogHelper {

    private PayDialogView dialogView;
    private PayController controller;
    private Context context;

    private PayTradeManager tradeManager;

    public PayDialogHelper(PayDialogView dialogView, PayController controller, Context context, String channel, int bid) {
        this.dialogView = dialogView;
        this.controller = controller;
        this.context = context;
        // A new trade manager is built per helper from the same context, channel and bid, so
        // dialog events are reported under the values the caller passed.
        this.tradeManager = new PayTradeManager(context, channel, bid);
    }

    /**
     * 直接显示失败提示
     *
     * @param message 错误
     */
    public void showFailure(String message, String bizType, String orderId, String outOrderId) {
        // The show is recorded before the dialog appears, with the flag false; cancel and confirm
        // are not reported here because showMessage passes no listener.
        tradeManager.onDialogShow(bizType, orderId, outOrderId, false);
        showMessage(message);
    }

    /**
     * 显示提示信息
     *
     * @param message 提示信息
     */
    private void showMessage(String message) {
        // Type 0 and a null listener, so pressing the button triggers nothing further from this
        // class.
        showAlert(message, 0, ResourcesHelper.getString(context, R.string.car_confirm), null);
    }

    /**
     * 显示错误弹窗
     *
     * @param code    错误码
     * @param message 错误信息
     */
    public void showErrorEvent(final int code, final String message, final boolean needNotify) {
        // The error code is also the dialog's type value, which is applied because showAlert sets
        // useType.
        showAlert(message, code, ResourcesHelper.getString(context, R.string.car_confirm), new PayAlertDialog.PayAlertListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // A PayErrorEvent with the same code and message is posted only on confirm and
                // only when needNotify is true; cancel never posts.
                if (needNotify) {
                    EventBus.getDefault().post(new PayErrorEvent(code, message));
                }
            }
        });
    }

    /**
     * 显示重试
     */
    public void showRetry(String message, String bizType, String orderId, String outTradeId) {
        showRetryPrompt(message, ResourcesHelper.getString(context, R.string.car_paybtn_txt_retry), bizType, orderId, outTradeId);
    }

    /**
     * 显示重试
     *
     * @param message      信息
     * @param confirmText  确认
     */
    public void showRetryPrompt(final String message, String confirmText, final String bizType, final String orderId, final String outTradeCode) {
        // Show, cancel and confirm are all reported with the same three ids, so the trade manager
        // sees the full sequence for one order.
        tradeManager.onDialogShow(bizType, orderId, outTradeCode, false);
        showAlert(message, 0, confirmText, new PayAlertDialog.PayAlertListener() {
            @Override
            public void onCancel() {
                tradeManager.onDialogCancel(bizType, orderId, outTradeCode, false);
            }

            @Override
            public void onConfirm() {
                // Confirm is reported before retryPay so the record comes ahead of the new payment
                // attempt.
                tradeManager.onDialogConfirm(bizType, orderId, outTradeCode, false);
                controller.retryPay();
            }
        });
    }

    /**
     * 显示支付失败
     *
     * @param message 错误信息
     */
    public void showPayFailure(String message) {
        // A null or empty message falls back to the car_nosecret_pay_fail_title string; confirm
        // calls payAgain, and nothing is reported to the trade manager on this path.
        showAlert(StringUtils.isEmpty(message) ? ResourcesHelper.getString(context, R.string.car_nosecret_pay_fail_title) : message, 0, ResourcesHelper.getString(context, R.string.car_paybtn_txt_retry), new PayAlertDialog.PayAlertListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                controller.payAgain();
            }
        });
    }

    /**
     * 显示可取消失败
     *
     * @param message    错误信息
     */
    public void showCancellableFailure(String message, String bizType, String orderId, String outOrderId) {
        // The only path that passes true as the last flag to onDialogShow.
        tradeManager.onDialogShow(bizType, orderId, outOrderId, true);
        showCancelDialog(message);
    }

    /**
     * 可取消的重试弹窗，消息为空时不显示
     *
     * @param msg 提示消息
     */
    private void showCancelDialog(String msg) {
        // An empty message shows no dialog, yet showCancellableFailure has already reported the
        // show.
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        // Two buttons: cancel does nothing, confirm reloads through retryLoad(true).
        showInfoAlert(msg, ResourcesHelper.getString(context, R.string.car_paybtn_txt_cancel), ResourcesHelper.getString(context, R.string.car_paybtn_txt_retry), new PayAlertDialog.PayAlertListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                controller.retryLoad(true);
            }
        });
    }

    public void showOrderFrozen(String message) {
        // Type 1 is used here, while the other paths use 0 or the error code; the label is read
        // from the context's resources rather than through ResourcesHelper.
        showAlert(message, 1, context.getResources().getString(R.string.oc_uni_pay_i_know), new PayAlertDialog.PayAlertListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                Log.d("showOrderFreezeDialog", "onConfirm");
                controller.onOrderFrozen();
            }
        });
    }

    // single-button alert; the listener may be null
    private void showAlert(final String message, final int type, final String confirmText, final PayAlertDialog.PayAlertListener
            listener) {
        PayAlertDialog.PayAlertConfig config = new PayAlertDialog.PayAlertConfig();
        config.style = PayAlertDialog.PayAlertConfig.STYLE_ALERT;
        // With useType true the type field is applied; showInfoAlert sets it false and leaves type
        // unset.
        config.useType = true;
        config.message = message;
        config.type = type;
        config.confirmText = confirmText;
        // The wrapper checks the caller's listener when a button is pressed, so every caller may
        // pass null.
        config.listener = new PayAlertDialog.PayAlertListener() {
            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        };
        dialogView.showDialog(config);
    }

    // two-button alert; the listener may be null
    private void showInfoAlert(final String message, final String cancelText, final String confirmText, final PayAlertDialog.PayAlertListener
            listener) {
        PayAlertDialog.PayAlertConfig config = new PayAlertDialog.PayAlertConfig();
        config.style = PayAlertDialog.PayAlertConfig.STYLE_ALERT;
        // No type is used for the two-button style, and cancelText is set only in this method.
        config.useType = false;
        config.message = message;
        config.cancelText = cancelText;
        config.confirmText = confirmText;
        config.listener = new PayAlertDialog.PayAlertListener() {
            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        };
        dialogView.showDialog(config);
    }
}
