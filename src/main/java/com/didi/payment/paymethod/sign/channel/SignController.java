/*
 * Drives the server side of a sign flow. requestSignWithParams asks the server to start signing
 * and remembers the reply, and requestCancel asks it to cancel a sign. startPolling runs a
 * CountDownTimer whose ticks each query the sign status until a final status, an error or the last
 * allowed tick. Server error numbers become the numeric states and messages given to SignListener
 * or SignCallback. pollStatus also writes the static Defaults.Strings.EMPTY, which BaseSignChannel
 * reads when the app returns to the foreground.
 */
package com.didi.payment.paymethod.sign.channel;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.server.SignRemoteApi;
import com.didi.payment.paymethod.server.SignRemoteApiImpl;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didi.payment.paymethod.constants.Defaults;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 签约，解约和轮询的控制器
 */
public class SignController {

    /**
     * Only one timer is kept: schedulePolling cancels the previous one before replacing it, and
     * stop and stopPolling cancel it and clear the field.
     */
    private CountDownTimer pollingTimer;
    private SignRemoteApi api;
    private Context context;
    /**
     * Holds the reply of the latest sign request that was not dropped, whatever its errNo;
     * startPolling reads its pollingTimes and pollingFrequency.
     */
    private SignResult lastResult;

    /**
     * Set by stop() and never reset, so once it is set every later response to sign, cancel or
     * poll requests made through this instance is ignored without calling back.
     */
    private boolean cancelled;

    public SignController(Context context) {
        this.context = context;
        this.api = new SignRemoteApiImpl(context);
    }

    /**
     * Ends this controller for good; use stopPolling to halt only the timer while replies keep
     * being delivered.
     */
    public void stop() {
        cancelled = true;
        if (pollingTimer != null) {
            pollingTimer.cancel();
            pollingTimer = null;
        }
    }

    /**
     * 签约
     *
     * @param channelId 渠道id
     * @param bindType  签约场景
     */
    public void requestSign(final int channelId, final int bindType, final SignListener callback) {
        // Same as requestSignWithParams with no channel lists and no sign scene.
        requestSignWithParams(channelId, bindType, null, null, null, callback);
    }

