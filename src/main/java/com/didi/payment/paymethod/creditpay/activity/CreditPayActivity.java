/*
 * Shows the credit-pay signing screen and lets the user sign through a presenter that reports back
 * through the CreditPayContract.View2 callbacks. A caller opens it with start and may pass a
 * SignInfo extra. When that extra is present, its texts fill the screen at once; otherwise
 * onCreate asks the presenter to query the sign status, and onSignStatusLoaded fills the texts
 * later. Tapping the commit button asks the presenter to sign, and a successful result disables
 * the button and sets RESULT_OK for the calling fragment. showLoading and dismissLoading share the
 * progressDialog field, so the activity tracks at most one loading dialog at a time.
 */
package com.didi.payment.paymethod.creditpay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.creditpay.contract.CreditPayContract;
import com.didi.payment.paymethod.creditpay.presenter.CreditPayPresenter;
import com.didi.payment.paymethod.server.bean.SignInfo;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.sdk.view.titlebar.CommonTitleBar;

public class CreditPayActivity extends FragmentActivity implements CreditPayContract.View2 {
    /**
     * Serves both as the request code for startActivityForResult and as the channel id that is
     * passed to sign and matched in onSignStatusLoaded.
     */
    public static final int REQ_CODE_CREDIT_PAY = 161;

    private CommonTitleBar titleBar;
    private TextView subtitleView;
    private TextView contentView;
    private TextView commitButton;

    private CreditPayContract.Presenter presenter;
    private ProgressDialogFragment progressDialog;

    private SignInfo signInfo;

    /**
     * Launches from a fragment so that the fragment's onActivityResult receives
     * REQ_CODE_CREDIT_PAY. A null signInfo leaves the extra out, which makes the activity query
     * the status itself.
     */
    public static void start(Fragment fragment, SignInfo signInfo) {
        Intent intent = new Intent(fragment.getContext(), CreditPayActivity.class);
        if (null != signInfo) {
            intent.putExtra("SIGN_INFO", signInfo);
        }
        fragment.startActivityForResult(intent, REQ_CODE_CREDIT_PAY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that it is in effect when the window and
        // layout are built.
        applyTheme();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.paymethod_activity_didi_credit_pay);

        presenter = new CreditPayPresenter(this);

        // Order matters: signInfo must be read before initViews fills the texts and before
        // checkSignStatus decides whether a network query is needed.
        loadSignInfo();
        initViews();
        checkSignStatus();
    }

    private void applyTheme() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarUtil.setStatusBar(this, true, getResources().getColor(R.color.white));
    }

    private void loadSignInfo() {
        signInfo = (SignInfo) getIntent().getSerializableExtra("SIGN_INFO");
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        subtitleView = findViewById(R.id.subtitle);
        contentView = findViewById(R.id.content_info);
        commitButton = findViewById(R.id.commit_btn);

        titleBar.setTitle(R.string.paymethod_didi_credit_pay_title);
        titleBar.setRightVisible(View.INVISIBLE);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signs on channel 161 and passes 1 as the second argument, which the presenter
                // forwards as the sign scene.
                presenter.sign(REQ_CODE_CREDIT_PAY, 1);
            }
        });

        if (null != signInfo) {
            commitButton.setText(signInfo.buttonMsg);
            subtitleView.setText(signInfo.activityMsg);
            contentView.setText(signInfo.noticeMsg);
        }
    }

    private void checkSignStatus() {
        if (null == signInfo) {
            presenter.querySignStatus();
        }
    }

    @Override
    public void showLoading(String msg) {
        // Dismisses any dialog that is still showing, so repeated calls do not stack dialogs.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialogFragment();
        progressDialog.setContent(msg, true);

        if (!progressDialog.isAdded()) {
            progressDialog.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void dismissLoading() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSignResult(int event) {
        // Only event 0 changes the screen, and any other value is ignored. RESULT_OK stays set
        // even if the user then leaves with the back button.
        if (event == 0) {
            commitButton.setText(R.string.paymethod_didi_credit_pay_btn_signed);
            commitButton.setEnabled(false);
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onSignStatusLoaded(SignStatus signInfoHolder) {
        // Picks the first entry whose channelId is 161. If the list is null or has no match,
        // signInfo keeps its current value and the layout texts stay unchanged.
        if (null != signInfoHolder.signInfoArrayList) {
            for (SignInfo signInfo : signInfoHolder.signInfoArrayList) {
                if (signInfo.channelId == REQ_CODE_CREDIT_PAY) {
                    this.signInfo = signInfo;
                    break;
                }
            }
        }

        if (null != this.signInfo) {
            commitButton.setText(this.signInfo.buttonMsg);
            subtitleView.setText(this.signInfo.activityMsg);
            contentView.setText(this.signInfo.noticeMsg);
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

}
