/*
 * Modal dialog that collects a verification code and completes a wallet payment through
 * DcepVerifyCodePresenter. Callers call setData and setNavigationListener before showing it.
 * onCreate builds the views, creates the presenter and starts the resend countdown. A full code
 * triggers pay, and the resend link triggers prePay. Results come back through the callbacks
 * below: action type 8 means prepay, and any other type is the pay result, which closes the dialog
 * and asks the listener to start polling.
 */
package com.garmetro.finance.dcep.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetro.finance.dcep.R;
import com.garmetro.finance.dcep.fragment.INavigationListener;
import com.garmetro.finance.dcep.net.response.DcepPrepayResponse;
import com.garmetro.finance.dcep.net.response.DcepUnifyResponse;
import com.garmetro.finance.dcep.presenter.DcepVerifyCodePresenter;
import com.garmetro.finance.dcep.util.DcepKeyboardHelper;
import com.garmetro.finance.dcep.view.IDcepVerifyCodeView;
import com.garmetro.finance.dcep.view.edit.DcepVerifyCodeView;

/**
 * 验证码输入，预支付 send data
 */
public class DcepVerifyCodeDialog extends Dialog implements View.OnClickListener, IDcepVerifyCodeView {
    /**
     * This is cast to Activity in onClick, so the dialog must be built with an Activity context.
     */
    private Context mContext;

    private DcepVerifyCodeView mVerifyCodeView;

    private TextView mCodeDestTv;
    private TextView mStateTv;
    private TextView mResendTv;

    private DcepVerifyCodePresenter mPresenter;

    private String mWalletToken;
    private String mBankCode;
    private String mPayMethodType;

    private DcepPrepayResponse.SecurityInfo mSecurityInfo;

    private INavigationListener mNavigationListener;

    private Dialog mLoadingDialog;

