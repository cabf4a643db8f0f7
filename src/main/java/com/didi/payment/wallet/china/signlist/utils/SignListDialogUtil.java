/*
 * Shows the sign-list message, retry and confirmation dialogs, each built as a new
 * CommonDialogFragment with one or two buttons and shown on the activity's support fragment
 * manager under a fixed tag. Every button click first dismisses the dialog and only then runs the
 * caller's callback, if one was given. A null callback therefore just closes the dialog. Button
 * labels come from string resources unless the caller supplies them, and some methods pick a label
 * or message from an argument. Several different dialogs share the "RetryDialog" tag.
 */
package com.didi.payment.wallet.china.signlist.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.view.fragment.CommonDialogFragment;
import com.didi.sdk.view.dialog.AlertController;

public class SignListDialogUtil {


    /**
     * 单按钮弹窗
     */
    public static void showNormalDialog(final FragmentActivity activity, String msg){
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        dialogFragment.setOneBtn(msg, "",  activity.getString(R.string.pay_base_i_know), new CommonDialogFragment.OnClickBtn() {
            @Override
            public void OnClick() {
                dialogFragment.dismiss();

            }
        });
        dialogFragment.show(activity.getSupportFragmentManager(),"showNormalDialog");
    }


    /**
     * Same as the two-argument form, but with a caller-supplied sub-message below the message.
     */
    public static void showNormalDialog(final FragmentActivity activity, String msg, String submsg){
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        dialogFragment.setOneBtn(msg, submsg,  activity.getString(R.string.pay_base_i_know), new CommonDialogFragment.OnClickBtn() {
            @Override
            public void OnClick() {
                dialogFragment.dismiss();

            }
        });
        dialogFragment.show(activity.getSupportFragmentManager(),"showNormalDialog");
    }


    public static void showNormalDialog(final FragmentActivity activity, String msg, AlertController.IconType type){
        String btnText = activity.getString(type == AlertController.IconType.WHITECORRECT ? R.string.pay_base_i_know : R.string.pay_base_confirm);
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        dialogFragment.setOneBtn(msg, "",  btnText, new CommonDialogFragment.OnClickBtn() {
            @Override
            public void OnClick() {
                dialogFragment.dismiss();

            }
        });
        dialogFragment.show(activity.getSupportFragmentManager(),"showNormalDialog");
    }




    public static void showOneBtnDialog(final FragmentActivity activity, String title, String subtitle, final PayChinaDialog.OkCallback okCallback){
        String btn = activity.getResources().getString(okCallback == null ? R.string.pay_base_i_know : R.string.pay_base_confirm);
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        dialogFragment.setOneBtn(title, subtitle, btn, new CommonDialogFragment.OnClickBtn() {
            @Override
            public void OnClick() {
                dialogFragment.dismiss();
                if (okCallback != null){
                    okCallback.onOk();
                }
            }
        });
        dialogFragment.show(activity.getSupportFragmentManager(),"showOneBtnDialog");
    }

    public static void showOneBtnDialog(final FragmentActivity activity, String subtitle, final PayChinaDialog.OkCallback okCallback){
        // Same label rule as the four-argument form, but the subtitle argument is shown as the
        // main message with an empty sub-message.
        String btn = activity.getResources().getString(okCallback == null ? R.string.pay_base_i_know : R.string.pay_base_confirm);
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        dialogFragment.setOneBtn(subtitle, "", btn, new CommonDialogFragment.OnClickBtn() {
            @Override
            public void OnClick() {
                dialogFragment.dismiss();
                if (okCallback != null){
                    okCallback.onOk();
                }
            }
        });
        dialogFragment.show(activity.getSupportFragmentManager(),"showOneBtnDialog");
    }


    public static void  showTwoBtnDialog(final FragmentActivity activity, String title, String subtitle, String cancelName, String okName, final PayChinaDialog.OkCallback okCallback){
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        // Null or empty names fall back to the cancel and confirm resources. For example,
        // cancelName "" and okName "Unbind" give a cancel button and an "Unbind" button.
        String leftBtn = TextUtils.isEmpty(cancelName)? activity.getResources().getString(R.string.pay_base_cancel) :cancelName;
        String rightBtn = TextUtils.isEmpty(okName)? activity.getResources().getString(R.string.pay_base_confirm) : okName;

        dialogFragment.setTwoBtn(title, subtitle, leftBtn, rightBtn,
                new CommonDialogFragment.OnClickLeft() {
                    @Override
                    public void OnClick() {
                        // The left button never calls back, so the caller hears only of the
                        // confirming click.
                        dialogFragment.dismiss();
                    }
                },
                new CommonDialogFragment.OnClickRight() {
                    @Override
                    public void OnClick() {
                        dialogFragment.dismiss();
                        if (okCallback != null){
                            okCallback.onOk();
                        }
                    }
                });

        // Shown under the same tag as the retry, cancel-sign and cancel-sign-failed dialogs.
        dialogFragment.show(activity.getSupportFragmentManager(),"RetryDialog");
    }


    public static void showRetryDialog(final FragmentActivity activity, String msg, final PayChinaDialog.OkCallback okCallback){
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        // Close on the left only dismisses the dialog; retry on the right dismisses it and then
        // runs okCallback, so the retry starts after the dialog is gone.
        dialogFragment.setTwoBtn(msg, "",  activity.getString(R.string.pay_base_close),activity.getString(R.string.pay_base_retry),
                new CommonDialogFragment.OnClickLeft() {
                    @Override
                    public void OnClick() {
                        dialogFragment.dismiss();
                    }
                },
                new CommonDialogFragment.OnClickRight() {
                    @Override
                    public void OnClick() {
                        dialogFragment.dismiss();
                        if (okCallback != null){
                            okCallback.onOk();
                        }
                    }
                });

        dialogFragment.show(activity.getSupportFragmentManager(),"RetryDialog");
    }


