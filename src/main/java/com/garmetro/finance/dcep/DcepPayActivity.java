/*
 * Hosts the DCEP payment pages in one FrameLayout made in code. The info fragment is added once,
 * the pay-method fragment is stacked over it on request, and the verify-code dialog is shown over
 * both. The fragments and the dialog call back through INavigationListener, and the activity
 * routes each call to the info fragment it looks up by tag, so it never holds a fragment reference
 * that a recreation could leave stale.
 */
package com.garmetro.finance.dcep;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garmetro.finance.dcep.fragment.DcepPayInfoFragment;
import com.garmetro.finance.dcep.fragment.DcepPayMethodFragment;
import com.garmetro.finance.dcep.fragment.INavigationListener;
import com.garmetro.finance.dcep.net.DcepHttpManager;
import com.garmetro.finance.dcep.net.response.DcepOrderInfo;
import com.garmetro.finance.dcep.net.response.DcepPrepayResponse;
import com.garmetro.finance.dcep.view.dialog.DcepVerifyCodeDialog;

import java.util.List;

/**
 * The DCEP pay page that {@link DcepTask#pay} opens: the order's pay info first
 * ({@link DcepPayInfoFragment}), the wallet choice over it ({@link DcepPayMethodFragment}), and the
 * verification code dialog when the payment asks for one. It keeps what the info page found in the
 * order: the wallet pay method, its ticket and the wallets that can pay.
 */
public class DcepPayActivity extends FragmentActivity implements INavigationListener {

    private static final String TAG_INFO = "dcep_pay_info";
    private static final String TAG_METHOD = "dcep_pay_method";
    private static final String KEY_CONTAINER_ID = "dcep_pay_container_id";

    public DcepOrderInfo.PayMethodInfoBean payMethodInfo;
    public String ticket;
    public List<DcepOrderInfo.PayWalletInfoInfoBean> walletInfoList;

    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container id is saved and reused on recreation because restored fragments go back
        // into the view with the id they were added under; a fresh generateViewId would leave them
        // with no container.
        containerId = savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTAINER_ID)
                ? savedInstanceState.getInt(KEY_CONTAINER_ID) : View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        // After recreation the fragment manager restores the info fragment itself, so adding it
        // again would put two copies in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(containerId, DcepPayInfoFragment.newInstance(), TAG_INFO)
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, containerId);
    }

    private DcepPayInfoFragment infoFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_INFO);
        return fragment instanceof DcepPayInfoFragment ? (DcepPayInfoFragment) fragment : null;
    }

    @Override
    public void openVerifyPage(DcepPrepayResponse.SecurityInfo securityInfo, String bindedWalletId, String bankCode) {
        // A dialog started on a finishing activity can fail to attach its window, so the request
        // is dropped.
        if (isFinishing()) {
            return;
        }
        DcepVerifyCodeDialog dialog = new DcepVerifyCodeDialog(this);
        // The ticket is read now, so the dialog keeps the value the activity held when it opened.
        dialog.setData(bindedWalletId, bankCode, securityInfo, ticket);
        dialog.setNavigationListener(this);
        dialog.show();
    }

    @Override
    public void startPolling() {
        DcepPayInfoFragment info = infoFragment();
        if (info != null && info.getPresenter() != null) {
            info.getPresenter().startPolling();
        }
    }

    @Override
    public void openPayMethodPage(String payMethod) {
        DcepPayInfoFragment info = infoFragment();
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (info != null) {
            // Hiding rather than replacing keeps the info fragment and its presenter alive; the
            // back-stack entry records the hide, so popping it shows the page again.
            transaction.hide(info);
        }
        transaction.add(containerId, DcepPayMethodFragment.newInstance(payMethod), TAG_METHOD)
                .addToBackStack(TAG_METHOD)
                .commit();
    }

    @Override
    public void finishPayMethodPage() {
        // POP_BACK_STACK_INCLUSIVE removes the TAG_METHOD entry itself, undoing both the add and
        // the hide; the system back key pops the same entry.
        getSupportFragmentManager().popBackStack(TAG_METHOD, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void switchBank(DcepOrderInfo.PayWalletInfoInfoBean walletInfo) {
        DcepPayInfoFragment info = infoFragment();
        if (info != null) {
            info.setSelectedWallet(walletInfo);
        }
    }

    @Override
    public String getChannelId() {
        return DcepHttpManager.getInstance().getChannelId();
    }
}