    /**
     * 签约
     *
     * @param channelId 渠道id
     * @param bindType  签约场景
     */
    public void requestSignWithParams(final int channelId, final int bindType, String channelList, String additionalChannelList, String signScene, final SignListener callback) {
        // Only errNo 0 reaches callback.onSuccess; every other reply and any network failure reach
        // callback.onError. With a null callback the reply only updates lastResult.
        api.sign(channelId, bindType, channelList, additionalChannelList, signScene, new RpcService.Callback<SignResult>() {
            @Override
            public void onSuccess(SignResult result) {
                if (cancelled) {
                    return;
                }

                // Stored before the errNo check, so polling after a failed sign still uses the
                // server's polling settings.
                lastResult = result;
                switch (result.errNo) {
                    case 0:
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                        break;
                    // Reported as error 1 with a local string instead of the server's errMsg.
                    case 10608:
                        if (callback != null) {
                            callback.onError(1, context.getString(R.string.paymethod_dialog_has_signed));
                        }
                        break;
                    case 101:
                        if (callback != null) {
                            callback.onError(-4, result.errMsg);
                        }
                        break;
                    case 10006:
                        if (callback != null) {
                            callback.onError(-2, result.errMsg);
                        }
                        break;
                    // Any unlisted errNo becomes -2 with a local failure string, while 10006 above
                    // keeps the server's errMsg.
                    default:
                        if (callback != null) {
                            callback.onError(-2, context.getString(R.string.paymethod_dialog_sign_failed));
                        }
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (cancelled) {
                    return;
                }

                // A network failure maps to -5 for sign, cancel and poll requests alike.
                if (callback != null) {
                    callback.onError(-5, context.getString(R.string.paymethod_toast_network_failed));
                }
            }
        });
    }

    /**
     * 解约
     *
     * @param channelId 渠道id
     * @param bindType  签约场景
     * @param signId    签约id
     */
    public void requestCancel(final int channelId, final int bindType, final String signId, final SignCallback callback) {
        // Cancel replies never touch lastResult or the polling timer.
        api.cancelSign(channelId, bindType, signId, new RpcService.Callback<SignCancelResult>() {
            @Override
            public void onSuccess(SignCancelResult result) {
                if (cancelled) {
                    return;
                }

                // Here this is the anonymous callback, which declares handleCancelResult below.
                this.handleCancelResult(result);
            }

            @Override
            public void onFailure(IOException e) {
                if (cancelled) {
                    return;
                }

                if (callback != null) {
                    callback.onResult(-5, context.getString(R.string.paymethod_toast_network_failed), null);
                }
            }

            private void handleCancelResult(SignCancelResult result) {
                if (result.errNo == 0) {
                    if (callback != null) {
                        // On success the message is hintMsg and the data is the whole reply
                        // serialized by Gson; no other cancel outcome carries data.
                        callback.onResult(0, result.hintMsg, new Gson().toJson(result));
                    }
                } else if (result.errNo == 101) {
                    if (callback != null) {
                        callback.onResult(-4, result.errMsg, null);
                    }
                } else if (result.errNo == 10601
                        || result.errNo == 1020
                        || result.errNo == 10403) {
                    if (callback != null) {
                        callback.onResult(-2, result.errMsg, null);
                    }
                } else if (result.errNo == 10602) {
                    if (callback != null) {
                        callback.onResult(-10, result.errMsg, null);
                    }
                } else if (result.errNo == 10603) {
                    if (callback != null) {
                        callback.onResult(-11, result.errMsg, null);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(-2, result.errMsg, null);
                    }
                }
            }
        });
    }

    /**
     * 开始轮询。轮询的次数和间隔取自上次签约接口的结果，
     * 没有签约结果时使用默认的轮询规则
     *
     * @param bindType 签约场景
     * @param signId   签约id
     */
    public void startPolling(int channelId, final int bindType, final String signId, final SignCallback callback) {
        // The settings come from lastResult, so calling requestSignWithParams first lets the
        // server choose them; otherwise times 4 and frequency 5 are used.
        if (lastResult != null) {
            schedulePolling(channelId, bindType, signId, lastResult.pollingTimes, lastResult.pollingFrequency, callback);
        } else {
            schedulePolling(channelId, bindType, signId, 4, 5, callback);
        }
    }

    private void schedulePolling(final int channelId, final int bindType, final String signId, final int times, final int frequency,
                                 final SignCallback callback) {
        if (pollingTimer != null) {
            pollingTimer.cancel();
        }

        // Both values are raised to a floor before use: a pollingFrequency of 3 becomes a 5 second
        // step, and pollingTimes 0 becomes a maxCount of 2. With the defaults, step 5 and maxCount
        // 4 give a 21000 ms timer that ticks every 5000 ms.
        final int step = Math.max(5, frequency);
        final int maxCount = Math.max(2, times);
        pollingTimer = new CountDownTimer((maxCount * step + 1) * 1000L, step * 1000) {
            // The counter belongs to this timer instance, so each new schedulePolling starts again
            // from 0; the first tick sets it to 1.
            int count = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                count++;
                // Each tick sends its own request without waiting for the previous reply, passing
                // the 1-based count that handleStatus compares with maxCount.
                pollStatus(channelId, bindType, signId, count, maxCount, callback);
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    private void pollStatus(int channelId, final int bindType, final String signId, final int count, final int maxCount, final SignCallback callback) {
        // Marks polling as running in the static field that BaseSignChannel checks when the app
        // comes back to the foreground; the ending branches below set it to polling_end when a
        // timer exists.
        Defaults.Strings.EMPTY = "polling";
        // The tick count is sent along with the query.
        api.pollSignStatus(channelId, count, bindType, signId, new RpcService.Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus status) {
                if (cancelled) {
                    return;
                }

                this.handleStatus(status);
            }

            @Override
            public void onFailure(IOException e) {
                if (cancelled) {
                    return;
                }

                // A network failure cancels the timer but leaves the field pointing at it.
                if (pollingTimer != null) {
                    pollingTimer.cancel();
                }
                if (callback != null) {
                    callback.onResult(-5, context.getString(R.string.paymethod_toast_network_failed), null);
                }
            }

            private void handleStatus(SignStatus status) {
                // Any server error ends polling: 101 reports -4 with errMsg, and everything else
                // reports -3 with a local failure string.
                if (status.errNo != 0) {
                    if (pollingTimer != null) {
                        Defaults.Strings.EMPTY = "polling_end";
                        pollingTimer.cancel();
                    }

                    if (status.errNo == 101) {
                        if (callback != null) {
                            callback.onResult(-4, status.errMsg, null);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(-3, context.getString(R.string.paymethod_dialog_sign_failed), null);
                        }
                    }
                    return;
                }

                // Status 1 and 4 end polling as signed, 2 ends it as failed, and 0 means the sign
                // is still pending.
                switch (status.status) {
                    case 1:
                    case 4:
                        if (pollingTimer != null) {
                            Defaults.Strings.EMPTY = "polling_end";
                            pollingTimer.cancel();
                        }
                        if (callback != null) {
                            // The message falls back from layerTitle to hintMsg to the local
                            // has-signed string, taking the first that is not empty.
                            String hint = status.layerTitle;
                            if (TextUtils.isEmpty(hint)) {
                                hint = status.hintMsg;
                            }
                            if (TextUtils.isEmpty(hint)) {
                                hint = context.getString(R.string.paymethod_dialog_has_signed);
                            }
                            callback.onResult(0, hint, null);
                        }
                        break;
                    case 2:
                        if (pollingTimer != null) {
                            Defaults.Strings.EMPTY = "polling_end";
                            pollingTimer.cancel();
                        }
                        if (callback != null) {
                            // Without dialog text, the message is layerTitle or the local failure
                            // string. When either dialog field is set, the message is dialogTitle
                            // and the data is a JSON object with title and content keys.
                            if (TextUtils.isEmpty(status.dialogTitle) && TextUtils.isEmpty(status.dialogMsg)) {
                                String hint = context.getString(R.string.paymethod_dialog_sign_failed);
                                hint = TextUtils.isEmpty(status.layerTitle) ? hint : status.layerTitle;
                                callback.onResult(-3, hint, null);
                            } else {
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put("title", status.dialogTitle);
                                    json.put("content", status.dialogMsg);

                                    callback.onResult(-3, status.dialogTitle, json.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    String hint = context.getString(R.string.paymethod_dialog_sign_failed);
                                    callback.onResult(-3, hint, null);
                                }
                            }
                        }
                        break;
                    case 0:
                        // A pending status only matters on the last tick. When count equals
                        // maxCount, for example the 4th tick with the defaults, polling ends with
                        // -3 and layerTitle or the local failure string; earlier pending replies
                        // are silent.
                        if (count == maxCount) {
                            if (pollingTimer != null) {
                                Defaults.Strings.EMPTY = "polling_end";
                                pollingTimer.cancel();
                            }
                            if (callback != null) {
                                String hint = context.getString(R.string.paymethod_dialog_sign_failed);
                                hint = TextUtils.isEmpty(status.layerTitle) ? hint : status.layerTitle;
                                callback.onResult(-3, hint, null);
                            }
                        }
                        break;
                    // Unknown statuses stop polling and report -3 with the generic failure text.
                    default:
                        if (pollingTimer != null) {
                            Defaults.Strings.EMPTY = "polling_end";
                            pollingTimer.cancel();
                        }
                        if (callback != null) {
                            callback.onResult(-3, context.getString(R.string.paymethod_dialog_sign_failed), null);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 暂停轮询
     */
    public void stopPolling() {
        // Unlike stop(), this leaves cancelled false, so a poll already sent still reports its
        // reply, and startPolling can schedule a new timer later.
        if (pollingTimer == null) {
            return;
        }
        pollingTimer.cancel();
        pollingTimer = null;
    }

    /**
     * Receives sign replies: onSuccess only for errNo 0, otherwise onError with 1, -2, -4 or -5.
     */
    public interface SignListener {

        void onSuccess(SignResult result);

        void onError(int error, String message);
    }
}
