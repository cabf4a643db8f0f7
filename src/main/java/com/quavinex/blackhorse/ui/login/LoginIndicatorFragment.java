/*
 * Hosts the login pages in a nested page stack and picks the first page from the key_login_index
 * argument. INDEX_MODIFY_PWD opens the modify password page; any other value, and missing
 * arguments, open the phone input page. Back presses pop the nested stack while it holds more than
 * one page. A certification result either continues routing, reopens certification, or closes the
 * host.
 */
package com.quavinex.blackhorse.ui.login;

import android.os.Bundle;

import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.base.PageManager;
import com.quavinex.blackhorse.ui.base.RouterHelper;

/**
 * 登录页指示器，根据不同配置入口显示不同页面
 */
public class LoginIndicatorFragment extends BaseFragment {

    /**
     * Request code matched in onCertResult.
     */
    public static final int REQUEST_CERT = 1;

    /**
     * Values for key_login_index; any value other than INDEX_MODIFY_PWD falls back to the phone
     * input page.
     */
    public static final int INDEX_PHONE_INPUT = 1000;
    public static final int INDEX_MODIFY_PWD = 1001;

    private PageManager pageManager;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_login_container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Child login pages live in their own stack inside R.id.login_container, which is created
        // before the first page is pushed.
        pageManager = createPageManager(R.id.login_container);
        showLoginPage(getLoginIndex());
    }

    private void showLoginPage(int index) {
        switch (index) {
            case INDEX_MODIFY_PWD: {
                getPageManager().startFragment6(ModifyPwdFragment.class);
                break;
            }
            default: {
                getPageManager().startFragment6(PhoneInputFragment.class);
                break;
            }
        }
    }

    private int getLoginIndex() {
        if (getArguments() == null) {
            return INDEX_PHONE_INPUT;
        } else {
            return getArguments().getInt("key_login_index", INDEX_PHONE_INPUT);
        }
    }

    @Override
    public boolean handleBackPressed() {
        // With one page left, or when the pop is refused, the back press goes to the base handling
        // instead of emptying the nested stack.
        if (pageManager.getStackSize(R.id.login_container) > 1) {
            if (pageManager.doBack(R.id.login_container)) {
                return true;
            }
        }
        return super.handleBackPressed();
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    @Override
    protected void onCertResult(int requestCode, Bundle data) {
        super.onCertResult(requestCode, data);
        // A certified user continues to the next route, and one still certifying or rejected goes
        // back to certification. Otherwise the host closes, first setting an empty result when the
        // H5 login finish flag is in the arguments.
        if (requestCode == REQUEST_CERT) {
            if (CertManager.getInstance().isCertified(getContext())) {
                RouterHelper.routeNext(this);
            } else if (CertManager.getInstance().isCertifying(getContext()) || CertManager.getInstance().isCertRejected(getContext())) {
                RouterHelper.routeToCert(this, true);
            } else {
                if (getArguments() != null && getArguments().getBoolean("key_h5_login_finish")) {
                    setResult(new Bundle());
                }
                goBack();
            }
        }
    }
}
