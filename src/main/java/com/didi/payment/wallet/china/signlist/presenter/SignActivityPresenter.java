/*
 * Drives the sign-list screen: it loads the family sign list into the view, signs a channel
 * through ISignApi, and sets a default channel through the list model, turning every outcome into
 * a call on the view. List and default-channel replies are judged by their errNo, while every sign
 * result, first or re-queried, goes through doSignResult, which switches on errCode. Errors are
 * shown as ErrorMessage dialogs built by four helpers whose buttons reload the list, return to
 * content, show success or run a given action. The signInfo field carries the channel from sign or
 * setDefaultChannel to doSignResult and its status re-query.
 */
package com.didi.payment.wallet.china.signlist.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.paymethod.open.SignApiFactory;
import com.didi.payment.paymethod.open.ISignApi;
import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignInfo;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.cons.Constant;
import com.didi.payment.wallet.china.signlist.contract.SignActivityContract;
import com.didi.payment.wallet.china.signlist.omega.OmegaUtils;
import com.didi.payment.wallet.china.signlist.server.ErrorMessage;
import com.didi.payment.wallet.china.signlist.server.ISignListModel;
import com.didi.payment.wallet.china.signlist.server.SignListModel;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

import org.json.JSONObject;

public class SignActivityPresenter implements SignActivityContract.Presenter {
    private SignActivityContract.View mView;
    private ISignListModel payMethodModel;
    /**
     * Set by sign and setDefaultChannel before their requests start; doSignResult reads its
     * channelid for the -1 and -3 results and the -3 refresh query.
     */
    private FamilySignInfo signInfo;
    private ISignApi signApi;

    /**
     * Needs the view's context at construction, since the model is built from it; the sign API
     * comes from the factory.
     */
    public SignActivityPresenter(SignActivityContract.View view) {
        mView = view;
        payMethodModel = new SignListModel(view.getContext());
        signApi = SignApiFactory.create();
    }

