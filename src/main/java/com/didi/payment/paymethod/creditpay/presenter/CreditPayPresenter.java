/*
 * Carries out credit-pay status queries and sign requests for a CreditPayContract.View2, turning
 * the remote results into view updates or dialogs. Each request first shows a loading dialog, and
 * every callback path dismisses it. Network failures only dismiss it, while successful responses
 * go through handleStatus or handleResult, which branch on the server error number. The view is
 * fixed at construction and supplies the context for the remote API, the strings, and the host
 * activity for dialogs.
 */
package com.didi.payment.paymethod.creditpay.presenter;

import com.didi.payment.base.utils.PayBaseUtils;
import com.didi.payment.base.view.DialogUtil;
import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.creditpay.contract.CreditPayContract;
import com.didi.payment.paymethod.server.SignRemoteApi;
import com.didi.payment.paymethod.server.SignRemoteApiImpl;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class CreditPayPresenter implements CreditPayContract.Presenter {
    private CreditPayContract.View2 view;

    private SignRemoteApi signService;

    public CreditPayPresenter(CreditPayContract.View2 view) {
        this.view = view;
        // The remote API is built from the view's context, so the view must already be able to
        // return a context when the presenter is constructed.
        signService = new SignRemoteApiImpl(view.getContext());
    }


    @Override
    public void querySignStatus() {
        view.showLoading(view.getContext().getString(R.string.paymethod_toast_loading));
        signService.querySignInfo(new RpcService.Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus signInfoHolder) {
                handleStatus(signInfoHolder);
            }

            @Override
            public void onFailure(IOException e) {
                // A failed request only hides the loading dialog. The view gets no callback, and
                // the screen keeps its current state.
                view.dismissLoading();
            }
        });
    }

    @Override
    public void sign(final int channelId, final int signScene) {
        view.showLoading(view.getContext().getString(R.string.paymethod_toast_sign_going));
        signService.sign(channelId, signScene, null, null, null, new RpcService.Callback<SignResult>() {
            @Override
            public void onSuccess(SignResult signResult) {
                handleResult(signResult, channelId, signScene);
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoading();
            }
        });
    }

    public void handleStatus(SignStatus holder) {
        view.dismissLoading();

        if (null == holder) {
            return;
        }

        // errNo 101 shows the server message; once the dialog's action fires, it hands the
        // activity to PayBaseUtils.handleAuthError and closes it. Every other errNo, including
        // other errors, is passed to the view.
        if (holder.errNo == 101) {
            DialogUtil.showDialog(view.getActivity(), holder.errMsg, new DialogUtil.ActionListener() {
                @Override
                public void onAction() {
                    PayBaseUtils.handleAuthError(view.getActivity());
                    view.getActivity().finish();
                }

            });
        } else {
            view.onSignStatusLoaded(holder);
        }
    }

    public void handleResult(final SignResult holder, final int channelId, final int signScene) {
        view.dismissLoading();

        if (null == holder) {
            return;
        }

        // Both 0 and 10608 report event 0 to the view, so the screen shows the signed state in
        // either case. 10608 also shows the already-signed dialog, while 10006 only shows the
        // server message.
        switch (holder.errNo) {
            case 0:
                view.onSignResult(0);
                break;

            case 101:
                DialogUtil.showDialog(view.getActivity(), holder.errMsg, new DialogUtil.ActionListener() {
                    @Override
                    public void onAction() {
                        PayBaseUtils.handleAuthError(view.getActivity());
                        view.getActivity().finish();
                    }

                });
                break;

            case 10006:
                DialogUtil.showDialog(view.getActivity(), holder.errMsg);
                break;

            case 10608:
                view.onSignResult(0);
                DialogUtil.showDialog(view.getActivity(),
                        view.getContext().getString(R.string.paymethod_dialog_has_signed));
                break;

            default:
                // For any errNo not listed above, the retry action calls sign again with the same
                // channel id and scene, which shows a new loading dialog and repeats the whole
                // round trip.
                DialogUtil.showRetryDialog(view.getActivity(),
                        view.getContext().getString(R.string.paymethod_dialog_sign_failed),
                        new DialogUtil.ActionListener() {
                            @Override
                            public void onAction() {
                                sign(channelId, signScene);
                            }

                        });
                break;
        }
    }

}
