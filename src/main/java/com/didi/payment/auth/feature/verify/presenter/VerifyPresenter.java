/*
 * Drives the verify screen: it loads the verification channels for the caller's project and
 * product line, starts verification on the channel that is picked, and confirms the outcome with
 * the server. The view, the stored VerifyParam and the optional VerifyCallback are shared by every
 * flow, and each request reads param, so setVerifyInfo must run first. Each RpcService callback
 * dismisses the loading dialog, then takes one of three paths. On errNo 101 it closes the screen
 * and starts login; on other failures it shows a retry or error state; otherwise it reports to the
 * callback and closes the view.
 */
package com.didi.payment.auth.feature.verify.presenter;

import com.didi.payment.auth.R;
import com.didi.payment.auth.api.verify.bean.BindUrlBean;
import com.didi.payment.auth.api.verify.bean.IdentityBean;
import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didi.payment.auth.feature.verify.contract.VerifyContract;
import com.didi.payment.auth.feature.verify.omega.OmegaConstant;
import com.didi.payment.auth.feature.verify.omega.OmegaUtils;
import com.didi.payment.auth.open.DidiAuthFactory;
import com.didi.payment.auth.open.api.IVerifyApi;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.param.ProjectName;
import com.didi.payment.auth.open.feature.param.VerifyParam;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.creditcard.open.DidiCreditCardFactory;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.didi.payment.thirdpay.openapi.IAliPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class VerifyPresenter implements VerifyContract.Presenter {

    /**
     * Holds the caller-supplied inputs; each request reads its project name and product line from
     * here.
     */
    private VerifyParam param;
    /**
     * May be null; every use is guarded, so the flows still update the view without it.
     */
    private VerifyCallback callback;
    private VerifyContract.View view;
    private IVerifyApi api;

    /**
     * Cleared when a mini-program verification starts and set again only when its result arrives.
     */
    private boolean hasWXMiniAppResult = true;

    public VerifyPresenter(VerifyContract.View view) {
        this.view = view;
        // The verify API is bound to the view's context once, at construction.
        api = DidiAuthFactory.createVerifyApi(view.getContext());

    }

    @Override
    public void setVerifyInfo(VerifyParam param, VerifyCallback callback) {
        this.param = param;
        this.callback = callback;
    }

    @Override
    public void requestChannelList(int productLine, boolean isSupportCash) {
        view.showLoadingDialog(view.getContext().getString(R.string.auth_loading));
        // Any project that getAppSource does not handle gives a null source here.
        String appSource = getAppSource(param.projectName);
        // Product line, cash support and estimated price are all taken from the stored param.
        api.requestChannelList(appSource, param.productLine, param.isSupportCash, param.estimatePrice, new RpcService.Callback<VerifyBean>() {
            @Override
            public void onSuccess(VerifyBean verifyBean) {
                // The dialog is dismissed before any branch, so it never outlives the response.
                view.dismissLoadingDialog();

                if (verifyBean == null) {
                    view.showRetryPage();
                    return;
                }

                // errNo 101 closes the screen and starts login. Success needs errNo 0 and a
                // non-empty payMethods list, so an empty list also shows the retry page.
                if (verifyBean.errNo == 101) {//未登录
                    view.close();
                    PayBaseParamUtil.doLogin(view.getContext());
                } else if (verifyBean.errNo == 0 && verifyBean.payMethods != null && verifyBean.payMethods.size() != 0) {//成功
                    view.hideRetryPage();

                    view.refreshUI(verifyBean);
                } else {//失败
                    view.showRetryPage();
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoadingDialog();
                view.showRetryPage();
            }
        });
    }

    /**
     * Unlike OmegaUtils.getSource this has no default. The enterprise value is also written here
     * in lower case rather than taken from EventValue.DIENTERPRISE.
     */
    private String getAppSource(ProjectName projectName) {
        String appSource = null;
        switch (projectName) {
            case DIDI:
                appSource = OmegaConstant.EventValue.DIDI;
                break;
            case SODA:
                appSource = OmegaConstant.EventValue.SODA;
                break;
            case BLORD:
                appSource = OmegaConstant.EventValue.BLORD;
                break;
            case DIENTERPRISE:
                appSource = "dienterprise";
                break;
        }
        return appSource;
    }

    @Override
    public void authVerify(int payChannelId) {
        // Unknown channel ids do nothing; 150 and 192 both open the card flow, each passing its
        // own id.
        switch (payChannelId) {
            case 127://微信小程序
                verifyWXMiniApp(getAppId(param.projectName));
                break;
            case 128://支付宝
                verifyAlipay();
                break;
            case 150://卡
            case 192:
                verifyCreditCard(payChannelId);
                break;
            case 153://现金
                verifyCash();
                break;
        }
    }

    /**
     * Picks the app id registered for the project; DIDI and any project not listed share the
     * default.
     */
    private String getAppId(ProjectName projectName) {
        String appId;
        switch (projectName) {
            case SODA:
                appId = "YOUR_WX_APP_ID_SODA";
                break;
            case BLORD:
                appId = "YOUR_WX_APP_ID_BLORD";
                break;
            case DIENTERPRISE:
                appId = "YOUR_WX_APP_ID_DIENTERPRISE";
                break;
            case LOVEOLD:
                appId = "YOUR_WX_APP_ID_LOVEOLD";
                break;
            default:
                appId = "YOUR_WX_APP_ID_DIDI";
                break;
        }
        return appId;
    }

    private void verifyWXMiniApp(String appId) {
        // Marks a mini-program verification as outstanding until onResult below runs.
        hasWXMiniAppResult = false;
        IWXPayApi api = ThirdPayFactory.createWXPayApi(view.getContext());
        api.registerApp(appId);
        if (!api.isInstalled()) {
            PayChinaDialog.show(view.getFragment(), view.getContext().getString(R.string.auth_wechat_not_installed));
            return;
        }
        // On errCode 0 the callback gets channel 127 with an empty value and the screen closes.
        // Any other code goes to onFailure and the screen stays open.
        api.addCallback(new IWXPayCallback() {
            @Override
            public void onResult(WXPayResult wxPayResult) {
                hasWXMiniAppResult = true;
                if (wxPayResult.errCode == 0) {
                    if (callback != null) {
                        callback.onSuccess(127, "");
                    }
                    view.close();
                } else {
                    if (callback != null) {
                        callback.onFailure(127, wxPayResult.errCode);
                    }
                }
            }
        });
        String token = PayBaseParamUtil.getStringParam(view.getContext(), "token");
        int productLine = param.productLine;
        String path = String.format("pages/wallet/checkPay?token=%s&product_line=%d&unifiedProductId=%d", token, productLine, productLine);
        api.verifyWithMiniApp("YOUR_WX_MINIAPP_ID", 0, path);
    }

    @Deprecated
    private void verifyWechat() {
        IWXPayApi api = ThirdPayFactory.createWXPayApi(view.getContext());
        api.registerApp("YOUR_WX_APP_ID_DIDI");
        if (!api.isInstalled()) {
            PayChinaDialog.show(view.getFragment(), view.getContext().getString(R.string.auth_wechat_not_installed));
            return;
        }
        api.verify("YOUR_WX_OFFICIAL_ACCOUNT_ID", 0, "didi");
    }

    private void verifyAlipay() {
        view.showLoadingDialog(view.getContext().getString(R.string.auth_verify_jumping));
        // Asks the server for a bind URL for channel 128 and opens it with the Alipay API. A null
        // response, or a non-zero errNo other than 101, shows the network error state.
        api.requestChannelBindUrl(128, new RpcService.Callback<BindUrlBean>() {
            @Override
            public void onSuccess(BindUrlBean bindUrlBean) {
                view.dismissLoadingDialog();
                if (bindUrlBean == null) {
                    view.onNetworkError();
                } else if (bindUrlBean.errNo == 101) {
                    view.close();
                    PayBaseParamUtil.doLogin(view.getContext());
                } else if (bindUrlBean.errNo != 0) {
                    view.onNetworkError();
                } else {
                    IAliPayApi aliPayApi = ThirdPayFactory.createAliPayApi(view.getContext());
                    // The install check runs only after the URL arrives, so a missing app still
                    // costs one request.
                    if (!aliPayApi.isInstalled()) {
                        PayChinaDialog.show(view.getFragment(), view.getContext().getString(R.string.auth_alipay_not_installed));
                        return;
                    }
                    aliPayApi.verify(view.getContext(), bindUrlBean.bindUrl);
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoadingDialog();
                view.onNetworkError();
            }
        });
    }

    private void verifyCreditCard(int channelId) {
        DidiAddCardData.Param data = new DidiAddCardData.Param();
        data.productLine = "" + param.productLine;
        // The channel id goes both into data and into the last argument of the call below.
        data.channelId = channelId;
        DidiCreditCardFactory.createCreditCardFeature().startCreditCardActivity(view.getFragment(), data, channelId);
    }

    /**
     * Cash needs no third-party step: success for channel 153 is reported at once and the screen
     * closes.
     */
    private void verifyCash() {
        if (callback != null) {
            callback.onSuccess(153, "");
        }
        view.close();
    }

    /**
     * Handles outcomes the same way as the one-argument overload, but the request also carries
     * opType and opValue, and a confirmed identity hands opValue back to onSuccess.
     */
    @Override
    public void requestIdentityVerify(int payChannelId, int opType, String opValue) {
        view.showLoadingDialog(view.getContext().getString(R.string.auth_verify_querying));
        api.requestIdentityVerify(payChannelId, param.productLine, opType, opValue, new RpcService.Callback<IdentityBean>() {
            @Override
            public void onSuccess(IdentityBean bindBean) {
                view.dismissLoadingDialog();
                if (bindBean == null) {
                    view.onNetworkError();
                } else if (bindBean.errNo == 101) {
                    view.close();
                    PayBaseParamUtil.doLogin(view.getContext());
                } else if (bindBean.errNo != 0) {
                    PayBaseToast.showInfo(view.getContext(), R.string.auth_verify_failed);
                    if (callback != null) {
                        callback.onFailure(payChannelId, bindBean.errNo);
                    }
                } else if (bindBean.idnetityExist == 1) {
                    OmegaUtils.event(OmegaConstant.EventId.TONE_P_X_OPENPAY_SUC_CK);
                    if (callback != null) {
                        callback.onSuccess(payChannelId, opValue);
                    }
                    view.close();
                } else {
                    PayBaseToast.showInfo(view.getContext(), R.string.auth_verify_failed);
                    if (callback != null) {
                        callback.onFailure(payChannelId, -4);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoadingDialog();
                view.onNetworkError();
                if (callback != null) {
                    callback.onFailure(payChannelId, -3);
                }
            }
        });
    }

    @Override
    public void requestIdentityVerify(int payChannelId) {
        view.showLoadingDialog(view.getContext().getString(R.string.auth_verify_querying));
        // Sends only channel and product line; apart from that the outcome branches match the
        // overload above.
        api.requestIdentityVerify(payChannelId, param.productLine, new RpcService.Callback<IdentityBean>() {
            @Override
            public void onSuccess(IdentityBean identityBean) {
                view.dismissLoadingDialog();
                if (identityBean == null) {
                    view.onNetworkError();
                } else if (identityBean.errNo == 101) {
                    view.close();
                    PayBaseParamUtil.doLogin(view.getContext());
                } else if (identityBean.errNo != 0) {
                    PayBaseToast.showInfo(view.getContext(), R.string.auth_verify_failed);
                    if (callback != null) {
                        callback.onFailure(payChannelId, identityBean.errNo);
                    }
                } else if (identityBean.idnetityExist == 1) {
                    OmegaUtils.event(OmegaConstant.EventId.TONE_P_X_OPENPAY_SUC_CK);
                    if (callback != null) {
                        // This overload always reports an empty value on success.
                        callback.onSuccess(payChannelId, "");
                    }
                    view.close();
                } else {
                    PayBaseToast.showInfo(view.getContext(), R.string.auth_verify_failed);
                    if (callback != null) {
                        callback.onFailure(payChannelId, -4);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoadingDialog();
                view.onNetworkError();
                if (callback != null) {
                    callback.onFailure(payChannelId, -3);
                }
            }
        });
    }

    @Override
    public boolean hasWxMiniAppVerifyResult() {
        return hasWXMiniAppResult;
    }

}
