/*
 * Presenter for the family sign screen. It fetches sign status and sign info through
 * SignListService, starts signing through ISignApi, and turns each result into view calls or
 * ErrorMessage dialogs. The last item passed to sign or querySignInfo is kept in selectedInfo, and
 * later result handling reads its channel id from there. Retry buttons re-run loadSignStatus. A -3
 * sign result offers a refresh that queries status and feeds the answer back into
 * handleSignResult, so that path can repeat.
 */
package com.didi.payment.wallet.china.signlist.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.didi.payment.base.utils.PayParamUtils;
import com.didi.payment.base.view.DialogUtil;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.paymethod.open.ISignApi;
import com.didi.payment.paymethod.open.SignApiFactory;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.contract.FamilySignContract;
import com.didi.payment.wallet.china.signlist.server.ErrorMessage;
import com.didi.payment.wallet.china.signlist.server.SignListService;
import com.didi.payment.wallet.china.signlist.server.SignListServiceImpl;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;
import com.didi.payment.wallet.china.signlist.tracking.SignTracker;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

import org.json.JSONObject;

public class FamilySignPresenterImpl implements FamilySignContract.FamilySignPresenter {
    private FamilySignContract.FamilySignView view;
    private SignListService signRepository;
    private ISignApi signApi;
    /**
     * Set by sign and querySignInfo; handleSignResult and the refresh button read its channelid.
     */
    private FamilySignInfo selectedInfo;

    public FamilySignPresenterImpl(FamilySignContract.FamilySignView view) {
        this.view = view;
        // Both collaborators are built from the view, so the view must already return a usable
        // context here.
        signRepository = new SignListServiceImpl(view.getContext());
        signApi = SignApiFactory.create();
    }

    @Override
    public void loadSignStatus() {
        view.showLoadingMessage(view.getContext().getString(R.string.wallet_toast_loading_wait));
        signRepository.fetchFamilySignStatus(view.getSignId(), true, new RpcService.RpcCallback<FamilySignStatus>() {
            @Override
            public void onSuccess(FamilySignStatus familySignStatus) {
                handleSignStatus(familySignStatus);
            }

            @Override
            public void onFailure(IOException e) {
                // A network failure is shown as code 999999 with empty text and a retry button
                // that calls loadSignStatus again.
                showErrorWithRetry(999999, "", view.getContext().getResources().getString(R.string.wallet_retry));
            }

            private void handleSignStatus(FamilySignStatus status) {
                if (status == null) {
                    showErrorWithRetry(999999, "", view.getContext().getResources().getString(R.string.wallet_retry));
                    return;
                }
                // For errNo 101, a retry error and a dialog are both shown. Confirming the dialog
                // starts relogin and finishes the activity.
                if (status.errNo == 101) {
                    showErrorWithRetry(status.errNo, status.errMsg, view.getContext().getResources().getString(R.string.wallet_retry));
                    DialogUtil.showDialog(view.getActivity(), status.errMsg, new DialogUtil.ActionListener() {
                        @Override
                        public void onAction() {
                            PayParamUtils.relogin(view.getActivity());
                            view.getActivity().finish();
                        }
                    });
                    return;
                }
                // Only errNo 0 counts as success; any other code goes to the retry error.
                if (status.errNo == 0) {
                    view.showSignStatus(status);
                } else {
                    showErrorWithRetry(status.errNo, status.errMsg, view.getContext().getResources().getString(R.string.wallet_retry));
                }
            }
        });
    }

    @Override
    public void sign(final FamilySignInfo item) {
        // Stored before the call so that handleSignResult can read the channel when the callback
        // fires.
        selectedInfo = item;
        SignParam param = new SignParam();
        param.channelId = item.channelid;
        // Channels 150 and 161 get extra sub-params; other channels send only channelId.
        if (item.channelid == 150) {
            param.creditCardParam = new DidiAddCardData.Param();
        }
        if (item.channelid == 161) {
            com.didi.payment.paymethod.server.bean.SignInfo signInfo = new com.didi.payment.paymethod.server.bean.SignInfo();
            signInfo.channelId = item.channelid;
            param.creditPayParam = signInfo;
        }
        // Progress stays up until handleSignResult hides it; onSuccess only swaps in a loading
        // message.
        view.showProgress();
        signApi.sign(view.getActivity(), param, new SignCompleteCallback() {
            @Override
            public void onSuccess() {
                view.showLoadingMessage(view.getContext().getString(R.string.wallet_toast_sign_result_loading));
            }

            @Override
            public void onResult(int errNo, String errTitle, String wsgSign) {
                handleSignResult(errNo, errTitle, wsgSign);
            }
        });
    }

