/*
 * Shows the account screen, with a certification name row, masked phone numbers, a log-off row and
 * a change-phone row. onViewCreated binds the views, starts the view model's cert flow, and
 * redraws the name whenever getCertDoneLiveData emits a non-null value. The phone is re-read on
 * each onResume. The name row's arrow, colour and click action all follow one CertManager check:
 * cert is needed and the user is not age-limited. Analytics events and PageSourceTracker page
 * names are recorded on entry, on clicks and on exit.
 */
package com.quavinex.blackhorse.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.utils.PageSourceTracker;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.base.RideRouter;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.biz.sidemenu.PersonalViewModel;
import com.quavinex.blackhorse.biz.util.FormatUtils;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.webview.WebViewUrls;
import com.quavinex.blackhorse.ui.widgets.sidemenu.LabelTextView;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

public class PersonalFragment extends BaseFragment {
    private LabelTextView phoneView;
    private LabelTextView nameView;
    private View arrowView;
    private PersonalViewModel viewModel;
    private RelativeLayout logOffLayout;
    private RelativeLayout changePhoneLayout;
    private LabelTextView changePhoneView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = createViewModel(PersonalViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_personal_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar titleBar = findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish2();
            }

            @Override
            public void onRightClick() {

            }
        });

        nameView = findView(R.id.name);
        arrowView = findView(R.id.arrow);
        // Runs before the click listener and cert observer are set, so the row shows the current
        // cert state right away.
        refreshName();
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same condition that refreshName uses for the arrow, so a tap does
                // something only while the arrow is visible. It then opens the ride_nfc_scan page
                // on the top business context and sends two events, with type 2 marking this row.
                if (CertManager.getInstance().needCert(getContext()) && !CertManager.getInstance().isAgeLimited(getContext())) {
                    RideRouter.getInstance().startPage(ActivityStack.getTopBusinessContext(), "ride_nfc_scan");
                    Analytics.newEvent("bicy_p_personalinfo_verify_ck").send(PersonalFragment.this.getContext());
                    Analytics.newEvent("bicy_p_AccountSecurity_ck").addParam("type", 2).send(PersonalFragment.this.getContext());
                }
            }
        });

        phoneView = findView(R.id.phone);
        changePhoneView = findView(R.id.change_phone);

        // The cert flow starts on every view creation, and again from onFragmentResult when
        // request code 10002 returns.
        viewModel.startCertFlow(getContext());
        viewModel.getCertDoneLiveData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // Null emissions are ignored, and any other value triggers refreshName.
                if (o != null) {
                    refreshName();
                }
            }
        });
        logOffLayout = findView(R.id.log_off);
        logOffLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same event name is used with type 2 for the name row, 3 for log-off and 4
                // for change phone.
                Analytics.newEvent("bicy_p_AccountSecurity_ck").addParam("type", 3).send(PersonalFragment.this.getContext());
                startWebView(WebViewUrls.accountDeleteUrl(false));
            }
        });
        changePhoneLayout = findView(R.id.change_phone_layout);
        changePhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.newEvent("bicy_p_AccountSecurity_ck").addParam("type", 4).send(PersonalFragment.this.getContext());
                AmmoxBizService.getUserInfoService().changePhone();
            }
        });
        // The screen-show event is sent once per view creation.
        Analytics.newEvent("bicy_p_AccountSecurity_sw").send(getContext());
    }

    /**
     * The text comes from viewModel.getCertText. When the cert check passes, the arrow is shown
     * with the bh_color_14D0B4 resource; otherwise the arrow is hidden and bh_color_333333 is
     * used.
     */
    private void refreshName() {
        nameView.setText(viewModel.getCertText(getContext()));
        if (CertManager.getInstance().needCert(getContext()) && !CertManager.getInstance().isAgeLimited(getContext())) {
            arrowView.setVisibility(View.VISIBLE);
            nameView.setTextColor(R.color.bh_color_14D0B4);
        } else {
            arrowView.setVisibility(View.GONE);
            nameView.setTextColor(R.color.bh_color_333333);
        }
    }

    /**
     * Both phone views show the same masked user name. This runs from onResume, after
     * onViewCreated has set both views.
     */
    private void refreshPhone() {
        String phone = viewModel.getUserName(getContext());
        phoneView.setText(FormatUtils.maskMiddle(phone));
        changePhoneView.setText(FormatUtils.maskMiddle(phone));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this screen's page name each time the fragment resumes.
        PageSourceTracker.setCurrentPage("账号与安全");
        refreshPhone();
    }

    @Override
    public void finish2() {
        // finish2 and onBackPressed both set the page name back to "设置" before delegating to the
        // base class.
        PageSourceTracker.setCurrentPage("设置");
        super.finish2();
    }

    @Override
    public boolean onBackPressed() {
        PageSourceTracker.setCurrentPage("设置");
        return super.onBackPressed();
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle result) {
        super.onFragmentResult(requestCode, resultCode, result);
        // Only request code 10002 restarts the cert flow. Any other result just reaches the base
        // class.
        if (requestCode == 10002) {
            viewModel.startCertFlow(getContext());
        }
    }


    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }
}