    @Override
    public void requestPayMethodList() {
        // The loading view is replaced by either updata or an error view in every branch below.
        mView.showLoading(mView.getContext().getString(R.string.wallet_toast_loading_wait));

        payMethodModel.getFamilySignList(mView.getAuth(), true, new RpcService.Callback<FamilySignStatus>() {
            @Override
            public void onSuccess(FamilySignStatus o) {
                if (null == o) {
                    showReRequestPayMethodError(Constant.Net.DATA_ERROR, "", mView.getContext().getResources().getString(R.string.wallet_retry));
                } else {
                    // An invalid token shows the retry view behind a dialog; OK on the dialog
                    // starts login and closes this activity.
                    if (o.errNo == Constant.Net.ACCESS_TOKEN_INVALID) {
                        showReRequestPayMethodError(o.errNo, o.errMsg, mView.getContext().getResources().getString(R.string.wallet_retry));
                        PayChinaDialog.show(mView.getActivity(), o.errMsg, new PayChinaDialog.OkCallback() {
                            @Override
                            public void onOk() {
                                PayBaseParamUtil.doLogin(mView.getActivity());
                                mView.getActivity().finish();
                            }
                        });
                        return;
                    }
                    if (o.errNo == Constant.Net.OK) {
                        mView.updata(o);
                    } else {
                        showReRequestPayMethodError(o.errNo, o.errMsg, mView.getContext().getResources().getString(R.string.wallet_retry));
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A network failure is shown like a null body: client-side DATA_ERROR, empty
                // message, retry button.
                showReRequestPayMethodError(Constant.Net.DATA_ERROR, "", mView.getContext().getResources().getString(R.string.wallet_retry));
            }
        });
    }

    @Override
    public void sign(FamilySignInfo channelInfo) {
        signInfo = channelInfo;
        SignParam signParam = new SignParam();
        signParam.channelId = channelInfo.channelid;
        // 信用卡渠道
        if (channelInfo.channelid == 150) {
            signParam.creditCardParam = new DidiAddCardData.Param();
        }

        // 信用付渠道
        if (channelInfo.channelid == 161) {
            // This local is the paymethod SignInfo type and hides the field only inside this
            // block; the field keeps channelInfo.
            SignInfo signInfo = new SignInfo();
            signInfo.channelId = channelInfo.channelid;
            signParam.creditPayParam = signInfo;
        }

        mView.showConfirmLoading();
        signApi.sign(mView.getActivity(), signParam, new SignCompleteCallback() {
            @Override
            public void onSuccess() {
                // onSuccess only switches to the result-loading message; the final result still
                // comes through onResult.
                mView.showLoading(mView.getContext().getString(R.string.wallet_toast_sign_result_loading));
            }

            @Override
            public void onResult(int errCode, String errMsg, String data) {
                doSignResult(errCode, errMsg, data);
            }
        });
    }

    @Override
    public void setDefaultChannel(FamilySignInfo channelInfo) {
        signInfo = channelInfo;
        mView.showConfirmLoading();
        payMethodModel.setDefaultChannel(channelInfo.channelid,"", new RpcService.Callback<com.didi.payment.wallet.china.signlist.server.bean.SignInfo>() {
            @Override
            public void onSuccess(com.didi.payment.wallet.china.signlist.server.bean.SignInfo o) {
                mView.showContentView();
                if (null == o) {
                    // A null body or network failure is reported with code -1 and the system-busy
                    // text rather than a server message.
                    showIKnowError(-1, mView.getContext().getResources().getString(R.string.wallet_toast_system_busy), mView.getContext().getResources().getString(R.string.wallet_iknow));
                } else {
                    if (o.errNo == Constant.Net.OK) {
                        mView.showSuccess(o.errMsg);
                    } else {
                        showIKnowError(o.errNo, o.errMsg, mView.getContext().getResources().getString(R.string.wallet_iknow));
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                mView.showContentView();
                showIKnowError(-1, mView.getContext().getResources().getString(R.string.wallet_toast_system_busy), mView.getContext().getResources().getString(R.string.wallet_iknow));
            }
        });
    }

    /**
     * Maps a sign errCode to the view: 0 success, 1 a dialog whose button ends in success, -1
     * retry for channel 136 only, -2 retry when a message exists, -3 status dialog, -4 login, -6
     * download, and -5 or -7 to -9 a plain I-know dialog; any other code only returns to content.
     */
    private void doSignResult(int errCode, String errMsg, String data) {
        mView.showContentView();
        if (errCode == 0) {
            mView.showSuccess(errMsg);
        } else if (errCode == 1) {
            showOKSignError(errCode, errMsg, mView.getContext().getResources().getString(R.string.wallet_iknow));
        } else if (errCode == -1) {
            // 仅网银渠道提示重试
            if (signInfo != null && signInfo.channelid == 136) {
                showReRequestPayMethodError(errCode, errMsg, mView.getContext().getResources().getString(R.string.wallet_retry));
            }
        } else if (errCode == -2) {
            // With an empty message nothing beyond the content view is shown; the button reloads
            // the list though labelled with the I-know text.
            if (!TextUtils.isEmpty(errMsg)) {
                showReRequestPayMethodError(errCode, errMsg, mView.getContext().getResources().getString(R.string.wallet_iknow));
            }
        } else if (errCode == -3) {
            // Relies on signInfo having been set by sign before this result arrives.
            OmegaUtils.eventSignFailed(signInfo.channelid, errMsg);
            JSONObject json = null;
            try {
                // data must be JSON with both title and content; null, unparsable text or a
                // missing key throws and falls to the catch, which shows errMsg if present.
                json = new JSONObject(data);
                String title = json.getString("title");
                String content = json.getString("content");
                if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
                    final String lastErrMsg = errMsg;
                    final String lastData = data;
                    // Example: data {"title":"A","content":""} shows message "A\n" with close and
                    // refresh buttons.
                    showTwoButtonError(errCode, title + "\n" + content
                            , mView.getContext().getResources().getString(R.string.wallet_refresh_result), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes the current message and data so the query can fall
                                    // back to them if it returns nothing.
                                    querySignStatus(signInfo.channelid, lastErrMsg, lastData);
                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!TextUtils.isEmpty(errMsg)) {
                    showIKnowError(errCode, errMsg, mView.getContext().getResources().getString(R.string.wallet_iknow));
                }
            }
        } else if (errCode == -4) {
            PayChinaDialog.show(mView.getActivity(), errMsg, new PayChinaDialog.OkCallback() {
                @Override
                public void onOk() {
                    // Unlike the invalid-token path of the list request, login here is started
                    // with the context rather than the activity.
                    PayBaseParamUtil.doLogin(mView.getContext());
                    mView.getActivity().finish();
                }
            });
        } else if (errCode == -5) {
            showIKnowError(errCode, errMsg, mView.getContext().getResources().getString(R.string.wallet_iknow));
        } else if (errCode == -6) {
            String downloadUrl = "";
            try {
                // If data is missing or lacks url, downloadUrl stays empty and the dialog is still
                // shown.
                downloadUrl = new JSONObject(data).getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String finalDownloadUrl = downloadUrl;
            showTwoButtonError(errCode, errMsg, mView.getContext().getResources().getString(R.string.wallet_to_download),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri uri = Uri.parse(finalDownloadUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            mView.getActivity().startActivity(intent);
                        }
                    });
        } else if (errCode == -7
                || errCode == -8
                || errCode == -9) {
            showIKnowError(errCode, errMsg, mView.getContext().getResources().getString(R.string.wallet_iknow));
        }
    }

    /**
     * Re-queries the sign status for a channel after the user taps refresh, showing result-loading
     * meanwhile, and feeds the answer back into doSignResult.
     */
    private void querySignStatus(int channelId, final String lastErrMsg, final String lastData) {
        QuerySignStatusParam param = new QuerySignStatusParam();
        param.channelId = channelId;
        mView.showLoading(mView.getContext().getString(R.string.wallet_toast_sign_result_loading));
        signApi.querySignStatus(mView.getContext(), param, new SignCallback() {
            @Override
            public void onResult(int errCode, String errMsg, String data) {
                // 查询失败且无数据时沿用上次的结果
                if (errCode != 0 && TextUtils.isEmpty(data) && !TextUtils.isEmpty(lastData)) {
                    data = lastData;
                    errMsg = lastErrMsg;
                }

                doSignResult(errCode, errMsg, data);
            }
        });
    }

    /**
     * Its single confirm button reloads the whole list, so it is used for load failures and for
     * sign results that need a fresh list.
     */
    private void showReRequestPayMethodError(int errCode, String msg, String btnContent) {
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = msg;
        errorMessage.errorCode = errCode;
        errorMessage.confirmBtn = errorMessage.new ErrorButton(btnContent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPayMethodList();
            }
        });
        mView.showErrorView(errorMessage);
    }

    /**
     * Its single cancel button only returns to the content view.
     */
    private void showIKnowError(int errCode, String msg, String btnContent) {
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = msg;
        errorMessage.errorCode = errCode;
        errorMessage.cancelBtn = errorMessage.new ErrorButton(btnContent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.showContentView();
            }
        });
        mView.showErrorView(errorMessage);
    }

    /**
     * The cancel button is always labelled close and returns to content; the confirm button runs
     * the caller's action.
     */
    private void showTwoButtonError(int errCode, String msg, String btnContent, View.OnClickListener onBtnClickListener) {
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = msg;
        errorMessage.errorCode = errCode;
        errorMessage.cancelBtn = errorMessage.new ErrorButton(mView.getContext().getResources().getString(R.string.wallet_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.showContentView();
            }
        });
        errorMessage.confirmBtn = errorMessage.new ErrorButton(btnContent, onBtnClickListener);
        mView.showErrorView(errorMessage);
    }

    /**
     * The error dialog's only button turns into the success view with the same message, so code 1
     * still ends as a success.
     */
    private void showOKSignError(int errCode, final String msg, String btnContent) {
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.message = msg;
        errorMessage.errorCode = errCode;
        errorMessage.cancelBtn = errorMessage.new ErrorButton(btnContent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.showSuccess(msg);
            }
        });
        mView.showErrorView(errorMessage);
    }
}