    @Override
    public void querySignInfo(final FamilySignInfo item) {
        selectedInfo = item;
        view.showProgress();
        // Progress is hidden on every path. A failure or a null body becomes a system-busy error
        // with code -1 and an acknowledge button.
        signRepository.fetchSignInfo(item.channelid, "", new RpcService.RpcCallback<com.didi.payment.wallet.china.signlist.server.bean.SignInfo>() {
            @Override
            public void onSuccess(com.didi.payment.wallet.china.signlist.server.bean.SignInfo signInfo) {
                handleSignInfo(signInfo);
            }

            @Override
            public void onFailure(IOException e) {
                view.hideProgress();
                showErrorWithIKnow(-1, view.getContext().getResources().getString(R.string.wallet_toast_system_busy), view.getContext().getResources().getString(R.string.wallet_iknow));
            }

            private void handleSignInfo(com.didi.payment.wallet.china.signlist.server.bean.SignInfo status) {
                view.hideProgress();
                if (status == null) {
                    showErrorWithIKnow(-1, view.getContext().getResources().getString(R.string.wallet_toast_system_busy), view.getContext().getResources().getString(R.string.wallet_iknow));
                    return;
                }
                if (status.errNo == 0) {
                    // On success, errMsg carries the text shown as the result.
                    view.showResultMessage(status.errMsg);
                } else {
                    showErrorWithIKnow(status.errNo, status.errMsg, view.getContext().getResources().getString(R.string.wallet_iknow));
                }
            }
        });
    }

