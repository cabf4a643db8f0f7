/*
 * Runs a card withdraw check on one activity. It first fetches the page state and, depending on
 * the server code, opens the verification screen, shows the server message or asks the user to
 * confirm a withdraw. A confirmed withdraw posts the request and, for two codes, starts a
 * CountDownTimer that polls the status every pollingFrequency seconds until a final code arrives
 * or the timer ends. The LoadingManager loader stays up across the withdraw and polling stages, so
 * each branch that ends the flow hides it. The callbacks rely on activity, cardNo and model, which
 * only start sets.
 */
package com.didi.payment.creditcard.global.withdraw;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.loading.LoadingManager;
import com.didi.payment.base.view.ToastUtil;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.global.activity.GlobalCreditCardVerificationActivity;
import com.didi.payment.creditcard.global.model.BindCardRequest;
import com.didi.payment.creditcard.global.model.bean.WithdrawPageInfo;
import com.didi.payment.creditcard.global.model.bean.WithdrawPollResult;
import com.didi.payment.creditcard.global.model.bean.WithdrawResult;
import com.didi.payment.creditcard.global.utils.DialogUtils;
import com.didi.payment.creditcard.open.DidiGlobalVerifyCardData;
import com.didi.sdk.util.StringUtils;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class WithdrawFlowPresenter {

    private FragmentActivity activity;

    private Fragment fragment;

    /**
     * Card identifier sent with every request here and passed on to the verification screen.
     */
    private String cardIndex;

    /**
     * Read only by maskCardNo, to put the card's last four digits into server messages.
     */
    private String cardNo;

    private String productId;

    /**
     * Forwarded to startActivityForResult so the caller can match the verification result.
     */
    private int requestCode;

    /**
     * Holds the single live poller: startCountDown cancels the previous one, and a final poll code
     * cancels the current one.
     */
    private CountDownTimer countDownTimer;

    /**
     * Created in start from the activity; every network call in this class goes through it.
     */
    private BindCardRequest model;

    /**
     * Returns silently on a null activity or param, leaving every field unset; otherwise it copies
     * the card data and asks for the page state at once.
     */
    public void start(FragmentActivity context, int requestCode,  DidiGlobalVerifyCardData.VerifyCardParam param) {
        if (context == null || param == null) {
            return;
        }
        this.activity = context;
        this.requestCode = requestCode;
        this.cardIndex = param.cardIndex;
        this.cardNo = param.cardNo;
        this.productId = param.productId;
        model = new BindCardRequest(activity);
        requestPageInfo();
    }

    /**
     * The loader is hidden before branching because no branch here keeps it up. Code 100003 opens
     * verification, 100001 only shows the server message and 100002 asks for confirmation. Any
     * other code or a missing body shows the connection-error string.
     */
    private void requestPageInfo() {
        showLoading();
        model.requestWithdrawPageInfo(cardIndex, new RpcService.RpcCallback<WithdrawPageInfo>() {
            @Override
            public void onSuccess(WithdrawPageInfo pageInfo) {
                hideLoading();
                if (pageInfo != null && pageInfo.content != null) {
                    int content = pageInfo.content.code;
                    String msg = pageInfo.content.frontMsg;
                    if (content == 100003) {
                        openVerification(msg);
                    } else if (content == 100001) {
                        showToast(activity, msg);
                    } else if (content == 100002) {
                        showVerifyDialog(msg);
                    } else {
                        showToast(activity, activity.getString(R.string.one_payment_creditcard_global_net_connerror));
                    }
                } else {
                    showToast(activity, activity.getString(R.string.one_payment_creditcard_global_net_connerror));
                }
            }

            @Override
            public void onFailure(IOException e) {
                hideLoading();
                showToast(activity, activity.getString(R.string.one_payment_creditcard_global_net_connerror));
            }
        });
    }

    /**
     * Only the confirm action is wired, to requestWithdraw; the second listener is null, so
     * nothing in this class reacts to the other choice.
     */
    private void showVerifyDialog(String msg) {
        String tip = maskCardNo(msg, cardNo);
        DialogUtils.showConfirmDialog(activity, tip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestWithdraw();
            }
        }, null);
    }

    /**
     * Polling settings come from the first extend entry only. An empty list leaves both at 0, so
     * startCountDown just hides the loader. A null extend list counts as a bad response even when
     * the code is valid.
     */
    private void requestWithdraw() {
        showLoading();
        model.requestWithdraw(cardIndex, new RpcService.RpcCallback<WithdrawResult>() {
            @Override
            public void onSuccess(WithdrawResult result) {
                if (result != null && result.content != null && result.content.extend != null ) {
                    int content = result.content.code;
                    String msg = result.content.frontMsg;
                    int maxPollingTimes = 0;
                    int pollingFrequency = 0;
                    int extendSize = result.content.extend.size();
                    if (extendSize > 0) {
                        maxPollingTimes = result.content.extend.get(0).maxPollingTimes;
                        pollingFrequency = result.content.extend.get(0).pollingFrequency;
                    }
                    // Codes 100002 and 100003 leave the loader showing. The countdown hides it
                    // when it finishes, or the poll does on a final code. If the polling values
                    // are 0, startCountDown hides the loader and returns early.
                    if (content == 100002 || content == 100003) {
                        startCountDown(cardIndex, maxPollingTimes, pollingFrequency);
                    } else if (content == 100001) {
                        hideLoading();
                        showToast(activity, msg);
                    } else {
                        hideLoading();
                        showToast(activity, activity.getString(R.string.one_payment_creditcard_global_net_connerror));
                    }
                } else {
                    showToast(activity, activity.getString(R.string.one_payment_creditcard_global_net_connerror));
                    hideLoading();
                }
            }

            @Override
            public void onFailure(IOException e) {
                hideLoading();
                showToast(activity, activity.getString(R.string.one_payment_creditcard_global_net_connerror));
            }
        });
    }

    /**
     * Example: with pollingTimes 5 and pollingFrequency 3, the timer runs 15000 ms and ticks every
     * 3000 ms, starting at once. That gives roughly one poll every 3 s, plus one more in onFinish.
     * A zero or negative value ends the flow with no poll.
     */
    private void startCountDown(final String cardIndex, final int pollingTimes, final int pollingFrequency) {
        if (pollingTimes <= 0 || pollingFrequency <= 0) {
            hideLoading();
            return;
        }
        // Cancelling first keeps a repeated withdraw from leaving two timers polling at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(pollingTimes * pollingFrequency * 1000, pollingFrequency * 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                int count = (int) (millisUntilFinished / 1000);
                pollWithdrawStatus(cardIndex, count);
            }

            @Override
            public void onFinish() {
                // If this last poll returns neither 100001 nor 100003, the flow ends quietly with
                // the loader already gone and no message shown.
                hideLoading();
                pollWithdrawStatus(cardIndex, pollingTimes);
            }
        };
        countDownTimer.start();
    }

    /**
     * Only 100001, which opens verification, and 100003, which shows the message, end polling by
     * cancelling the timer. These numbers lead to different actions than in requestPageInfo. Any
     * other code, a null body or a network failure is ignored, and the next tick polls again.
     */
    private void pollWithdrawStatus(final String cardIndex, final int times) {
        model.requestWithdrawStatus(cardIndex, new RpcService.RpcCallback<WithdrawPollResult>() {
            @Override
            public void onSuccess(WithdrawPollResult result) {
                if (result != null && result.content != null) {
                    int content = result.content.code;
                    String msg = result.content.frontMsg;
                    if (content == 100001) {
                        hideLoading();
                        openVerification(msg);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    } else if (content == 100003) {
                        hideLoading();
                        showToast(activity, msg);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
            }
        });
    }

    /**
     * Starts verification from the fragment when one is set, otherwise from the activity, so the
     * result returns to that starter under requestCode.
     */
    private void openVerification(String msg) {
        String tip = maskCardNo(msg, cardNo);
        if (fragment != null) {
            GlobalCreditCardVerificationActivity.startActivityForResult(fragment, requestCode, tip, cardIndex, productId);
        } else {
            GlobalCreditCardVerificationActivity.startActivityForResult(activity, requestCode, tip, cardIndex, productId);
        }
    }

    private void showToast(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }

    /**
     * Both loader helpers do nothing when LoadingManager has no loader, so the flow still runs
     * without a loading UI.
     */
    private void showLoading() {
        if (LoadingManager.getLoader() != null) {
            LoadingManager.getLoader().showLoading();
        }
    }

    private void hideLoading() {
        if (LoadingManager.getLoader() != null) {
            LoadingManager.getLoader().hideLoading();
        }
    }

    // Replaces the "****" placeholder in the message with the last four digits of the card number
    private String maskCardNo(String msg, String cardNo) {
        String tip = msg;
        // Needs a non-empty message and a card number of at least four characters, or msg comes
        // back unchanged. With cardNo "1234567890123456", "card ****" becomes "card 3456", and
        // every run of four asterisks is replaced.
        if (!StringUtils.isEmpty(tip) && !StringUtils.isEmpty(cardNo) && cardNo.length() >= 4) {
            tip = tip.replaceAll("[*][*][*][*]", cardNo.substring(cardNo.length() - 4, cardNo.length()));
        }
        return tip;
    }
}
