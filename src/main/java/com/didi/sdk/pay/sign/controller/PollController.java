/*
 * Polls the sign status again and again behind a progress dialog until the server answers with
 * status 1, 2 or 4, or until the attempt budget runs out. It then reports the result through
 * ResultListener. poll() shows the dialog, sets the attempt counter to 1 and sends the first
 * request; the shared callback field either finishes or waits intervalSeconds and sends the next
 * request. Network failures and any other status both go through scheduleRetry, which counts
 * attempts against maxRetries and calls showFailure once the budget is passed. stop() and
 * markExhausted() let the caller cut polling short.
 */
package com.didi.sdk.pay.sign.controller;

import android.os.CountDownTimer;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.pay.sign.withhold.SignRequester;
import com.didi.sdk.payment.R;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * @Description: 轮询控制器
 */
@Deprecated
public class PollController {

    /**
     * Sent with each request and compared against maxRetries; with maxRetries 3, requests go out
     * with counts 1, 2 and 3, and the next retry raises it to 4, which ends polling.
     */
    protected int retryCount = 0;

    private FragmentActivity activity;
    private int payType;
    /**
     * 轮询最大次数
     */
    private int maxRetries;
    /**
     * 轮询时间间隔
     */
    private long intervalSeconds;
    /**
     * Latest status received. showFailure does nothing while it is null, so a run that has only
     * seen network failures ends with the dialog closed but no onFailed call.
     */
    private SignStatus status;
    private SignRequester signRequester;
    private ResultListener listener;
    private PollProgressDialogFragment progressDialog;
    /**
     * Sent with every request. A value of 1 replaces the whole failure message in showFailure. The
     * constructors without a mode argument leave it at 0.
     */
    private int mode = 0;
	/**
	 * This flag stops the onPending and onFailed calls in handleStatus and any further retries, so
	 * a stopped poll sends no more requests and does not call onFailed.
	 */
	private boolean cancelled = false; //用来标识是否已经取消了(如果取消了，后续就不论是什么状态都不回调了)

    public static interface ResultListener {
        void onPending(SignStatus status);

        void onFailed(SignStatus status);
    }

    /**
     * Commits with commitAllowingStateLoss, so showing the dialog after the activity has saved its
     * state does not throw.
     */
    public static class PollProgressDialogFragment extends ProgressDialogFragment {
        @Override
        public void show(FragmentManager manager, String tag) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    public PollController(FragmentActivity activity, int payType, int maxRetries, long intervalSeconds, int mode, ResultListener listener) {
        init(activity, payType, maxRetries, intervalSeconds, listener);
        this.mode = mode;
    }

    public PollController(FragmentActivity activity, int payType, int maxRetries, long intervalSeconds, ResultListener listener) {
        init(activity, payType, maxRetries, intervalSeconds, listener);
    }

    /**
     * The controller is not returned, so the caller cannot stop() or markExhausted() this poll.
     */
    public static void startPoll(FragmentActivity activity, int payType, int maxRetries, long intervalSeconds, int mode, ResultListener listener) {
        new PollController(activity, payType, maxRetries, intervalSeconds, mode, listener).poll();
    }

    public static PollController startPollAndReturn(FragmentActivity activity, int payType, int maxRetries, long intervalSeconds, ResultListener listener) {
        PollController controller = new PollController(activity, payType, maxRetries, intervalSeconds, listener);
        controller.poll();
        return controller;
    }

    public static PollController startPollWithMode(FragmentActivity activity, int payType, int maxRetries, long intervalSeconds, int mode, ResultListener listener) {
        PollController controller = new PollController(activity, payType, maxRetries, intervalSeconds, mode, listener);
        controller.poll();
        return controller;
    }

    private void init(FragmentActivity activity, int payType, int maxRetries, long intervalSeconds, ResultListener listener) {
        this.activity = activity;
        this.payType = payType;
        this.maxRetries = maxRetries;
        this.intervalSeconds = intervalSeconds;
        this.signRequester = new SignRequester(activity);
        this.listener = listener;
    }

    /**
     * Each call resets the counter to 1, which restarts the attempt budget. cancelled is not
     * cleared, so after stop() a new first request is still sent, but its result triggers no
     * listener call or retry.
     */
    public void poll() {
        showProgress(R.string.one_payment_requiring_sign_result);
        retryCount = 1;
        requestStatus(payType, mode);
    }

