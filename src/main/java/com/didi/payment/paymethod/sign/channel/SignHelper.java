/*
 * Drives a sign flow against ISignModel. requestSign sends the sign and keeps the response, and
 * pollSignStatus later reuses that response's polling count and frequency to query the status on a
 * CountDownTimer until a final answer arrives. Server error numbers and statuses are turned into
 * small integer codes and localized messages for the caller's callback. The helper runs one timer
 * at a time and keeps a released flag that makes late responses return without calling back. Each
 * query also sets the shared PollingUtil.STATE.POLLING_STATUS, which is moved to polling_end when
 * a result ends the poll.
 */
package com.didi.payment.paymethod.sign.channel;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.server.ISignModel;
import com.didi.payment.paymethod.server.SignModel;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didi.payment.paymethod.util.PollingUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONObject;

public class SignHelper {

    /**
     * Builds the SignModel and supplies the localized strings passed to callbacks.
     */
    private Context context;
    private ISignModel signModel;
    /**
     * The one active polling timer. A new poll cancels the previous timer, and release or
     * cancelPolling clears it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Last sign response, kept so polling can use its pollingTimes and pollingFrequency. It stays
     * null until a sign response arrives.
     */
    private SignResult signResult;
    /**
     * Once release sets this, every response handler returns early, so no callback reaches the
     * caller afterwards.
     */
    private boolean isReleased;

    public SignHelper(Context context) {
        this.context = context;
        signModel = new SignModel(context);
    }