    /**
     * Dispatches on errNo from the sign API or a status query, after hiding progress. 0 shows
     * errTitle as the result. 1 shows a dialog that shows that text as the result when dismissed.
     * Any other code outside 1 and 0 to -9 shows nothing.
     */
    private void handleSignResult(int errNo, final String errTitle, final String wsgSign) {
        view.hideProgress();
        if (errNo == 0) {
            view.showResultMessage(errTitle);
        } else if (errNo == 1) {
            showErrorWithDismiss(errNo, errTitle, view.getContext().getResources().getString(R.string.wallet_iknow));
        } else if (errNo == -1) {
            // -1 produces a dialog only for channel 136; for other channels only progress is
            // hidden.
            if (selectedInfo != null && selectedInfo.channelid == 136) {
                showErrorWithRetry(errNo, errTitle, view.getContext().getResources().getString(R.string.wallet_retry));
            }
        } else if (errNo == -2) {
            if (!TextUtils.isEmpty(errTitle)) {
                // Pairs the acknowledge label with retry behaviour, so tapping the button reloads
                // sign status.
                showErrorWithRetry(errNo, errTitle, view.getContext().getResources().getString(R.string.wallet_iknow));
            }
        } else if (errNo == -3) {
            // For -3, wsgSign is parsed as JSON with title and content keys, which are joined into
            // one message (title "A" and content "B" give "AB"). If parsing fails or a key is
            // missing, errTitle is shown instead when it is non-empty.
            SignTracker.trackBindError(selectedInfo.channelid, errTitle);
            try {
                JSONObject data = new JSONObject(wsgSign);
                String title = data.getString("title");
                String content = data.getString("content");
                if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
                    showErrorWithActions(errNo, title + "" + content, view.getContext().getResources().getString(R.string.wallet_refresh_result), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The refresh keeps the original title and payload so the fallback in
                            // querySignStatus can reuse them.
                            querySignStatus(selectedInfo.channelid, errTitle, wsgSign);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!TextUtils.isEmpty(errTitle)) {
                    showErrorWithIKnow(errNo, errTitle, view.getContext().getResources().getString(R.string.wallet_iknow));
                }
            }
        } else if (errNo == -4) {
            // -4 shows a dialog whose action starts relogin and finishes the activity.
            DialogUtil.showDialog(view.getActivity(), errTitle, new DialogUtil.ActionListener() {
                @Override
                public void onAction() {
                    PayParamUtils.relogin(view.getContext());
                    view.getActivity().finish();
                }
            });
        } else if (errNo == -5) {
            showErrorWithIKnow(errNo, errTitle, view.getContext().getResources().getString(R.string.wallet_iknow));
        } else if (errNo == -6) {
            // The URL comes from the "url" key of wsgSign. If parsing fails, it stays an empty
            // string.
            String data = "";
            try {
                data = new JSONObject(wsgSign).getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String finalData = data;
            showErrorWithActions(errNo, errTitle, view.getContext().getResources().getString(R.string.wallet_to_download), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(finalData);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    view.getActivity().startActivity(intent);
                }
            });
        } else if (errNo == -7 || errNo == -8 || errNo == -9) {
            // -7, -8 and -9 get the same acknowledge dialog as -5.
            showErrorWithIKnow(errNo, errTitle, view.getContext().getResources().getString(R.string.wallet_iknow));
        }
    }

    /**
     * Called from the -3 refresh button. The answer goes back through handleSignResult, so a new
     * -3 offers another refresh.
     */
    private void querySignStatus(int channelId, final String errTitle, final String wsgSign) {
        QuerySignStatusParam param = new QuerySignStatusParam();
        param.channelId = channelId;
        view.showLoadingMessage(view.getContext().getString(R.string.wallet_toast_sign_result_loading));
        signApi.querySignStatus(view.getContext(), param, new SignCallback() {
            @Override
            public void onResult(int errNo, String resultTitle, String resultSign) {
                // fall back to the earlier result when the query returns no detail
                if (errNo != 0 && TextUtils.isEmpty(resultSign) && !TextUtils.isEmpty(wsgSign)) {
                    // For example, a query returning -3 with no payload reuses the first -3
                    // payload, so the same title and content dialog reappears.
                    resultSign = wsgSign;
                    resultTitle = errTitle;
                }
                handleSignResult(errNo, resultTitle, resultSign);
            }
        });
    }

    /**
     * The confirm button reloads sign status. It is also used for sign results -1 and -2, where
     * tapping it calls loadSignStatus instead of signing again.
     */
    private void showErrorWithRetry(int errCode, String errCont, String btnName) {
        ErrorMessage errMsg = new ErrorMessage();
        errMsg.message = errCont;
        errMsg.errorCode = errCode;
        errMsg.confirmBtn = errMsg.new ButtonInfo(btnName, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadSignStatus();
            }
        });
        view.showErrorMessage(errMsg);
    }

    /**
     * Builds a cancel-only dialog whose button just hides progress.
     */
    private void showErrorWithIKnow(int errCode, String errCont, String btnName) {
        ErrorMessage errMsg = new ErrorMessage();
        errMsg.message = errCont;
        errMsg.errorCode = errCode;
        errMsg.cancelBtn = errMsg.new ButtonInfo(btnName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.hideProgress();
            }
        });
        view.showErrorMessage(errMsg);
    }

    /**
     * The close button hides progress, and the confirm button runs the caller's listener.
     */
    private void showErrorWithActions(int errCode, String errCont, String btnName, View.OnClickListener onClickListener) {
        ErrorMessage errMsg = new ErrorMessage();
        errMsg.message = errCont;
        errMsg.errorCode = errCode;
        errMsg.cancelBtn = errMsg.new ButtonInfo(view.getContext().getResources().getString(R.string.wallet_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.hideProgress();
            }
        });
        errMsg.confirmBtn = errMsg.new ButtonInfo(btnName, onClickListener);
        view.showErrorMessage(errMsg);
    }

    /**
     * Used for errNo 1: dismissing the dialog shows the same text through showResultMessage, as on
     * success.
     */
    private void showErrorWithDismiss(int errCode, String errCont, String btnName) {
        ErrorMessage errMsg = new ErrorMessage();
        errMsg.message = errCont;
        errMsg.errorCode = errCode;
        errMsg.cancelBtn = errMsg.new ButtonInfo(btnName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.showResultMessage(errCont);
            }
        });
        view.showErrorMessage(errMsg);
    }
}