    /**
     * 取消签约弹窗
     */
    public static void showCancelSignDialog(final FragmentActivity activity,String title,String message, final PayChinaDialog.OkCallback okCallback){
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        // Cancel only dismisses the dialog; confirm dismisses it and then runs okCallback to go on
        // with the cancellation.
        dialogFragment.setTwoBtn(title, message,  activity.getString(R.string.pay_base_cancel),activity.getString(R.string.pay_base_confirm),
                new CommonDialogFragment.OnClickLeft() {
                    @Override
                    public void OnClick() {
                        dialogFragment.dismiss();
                    }
                },
                new CommonDialogFragment.OnClickRight() {
                    @Override
                    public void OnClick() {
                        dialogFragment.dismiss();
                        if (okCallback != null){
                            okCallback.onOk();
                        }
                    }
                });

        dialogFragment.show(activity.getSupportFragmentManager(),"RetryDialog");
    }

    /**
     * 取消签约、取消绑定失败弹窗
     */
    public static void showCancelSignFailedDialog(final FragmentActivity activity,String msg,int bindType,final PayChinaDialog.OkCallback okCallback){
        if (TextUtils.isEmpty(msg)){
            // A non-empty msg is shown as given. Otherwise bindType 2 picks the cancel-bind-failed
            // text and any other value picks the cancel-sign-failed text; for example, bindType 1
            // with a null msg shows the sign message.
            msg = bindType == 2 ? activity.getString(R.string.wallet_dialog_cancel_bind_failed) : activity.getString(R.string.wallet_dialog_cancel_sign_failed);
        }
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        // Uses the same close and retry buttons as showRetryDialog, so the right button runs
        // okCallback after dismissal.
        dialogFragment.setTwoBtn(msg, "",  activity.getString(R.string.pay_base_close),activity.getString(R.string.pay_base_retry),
                new CommonDialogFragment.OnClickLeft() {
                    @Override
                    public void OnClick() {
                        dialogFragment.dismiss();
                    }
                },
                new CommonDialogFragment.OnClickRight() {
                    @Override
                    public void OnClick() {
                        dialogFragment.dismiss();
                        if (okCallback != null){
                            okCallback.onOk();
                        }
                    }
                });

        dialogFragment.show(activity.getSupportFragmentManager(),"RetryDialog");
    }

    /**
     * 刷新结果弹窗
     */
    public static void showRetryPollDialog(final FragmentActivity activity,String msg,String subMsg,final PayChinaDialog.OkCallback okCallback){
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        // Uses the wallet close and refresh-result labels rather than the base close and retry
        // ones. Refresh runs okCallback after dismissal, so the caller can poll again.
        dialogFragment.setTwoBtn(msg, subMsg,  activity.getString(R.string.wallet_close),activity.getString(R.string.wallet_refresh_result),
                new CommonDialogFragment.OnClickLeft() {
                    @Override
                    public void OnClick() {
                        dialogFragment.dismiss();
                    }
                },
                new CommonDialogFragment.OnClickRight() {
                    @Override
                    public void OnClick() {
                        dialogFragment.dismiss();
                        if (okCallback != null){
                            okCallback.onOk();
                        }
                    }
                });

        dialogFragment.show(activity.getSupportFragmentManager(),"RetryPollDialog");
    }

    /**
     * 支付宝未安装弹窗
     */
    public static void showAlipayNotInstallDialog(final FragmentActivity activity,String errMsg, final String url){
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        dialogFragment.setTwoBtn(errMsg, "",  activity.getString(R.string.wallet_cancel),activity.getString(R.string.wallet_to_download),
                new CommonDialogFragment.OnClickLeft() {
                    @Override
                    public void OnClick() {
                        dialogFragment.dismiss();
                    }
                },
                new CommonDialogFragment.OnClickRight() {
                    @Override
                    public void OnClick() {
                        dialogFragment.dismiss();
                        // The url is parsed only when the download button is clicked and opened
                        // with a view intent from the activity. If no app can handle the url,
                        // startActivity throws ActivityNotFoundException.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }
                });

        dialogFragment.show(activity.getSupportFragmentManager(),"AlipayNotInstallDialog");
    }

    /**
     * 推荐账户险弹窗
     */
    public static void showInsuranceDialog(final FragmentActivity activity, final PayChinaDialog.Callback callback) {
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        // Unlike the other two-button dialogs, the left button also reports back, through
        // onCancel, so the caller learns of both choices. Both buttons dismiss before calling
        // back, and a null callback leaves only the dismissal.
        dialogFragment.setTwoBtn(activity.getString(R.string.wallet_dialog_recommend_account_insurance), "", activity.getString(R.string.wallet_cancel),
                activity.getString(R.string.wallet_dialog_ok_insurance), new CommonDialogFragment.OnClickLeft() {
                    @Override
                    public void OnClick() {
                        dialogFragment.dismiss();
                        if (callback != null){
                            callback.onCancel();
                        }
                    }
                }, new CommonDialogFragment.OnClickRight() {
                    @Override
                    public void OnClick() {
                        dialogFragment.dismiss();
                        if (callback != null){
                            callback.onOk();
                        }
                    }
                });
        dialogFragment.show(activity.getSupportFragmentManager(),"InsuranceDialog");
    }

}