    /**
     * With payType 134 and mode 0, the message is the alipay prefix followed by the fail text. A
     * payType without a branch gets only the fail text. With mode 1, only the bank fail text is
     * used, whatever the payType.
     */
    private void showFailure() {
        if (status != null) {
            String message = "";
            if (payType == 134) {
                message += activity.getString(R.string.one_payment_sign_alipay_prefix);
            } else if (payType == 133) {
                message += activity.getString(R.string.one_payment_sign_wechat_prefix);
            } else  if (payType == 136){
                message += activity.getString(R.string.one_payment_sign_bankcard_prefix);
            } else  if (payType == 150){
                message += activity.getString(R.string.one_payment_sign_bankcard_prefix);
            }
            message += activity.getString(R.string.one_payment_sign_fail);
            if (mode == 1) {
                message = activity.getString(R.string.one_payment_sign_bank_fail);
            }
            status.hintMsg = message;
            listener.onFailed(status);
        }
    }

    public void requestStatus(final int payType, int mode) {
        signRequester.pollSignStatus(retryCount, payType, null, "", mode, callback);
    }

    /**
     * One instance serves every request of this controller; it keeps no state of its own and reads
     * retryCount, status and cancelled from the outer object.
     */
    RpcService.RpcCallback<SignStatus> callback = new RpcService.RpcCallback<SignStatus>() {
        @Override
        public void onSuccess(SignStatus signStatus) {
            handleStatus(signStatus);
        }

        @Override
        public void onFailure(IOException e) {
            scheduleRetry();
        }

        public void handleStatus(SignStatus signStatus) {
            status = signStatus;
            // Any other status, including 0 or an unknown code, counts as not final and uses up
            // one attempt, just like a network failure.
            if (status.status != 1
                    && status.status != 2
                    && status.status != 4) {
                //继续轮询
                scheduleRetry();
            } else {
                // The dialog is dismissed even when cancelled is set.
                dismissProgress();

                if (status.status == 1) {
                    if (listener != null && !cancelled) {
                        listener.onPending(status);
                    }
                } else if (status.status == 2) {
                    if (listener != null && !cancelled) {
                        listener.onFailed(status);
                    }
                } else if (status.status == 4) {
                    if (listener != null && !cancelled) {
                        listener.onPending(status);
                    }
                }
            }
        }

        // The attempt is counted before the budget check. With maxRetries 1, the first failed
        // request moves retryCount from 1 to 2 and ends polling without a second request.
        private void scheduleRetry() {
            if (cancelled) {
                return;
            }
            retryCount++;
            if (retryCount > maxRetries) {
                dismissProgress();
                showFailure();
            } else {
                // Using the same value for the total time and the tick interval gives one delay of
                // intervalSeconds. The timer is not kept; a pending request is skipped once stop()
                // has been called. If intervalSeconds is 0, the next request is sent right away.
                new CountDownTimer(intervalSeconds * 1000, intervalSeconds * 1000) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        if (cancelled) {
                            return;
                        }
                        requestStatus(payType, mode);
                    }
                }.start();
            }
        }
    };

    /**
     * One fragment is reused per controller and only its text is updated, so repeated poll() calls
     * do not stack dialogs.
     */
    private void showProgress(int txt) {
        String content = activity.getResources().getString(txt);
        if (progressDialog == null) {
            progressDialog = new PollProgressDialogFragment();
        }
        progressDialog.setContent(content,false);
        showDialog(progressDialog);
    }

    private void showDialog(PollProgressDialogFragment dialog) {
        if (dialog == null) {
            return;
        }
        // Adding the same fragment instance twice would make the fragment manager throw.
        if (dialog.isAdded()) {
            return;
        }
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isAdded()) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

	//停止当前轮询
	public void stop() {
		// Running timers and requests already in flight are left alone; their callbacks check
		// cancelled and stop there.
		cancelled = true;  //表示取消了
		dismissProgress();
	}

        //校正轮询次数，直接校正至超出最大轮询次数
    public void markExhausted() {
        // Sends and stops nothing by itself. The next scheduleRetry raises the counter past the
        // limit and ends polling with showFailure instead of a new request. A timer that is
        // already running still sends its one request.
        retryCount = maxRetries + 1;
    }
}
