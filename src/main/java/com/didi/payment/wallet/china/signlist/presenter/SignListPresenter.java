/*
 * Runs a screen that lists signed payment channels. It fetches sign status and info through a
 * service built from the view's context, and it starts signing, status queries and cancellation
 * through the sign API. It maps each numeric result state to a toast, a dialog or a reload on the
 * view. unsign stores the chosen SignInfo and a derived cmbParam in fields, and the retry and poll
 * actions built in handleSignResult read those fields back when tapped. Every successful sign or
 * cancel ends by calling loadSignList again, so the list refreshes after each change.
 */
package com.didi.payment.wallet.china.signlist.presenter;

import android.text.TextUtils;

import com.didi.drouter.api.DRouter;
import com.didi.payment.base.utils.PayParamUtils;
import com.didi.payment.base.view.DialogUtil;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.paymethod.open.ISignApi;
import com.didi.payment.paymethod.open.SignApiFactory;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.CancelSignParam;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.open.util.ChannelUtil;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.contract.SignListContract;
import com.didi.payment.wallet.china.signlist.dialog.DialogHelper;
import com.didi.payment.wallet.china.signlist.server.SignListService;
import com.didi.payment.wallet.china.signlist.server.SignListServiceImpl;
import com.didi.payment.wallet.china.signlist.server.bean.AutoPayInfo;
import com.didi.payment.wallet.china.signlist.server.bean.BaseResponse;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didi.payment.wallet.china.signlist.server.bean.TypeList;
import com.didi.payment.wallet.china.signlist.tracking.SignTracker;
import com.didi.payment.wallet.china.signlist.view.widget.WalletToast;
import com.didi.sdk.view.dialog.AlertController;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class SignListPresenter implements SignListContract.SignListPresenter {

    private SignListContract.SignListView view;
    private SignListService server;
    private ISignApi signApi;
    /**
     * Last SignInfo passed to unsign, which the retry and poll actions in handleSignResult read.
     * It stays null if only updateSignStatus has been called.
     */
    private SignInfo signInfo;
    /**
     * Set by unsign to 1 when the stored info has channel id 136 and to 0 otherwise. It is reused
     * when polling after a -3 result.
     */
    private int cmbParam;

    /**
     * The service and the sign API are both created here from the view, so the view must already
     * supply a context at construction.
     */
    public SignListPresenter(SignListContract.SignListView view) {
        this.view = view;
        this.server = new SignListServiceImpl(view.getContext());
        this.signApi = SignApiFactory.create();
    }

    @Override
    public void loadSignList() {
        view.showToast(view.getContext().getString(R.string.wallet_toast_loading_wait));
        // The first argument is passed as true to fetchSignStatus. The loading toast above is
        // shown before the request goes out.
        server.fetchSignStatus(true, new RpcService.RpcCallback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus status) {
                view.showProgress();
                // A null status, or an errNo other than 0 or 101, only hides progress. errNo 101
                // shows a one-button dialog whose action logs out and closes the activity. errNo 0
                // passes the whole status to the view.
                if (status == null) {
                    view.hideProgress();
                } else if (status.errNo == 101) {
                    DialogHelper.showOneButtonDialog(view.getActivity(), status.errMsg, new DialogUtil.ActionListener() {
                        @Override
                        public void onAction() {
                            PayParamUtils.logout(view.getActivity());
                            view.getActivity().finish();
                        }
                    });
                } else if (status.errNo == 0) {
                    view.showSignStatus(status);
                } else {
                    view.hideProgress();
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A network failure shows no message; the view just gets showProgress followed by
                // hideProgress.
                view.showProgress();
                view.hideProgress();
            }
        });
    }

    @Override
    public void handleError(int statusCode, String errMsg) {
        view.showToast(view.getContext().getString(R.string.wallet_toast_loading_wait));
        // Sends the status code and message to fetchSignInfo. Only a non-null reply with errNo 0
        // reloads the list and shows dialogMsg as a success toast; any other reply does nothing
        // beyond showProgress.
        server.fetchSignInfo(statusCode, errMsg, new RpcService.RpcCallback<SignInfo>() {
            @Override
            public void onSuccess(SignInfo signInfo) {
                view.showProgress();
                if (signInfo != null && signInfo.errNo == 0) {
                    loadSignList();
                    WalletToast.show(view.getActivity(), signInfo.dialogMsg, R.drawable.success_progress_icon);
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.showProgress();
                WalletToast.show(view.getContext(), R.string.wallet_toast_network_failed);
            }
        });
    }

    @Override
    public void unsign(SignInfo info) {
        signInfo = info;
        // Example: channelId 136 gives cmbParam 1, and any other id such as 161 gives 0.
        cmbParam = info.channelId == 136 ? 1 : 0;
        updateSignStatus(signInfo, cmbParam);
    }

    @Override
    public void updateSignStatus(SignInfo info, int cmbParam) {
        SignParam param = new SignParam();
        // The extra map always carries the same fixed channelId string, whatever channel is being
        // signed.
        HashMap<String, String> extra = new HashMap<>();
        extra.put("channelId", "2914100114082973");
        param.extra = extra;
        param.channelId = info.channelId;
        param.bindType = 1;
        param.cmbParam = cmbParam;
        // Precedence for channel and scene: start from info.channelId, then let a selected entry
        // override both, then a non-empty upgradeSignScene and a nonzero upgradeChannelId, and
        // last the 194 rule. If several entries are selected, the loop keeps the last one.
        // Example: info.channelId 194, selected entry with channel 5 and scene "a",
        // upgradeChannelId 0 gives channel 5 with info.signScene.
        if (null != info.withholdTypeOptions && null != info.withholdTypeOptions.typeList) {
            for (TypeList list : info.withholdTypeOptions.typeList) {
                if (list.selected.equals("1")) {// 选中项
                    param.signScene = list.signScene;
                    param.channelId = list.channelId;
                }
            }
        }
        if (!TextUtils.isEmpty(info.upgradeSignScene)) {
            param.signScene = info.upgradeSignScene;
        }
        if (info.upgradeChannelId != 0) {
            param.channelId = info.upgradeChannelId;
        }
        // 该渠道使用后台下发的签约场景
        if (info.channelId == 194) {
            param.signScene = info.signScene;
        }

        // This test uses the final param.channelId after all overrides, while the 194 and 161
        // tests use the original info.channelId.
        if (ChannelUtil.isCreditCardChannel(param.channelId)) {
            DidiAddCardData.Param newCard = new DidiAddCardData.Param();
            newCard.protocolUrl = info.protocolUrl;
            param.creditCardParam = newCard;
        }
        if (info.channelId == 161) {
            // Fully qualified because it is a different SignInfo class from the wallet bean; it
            // carries the channel and message texts that the credit-pay flow needs.
            com.didi.payment.paymethod.server.bean.SignInfo cpp = new com.didi.payment.paymethod.server.bean.SignInfo();
            cpp.channelId = info.channelId;
            cpp.activityMsg = info.activityMsg;
            cpp.noticeMsg = info.noticeMsg;
            cpp.buttonMsg = info.buttonMsg;
            param.creditPayParam = cpp;
        }
        view.showToast(view.getContext().getString(R.string.wallet_toast_sign_going));
        // onSuccess only shows the result-loading message; every outcome state arrives through
        // onResult and is handled in handleSignResult.
        signApi.sign(view.getActivity(), param, new SignCompleteCallback() {
            @Override
            public void onSuccess() {
                view.showConfirmDialog(view.getContext().getString(R.string.wallet_toast_sign_result_loading), false);
            }

            @Override
            public void onResult(int state, String msg, String event) {
                handleSignResult(state, msg, event);
            }
        });
    }

    /**
     * Maps sign and query states. 0 reloads and shows a toast; 1 shows the message; -1 and -2
     * offer a retry through unsign; -3 offers a status poll; -4 logs out; -5 shows a toast; -6
     * offers a download; -7 to -9 show a titled dialog. Any other state only shows progress.
     */
    private void handleSignResult(int resultState, String resultMsg, String event) {
        view.showProgress();
        if (resultState == 0) { //签约成功
            loadSignList();
            if (!TextUtils.isEmpty(resultMsg)) {
                WalletToast.show(view.getActivity(), resultMsg, R.drawable.success_progress_icon);
            }
            // Uses the stored field rather than the callback data, so the tracking event depends
            // on the channel last passed to unsign.
            if (signInfo != null && ChannelUtil.isCreditCardChannel(signInfo.channelId)) {
                SignTracker.trackEvent(view.getContext(), "fin_wallet_payment_set_pasfree_forecard_suc_sw");
            }
        } else if (resultState == 1) {
            if (!TextUtils.isEmpty(resultMsg)) {
                DialogHelper.showMessageDialog(view.getActivity(), resultMsg);
            }
        } else if (resultState == -1) {
            if (signInfo != null && signInfo.channelId == 136) { // 该渠道弹窗后可重新签约
                // Retry uses the stored signInfo and runs the whole sign flow again.
                DialogHelper.showCloseRetryDialog(view.getActivity(), resultMsg, new DialogUtil.ActionListener() {
                    @Override
                    public void onAction() {
                        // Retry goes through unsign, so cmbParam is derived again from the
                        // stored info.
                        unsign(signInfo);
                    }
                });
            }
        } else if (resultState == -2) {
            if (!TextUtils.isEmpty(resultMsg)) {
                // Unlike -1, this retry is offered for any channel but only when a message is
                // present.
                DialogHelper.showCloseRetryDialog(view.getActivity(), resultMsg,
                        new DialogUtil.ActionListener() {
                            @Override
                            public void onAction() {
                                unsign(signInfo);
                            }
                        });
            }
        } else if (resultState == -3) { // 弹窗后可重新查询签约状态
            SignTracker.trackBindError(signInfo.channelId, resultMsg);
            try {
                // Expects a JSON object with "title" and "content" keys. A null or non-JSON event,
                // or a missing key, throws and falls through to the icon dialog with resultMsg.
                // The poll dialog appears unless both strings are empty.
                JSONObject json = new JSONObject(event);
                String title = json.getString("title");
                String content = json.getString("content");
                if (!(TextUtils.isEmpty(title) && TextUtils.isEmpty(content))) {
                    DialogHelper.showRetryPollDialog(view.getActivity(), title, content, new DialogUtil.ActionListener() {
                        @Override
                        public void onAction() {
                            if (signInfo != null) {
                                // Recomputes channel and scene with the same precedence as
                                // updateSignStatus, so the poll queries the channel that was
                                // actually signed.
                                int channelId = signInfo.channelId;
                                String signScene = signInfo.signScene;
                                if (null != signInfo.withholdTypeOptions && null != signInfo.withholdTypeOptions.typeList) {
                                    for (TypeList list : signInfo.withholdTypeOptions.typeList) {
                                        if (list.selected.equals("1")) {// 选中项
                                            signScene = list.signScene;
                                            channelId = list.channelId;
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(signInfo.upgradeSignScene)) {
                                    signScene = signInfo.upgradeSignScene;
                                }
                                if (signInfo.upgradeChannelId != 0) {
                                    channelId = signInfo.upgradeChannelId;
                                }
                                if (signInfo.channelId == 194) {
                                    signScene = signInfo.signScene;
                                }
                                // The current resultMsg and event are passed as the fallback, in
                                // case the query comes back empty.
                                querySignResult(channelId, cmbParam, signScene, resultMsg, event);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!TextUtils.isEmpty(resultMsg)) {
                    DialogHelper.showIconDialog(view.getActivity(), resultMsg, AlertController.IconType.INFO);
                }
            }
        } else if (resultState == -4) {
            DialogHelper.showOneButtonDialog(view.getActivity(), resultMsg, new DialogUtil.ActionListener() {
                @Override
                public void onAction() {
                    PayParamUtils.logout(view.getActivity());
                    view.getActivity().finish();
                }
            });
        } else if (resultState == -5) {
            WalletToast.show(view.getContext(), resultMsg);
        } else if (resultState == -6) {
            // The url stays empty when event is null, invalid or has no "url" key; the download
            // dialog is shown either way.
            String url = "";
            try {
                JSONObject json = new JSONObject(event);
                url = json.getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
            DialogHelper.showDownloadDialog(view.getActivity(), resultMsg, url);
        } else if (resultState == -7) {
            DialogHelper.showTitledDialog(view.getActivity(), "", resultMsg);
        } else if (resultState == -8) {
            DialogHelper.showTitledDialog(view.getActivity(), "", resultMsg);
        } else if (resultState == -9) {
            DialogHelper.showTitledDialog(view.getActivity(), "", resultMsg);
        }
    }

    /**
     * Shows the result-loading message, then queries the status. The outcome goes back into
     * handleSignResult, so a -3 from the query offers another poll.
     */
    private void querySignResult(int channelId, int cmbParam, String signScene, String fallbackMsg, String fallbackEvent) {
        QuerySignStatusParam params = new QuerySignStatusParam();
        params.channelId = channelId;
        params.cmbParam = cmbParam;
        params.signScene = signScene;
        view.showConfirmDialog(view.getContext().getString(R.string.wallet_toast_sign_result_loading), false);
        signApi.querySignStatus(view.getContext(), params, new SignCallback() {
            @Override
            public void onResult(int resultState, String resultMsg, String event) {
                // 查询失败且没有返回数据时，沿用原来的签约结果
                if (resultState != 0 && TextUtils.isEmpty(event) && !TextUtils.isEmpty(fallbackEvent)) {
                    handleSignResult(resultState, fallbackMsg, fallbackEvent);
                } else {
                    handleSignResult(resultState, resultMsg, event);
                }
            }
        });
    }

    // 解约相关逻辑
    @Override
    public void handleSignError(int channelId, int cmbParam, String signScene) {
        // Cancels signing for the given channel and scene, then maps the cancel result state onto
        // the view.
        CancelSignParam params = new CancelSignParam();
        params.channelId = channelId;
        params.cmbParam = cmbParam;
        params.signScene = signScene;
        view.showToast(view.getContext().getString(R.string.wallet_toast_loading));
        signApi.cancelSign(view.getContext(), params, new SignCallback() {
            @Override
            public void onResult(int resultState, String resultMsg, String event) {
                view.showProgress();
                if (resultState == 0) {
                    SignCancelResult cancelResult = null;
                    // The event is parsed into SignCancelResult only when it is non-empty;
                    // otherwise cancelResult stays null and the plain success path runs.
                    if (!TextUtils.isEmpty(event)) {
                        Gson mGson = new Gson();
                        cancelResult = mGson.fromJson(event, SignCancelResult.class);
                    }
                    //  接口返回解约问卷url
                    if (cancelResult != null && !TextUtils.isEmpty(cancelResult.unsignSrveyUrl)) {
                        // 解约问卷网页
                        String url = cancelResult.unsignSrveyUrl + "#/?channelId=" + params.channelId + "&cityId=" +
                                PayParamUtils.getTripCityId(view.getContext(), "trip_city_id") + "&token=" + PayParamUtils.getToken(view.getContext(), "token");
                        // Example: channelId 12 gives the survey url followed by
                        // "#/?channelId=12&cityId=<city>&token=<token>", with the city and token
                        // read through PayParamUtils.
                        view.showWarning(url);
                    } else {
                        // With no survey url, the cancel counts as done: the list reloads and
                        // resultMsg is shown as a success toast.
                        loadSignList();
                        WalletToast.show(view.getActivity(), resultMsg, R.drawable.success_progress_icon);
                    }
                } else if (resultState == -5) {
                    WalletToast.show(view.getContext(), resultMsg);
                } else if (resultState == -2) {
                    // Retry calls handleSignError again with the same arguments, which shows loading
                    // again.
                    DialogHelper.showSignFailedDialog(view.getActivity(), resultMsg, cmbParam, new DialogUtil.ActionListener() {
                        @Override
                        public void onAction() {
                            handleSignError(channelId, cmbParam, signScene);
                        }
                    });
                } else if (resultState == -10) {
                    DialogHelper.showTitledDialog(view.getActivity(), "", resultMsg);
                } else if (resultState == -11) {
                    // Offers a button labelled with the to-pay string, whose action routes to the
                    // order list page.
                    DialogHelper.showRetryDialog(view.getActivity(), "", resultMsg, "",
                            view.getContext().getString(R.string.wallet_sign_popup_to_pay),
                            new DialogUtil.ActionListener() {
                                @Override
                                public void onAction() {
                                    DRouter.build("OneTravel://router/page/orderlist").start(view.getActivity());
                                }
                            });
                }
            }
        });
    }

    @Override
    public void toggleAutoPay(final AutoPayInfo autoPayInfo, final boolean yes) {
        // A null info returns at once with no request and no message.
        if (null == autoPayInfo) {
            return;
        }
        server.setAutoPay(autoPayInfo.id, yes, new RpcService.RpcCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // On errNo 0 only the local object changes: yes true sets closed to false. The
                // view is not told to refresh.
                if (baseResponse.errNo == 0) {
                    autoPayInfo.closed = !yes;
                } else {
                    view.showSuccessMessage(baseResponse.errMsg);
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A network failure passes a null message to the view.
                view.showSuccessMessage(null);
            }
        });
    }
}