    /**
     * Requests already sent are not cancelled here; only their callbacks are skipped.
     */
    public void release() {
        isReleased = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void requestSign(int bindType, int channelId, final SignResultCallback callback) {
        // Short form with no app id, return url or sign scene.
        requestSign(bindType, channelId, null, null, null, callback);
    }

    /**
     * The outcome reaches callback once, mapped from errNo, unless the helper was released before
     * the response.
     */
    public void requestSign(int bindType, int channelId, String appId, String returnUrl, String signScene, final
    SignResultCallback callback) {
        signModel.sign(bindType, channelId, appId, returnUrl, signScene, new RpcService.Callback<SignResult>() {
            @Override
            public void onSuccess(SignResult signResult) {
                if (isReleased) {
                    return;
                }
                // This is stored before errNo is checked, so even an error response sets the
                // polling plan that a later pollSignStatus uses.
                SignHelper.this.signResult = signResult;
                // Mapping: 0 calls onSuccess; 10608 gives 1 with the already-signed text; 101
                // gives -4 and 10006 gives -2, both with the server message; anything else gives
                // -2 with the generic failure text.
                switch (signResult.errNo) {
                    case 0:
                        if (callback != null) {
                            callback.onSuccess(signResult);
                        }
                        break;
                    case 10608:  // already sign or rebind
                        if (callback != null) {
                            String content = context.getString(R.string.paymethod_dialog_has_signed);
                            callback.onFailed(1, content);
                        }
                        break;
                    case 101:
                        if (callback != null) {
                            callback.onFailed(-4, signResult.errMsg);
                        }
                        break;
                    case 10006:
                        if (callback != null) {
                            callback.onFailed(-2, signResult.errMsg);
                        }
                        break;
                    default:
                        if (callback != null) {
                            String content = context.getString(R.string.paymethod_dialog_sign_failed);
                            callback.onFailed(-2, content);
                        }
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (isReleased) {
                    return;
                }
                if (callback != null) {
                    // A transport failure always maps to -5 with the network-failure text.
                    String content = context.getString(R.string.paymethod_toast_network_failed);
                    callback.onFailed(-5, content);
                }
            }
        });
    }


    public void cancelSign(int bindType, Callback callback) {
        // Defaults to cancel type 0 and an empty sign scene.
        cancelSign(bindType, 0, "", callback);
    }

    public void cancelSign(int bindType, int cancelSignType, String signScene, final Callback callback) {
        signModel.cancelSign(bindType, cancelSignType, signScene, new RpcService.Callback<SignCancelResult>() {
            @Override
            public void onSuccess(SignCancelResult signCancelResult) {
                if (isReleased) {
                    return;
                }
                // Only success carries data, namely the whole result as Gson JSON, with hintMsg as
                // the message. Every error branch passes errMsg and null data.
                if (signCancelResult.errNo == 0) {
                    if (callback != null) {
                        callback.onResult(0, signCancelResult.hintMsg,
                                new Gson().toJson(signCancelResult));
                    }
                } else if (signCancelResult.errNo == 101) {
                    if (callback != null) {
                        callback.onResult(-4, signCancelResult.errMsg, null);
                    }
                } else if (signCancelResult.errNo == 10601 || signCancelResult
                        .errNo == 1020 || signCancelResult.errNo == 10403) {
                    if (callback != null) {
                        callback.onResult(-2, signCancelResult.errMsg, null);
                    }
                } else if (signCancelResult.errNo == 10602) {
                    if (callback != null) {
                        callback.onResult(-10, signCancelResult.errMsg,
                                null);
                    }
                } else if (signCancelResult.errNo == 10603) {
                    if (callback != null) {
                        callback.onResult(-11, signCancelResult.errMsg, null);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(-2, signCancelResult.errMsg, null);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (isReleased) {
                    return;
                }
                if (callback != null) {
                    String content = context.getString(R.string.paymethod_toast_network_failed);
                    callback.onResult(-5, content, null);
                }
            }
        });
    }

    public void pollSignStatus(int bindType, final Callback callback) {
        // The overloads default signType to 0 and signScene to empty before the polling plan is
        // chosen.
        pollSignStatus(bindType, 0, callback);
    }

    public void pollSignStatus(int bindType, int signType, final Callback callback) {
        pollSignStatus(bindType, signType, "", callback);
    }


    public void pollSignStatus(int bindType, int signType, String signScene, final Callback callback) {
        // Uses the polling plan from the last sign response when there is one, otherwise 4 queries
        // every 5 seconds.
        if (signResult != null) {
            pollSignStatus(bindType, signType, signScene, signResult.pollingTimes, signResult.pollingFrequency,
                    callback);
        } else {
            pollSignStatus(bindType, signType, signScene, 4, 5, callback);
        }
    }

    /**
     * @param pollingTimes     轮询次数
     * @param pollingFrequency s
     */
    private void pollSignStatus(final int bindType, final int signType, final String signScene, int pollingTimes,
                                int pollingFrequency, final Callback callback) {
        // Starting a poll cancels the old timer, so only one poll runs at a time and the old tick
        // count stops with it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Clamped so polling is never faster than every 5 s or shorter than 2 queries; for
        // example, times 1 and frequency 3 become total 2 and polling 5.
        int polling = Math.max(5, pollingFrequency); // 最小频率5秒
        final int total = Math.max(2, pollingTimes); // 最小次数2次
        // Window in seconds. With the defaults, polling 5 and total 4 give 21, so the timer runs
        // 21000 ms and ticks every 5000 ms.
        long time = total * polling + 1;
        // Android's CountDownTimer calls onTick as soon as it starts, so the first query is sent
        // at once and the later ones follow every polling seconds.
        countDownTimer = new CountDownTimer(time * 1000, polling * 1000) {
            // Tick number for this timer only, passed as the query number so querySignStatus can
            // spot the last tick, where count equals total.
            int count = 0;

            @Override
            public void onTick(long l) {
                count = count + 1;
                querySignStatus(bindType, signType, signScene, count, total, callback);
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * Runs one status query for tick pollingTimes of totalTitmes and decides whether polling goes
     * on. Only a pending status (0) before the last tick leaves the timer running; every other
     * outcome cancels it and reports through callback.
     */
    private void querySignStatus(final int bindType, final int signType, final String signScene, final int
            pollingTimes, final int totalTitmes,  final Callback callback) {
        //标记为正在轮询
        PollingUtil.STATE.POLLING_STATUS = "polling";
        signModel.querySignStatus(bindType, pollingTimes, signType, signScene, new RpcService.Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus signStatus) {
                if (isReleased) {
                    return;
                }
                // Any server error stops polling at once: 101 maps to -4 with errMsg, and
                // everything else maps to -3 with the generic failure text.
                if (signStatus.errNo != 0) {
                    if (countDownTimer != null) {
                        //标记轮询结束
                        PollingUtil.STATE.POLLING_STATUS = "polling_end";
                        countDownTimer.cancel();
                    }
                    if (signStatus.errNo == 101) {
                        if (callback != null) {
                            callback.onResult(-4, signStatus.errMsg, null);
                        }
                    } else if (callback != null) {
                        String content = context.getString(R.string.paymethod_dialog_sign_failed);
                        callback.onResult(-3, content, null);
                    }
                    return;
                }

                // 无error信息，返回轮询信息
                if (signStatus.status == 0) {
                    // 未完成
                    if (pollingTimes == totalTitmes) {
                        // 最后一次
                        if (countDownTimer != null) {
                            //标记轮询结束
                            PollingUtil.STATE.POLLING_STATUS = "polling_end";
                            countDownTimer.cancel();
                        }

                        // Pending answers before the last tick fall through with no callback, and
                        // the timer sends the next query. On the last tick the caller gets -3,
                        // with layerTitle preferred over the default text.
                        if (callback != null) {
                            String content = context.getString(R.string.paymethod_dialog_sign_failed);
                            if (!TextUtils.isEmpty(signStatus.layerTitle)) {
                                content = signStatus.layerTitle;
                            }
                            callback.onResult(-3, content, null);
                        }
                    }

                } else if (signStatus.status == 1 || signStatus.status == 4) {
                    // Statuses 1 and 4 both count as signed: code 0, with the first non-empty of
                    // layerTitle, hintMsg and the already-signed text as the message.
                    if (countDownTimer != null) {
                        //标记轮询结束
                        PollingUtil.STATE.POLLING_STATUS = "polling_end";
                        countDownTimer.cancel();
                    }
                    if (callback != null) {
                        String msg = signStatus.layerTitle;
                        if (TextUtils.isEmpty(msg)) {
                            msg = signStatus.hintMsg;
                        }

                        if (TextUtils.isEmpty(msg)) {
                            msg = context.getString(R.string.paymethod_dialog_has_signed);
                        }
                        callback.onResult(0, msg, null);
                    }
                } else if (signStatus.status == 2) {
                    // Status 2 is a failure (-3). If a dialog title or message came back, they are
                    // packed as JSON with title and content keys in the data argument, and
                    // dialogTitle is the message; otherwise layerTitle or the default text is the
                    // message.
                    if (countDownTimer != null) {
                        //标记轮询结束
                        PollingUtil.STATE.POLLING_STATUS = "polling_end";
                        countDownTimer.cancel();
                    }
                    if (callback != null) {
                        if (TextUtils.isEmpty(signStatus.dialogTitle) && TextUtils.isEmpty(signStatus.dialogMsg)) {
                            String content = context.getString(R.string.paymethod_dialog_sign_failed);
                            if (!TextUtils.isEmpty(signStatus.layerTitle)) {
                                content = signStatus.layerTitle;
                            }
                            callback.onResult(-3, content, null);
                        } else {
                            try {
                                JSONObject message = new JSONObject();
                                message.put("title", signStatus.dialogTitle);
                                message.put("content", signStatus.dialogMsg);
                                callback.onResult(-3, signStatus.dialogTitle, message
                                        .toString());
                            } catch (Exception e) {
                                // On any exception in that branch the caller gets -3 with the
                                // default failure text and null data.
                                e.printStackTrace();
                                String content = context.getString(R.string.paymethod_dialog_sign_failed);
                                callback.onResult(-3, content, null);
                            }
                        }
                    }

                } else {
                    // 其他状态也结束轮询
                    if (countDownTimer != null) {
                        // Any other status also ends polling, with -3 and the default text.
                        PollingUtil.STATE.POLLING_STATUS = "polling_end";
                        countDownTimer.cancel();
                    }
                    if (callback != null) {
                        String content = context.getString(R.string.paymethod_dialog_sign_failed);
                        callback.onResult(-3, content, null);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (isReleased) {
                    return;
                }
                // A transport error on any tick ends the whole poll and reports -5 with the
                // network-failure text.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (callback != null) {
                    String content = context.getString(R.string.paymethod_toast_network_failed);
                    callback.onResult(-5, content, null);
                }
            }
        });
    }

    /**
     * Stops polling without calling back, and a later pollSignStatus starts a fresh timer. A query
     * already in flight can still report through its callback, since only isReleased suppresses
     * that.
     */
    public void cancelPolling() {
        if (countDownTimer == null) {
            return;
        }
        countDownTimer.cancel();
        countDownTimer = null;
    }


    /**
     * Result of requestSign: onSuccess only for errNo 0. onFailed gets 1 for already signed, -2
     * for sign failure, -4 for errNo 101 and -5 for a network failure.
     */
    public interface SignResultCallback {

        void onSuccess(SignResult signResult);

        void onFailed(int errCode, String errMsg);
    }
}