    public DcepVerifyCodeDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Must run before the dialog is first shown, because initView reads the security info during
     * onCreate; the other values go to pay and prePay.
     */
    public void setData(String walletToken, String bankCode, DcepPrepayResponse.SecurityInfo securityInfo,
                        String payMethodType) {
        mWalletToken = walletToken;
        mBankCode = bankCode;
        mSecurityInfo = securityInfo;
        mPayMethodType = payMethodType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Width is the screen width minus the code margin on both sides; for example, 1080 px with
        // a 40 px margin gives 1000 px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                mContext.getResources().getDisplayMetrics().widthPixels - 2 * mContext.getResources()
                        .getDimensionPixelSize(R.dimen.dcep_code_margin), ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dcep_fragment_verify_code, null);
        // The dialog can only be closed through the close icon, which also stops the countdown.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // 展示键盘
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // mPresenter is already set here because initData runs in onCreate, before the
                // dialog is shown.
                mPresenter.omega(mNavigationListener, "fin_pay_dcep_securitycode_sw");
                mVerifyCodeView.showKeyboard();
            }
        });
        // The content must be set before initView, since findViewById searches this layout.
        setContentView(view, params);
        initView();
        // The listeners set in initView use mPresenter only when they fire, so creating it
        // afterwards works.
        initData();
    }

    private void initView() {
        findViewById(R.id.close_imageView).setOnClickListener(this);

        mCodeDestTv = findViewById(R.id.code_dest_textView);
        mVerifyCodeView = findViewById(R.id.verify_code_view);
        mVerifyCodeView.setFirstCodeListener(new DcepVerifyCodeView.IFirstCodeListener() {
            @Override
            public void firstInput() {
                mPresenter.omega(mNavigationListener, "fin_pay_dcep_securitycode_typ");
            }
        });
        mStateTv = findViewById(R.id.state_textView);
        mResendTv = findViewById(R.id.resend_textView);
        // This listener is removed on each non-zero countDown tick and restored at zero.
        mResendTv.setOnClickListener(this);
        if (mSecurityInfo != null) {
            // 展示验证码发送地址
            if (mSecurityInfo.securityType == 1) {
                if (mSecurityInfo.info == null) {
                    return;
                }
                if (TextUtils.isEmpty(mSecurityInfo.info.get("mobile"))) {
                    mCodeDestTv.setVisibility(View.INVISIBLE);
                    return;
                }
                mCodeDestTv.setText(mContext.getResources().getString(R.string.dcep_code_dest, mSecurityInfo.info.get("mobile")));
            }

            // Starts the resend text at 60 seconds, the same value set again after each successful
            // prepay.
            mResendTv.setText(mContext.getResources().getString(R.string.dcep_resend_tips, String.valueOf(60)));
        }

        mVerifyCodeView.setInputCompleteListener(new DcepVerifyCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete(String code) {
                // 输入验证码后，完成支付
                mPresenter.pay(mWalletToken, mBankCode, code, mPayMethodType);
            }
        });
    }

    private void initData() {
        mPresenter = new DcepVerifyCodePresenter(this);
        // 倒计时 进行重发
        mPresenter.startCountDown();
    }

    public void setNavigationListener(INavigationListener navigationListener) {
        mNavigationListener = navigationListener;
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) mContext;
        // Clicks are ignored once the host activity is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.close_imageView) {
            // 关闭验证码 隐藏软键盘
            mPresenter.stopCountDown();
            DcepKeyboardHelper.hideInputMethod(mContext, mVerifyCodeView);
            dismiss();
            mPresenter.omega(mNavigationListener, "fin_pay_dcep_securitycode_close_ck");
        } else if (id == R.id.resend_textView) {
            // 重新预支付以获取验证码
            mPresenter.omega(mNavigationListener, "fin_pay_dcep_securitycode_resend_ck");
            // A successful prepay comes back as action type 8 in showSuccess, which restarts the
            // countdown.
            mPresenter.prePay(mWalletToken, mBankCode);
        }
    }

    @Override
    public void showLoading() {
        // Built once on first use and reused for later requests.
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(mContext, R.style.dcep_loading_dialog);
            mLoadingDialog.setContentView(R.layout.dcep_loadin_dialog_layout);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mStateTv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showSuccess(DcepUnifyResponse body, int actionType) {
        // mLoadingDialog is only created in showLoading, so showLoading must run before any result
        // callback.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // 8: 预支付
        if (actionType == 8) {
            // For prepay, the data is expected to be a DcepPrepayResponse; the cast fails on any
            // other type.
            DcepPrepayResponse data = (DcepPrepayResponse) body.data;
            // Without a type 1 security info carrying details, the texts and countdown stay as
            // they were.
            if (data.securityInfo == null || data.securityInfo.securityType != 1 || data.securityInfo.info == null) {
                return;
            }
            if (TextUtils.isEmpty(data.securityInfo.info.get("mobile"))) {
                mCodeDestTv.setVisibility(View.INVISIBLE);
                return;
            }
            mCodeDestTv.setText(mContext.getResources().getString(R.string.dcep_code_dest,
                    data.securityInfo.info.get("mobile")));
            mResendTv.setText(mContext.getResources().getString(R.string.dcep_resend_tips, String.valueOf(60)));
            // prepay 成功 启动倒计时
            mPresenter.startCountDown();
        } else {
            // Any action type other than 8 is treated as the pay result; this logs its data and
            // error message.
            mPresenter.omega(mNavigationListener,
                    "fin_pay_dcep_securitycode_typ", body.data,body.errorMsg);
            // pay 完成
            // 停止倒计时
            mPresenter.stopCountDown();
            // 关闭弹窗并隐藏软键盘
            dismiss();
            DcepKeyboardHelper.hideInputMethod(mContext,mVerifyCodeView);
            // 通知开始轮询支付结果
            if(mNavigationListener==null) return;
            // Polling for the payment result is left to the navigation listener; with none set,
            // nothing follows the dismissal.
            mNavigationListener.startPolling();

        }
    }

    @Override
    public void showFailure(DcepUnifyResponse body, int actionType) {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // The server's error message is shown and the code is cleared so the user can type it
        // again.
        mStateTv.setVisibility(View.VISIBLE);
        String msg = body.errorMsg;
        mStateTv.setText(msg);
        // 清空输入内容
        mVerifyCodeView.clearContent();
    }

    @Override
    public void showError() {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mStateTv.setVisibility(View.VISIBLE);
        // Unlike showFailure, there is no response body here, so a fixed network error text is
        // shown.
        mStateTv.setText(mContext.getResources().getString(R.string.dcep_network_error));

        // 清空输入内容
        mVerifyCodeView.clearContent();
    }

    @Override
    public void countDown(int timeCount) {
        // At zero, the resend text becomes a clickable link in its own color. Otherwise it shows
        // the remaining seconds, such as 42, in another color with no click listener, so a resend
        // is only possible once the count reaches zero.
        if (timeCount == 0) {
            mResendTv.setText(mContext.getResources().getString(R.string.dcep_resend));
            mResendTv.setTextColor(Color.parseColor("#5878B4"));
            mResendTv.setOnClickListener(this);
        } else {
            mResendTv.setText(mContext.getResources().getString(R.string.dcep_resend_tips, String.valueOf(timeCount)));
            mResendTv.setTextColor(Color.parseColor("#858B9C"));
            mResendTv.setOnClickListener(null);
        }
    }
}
