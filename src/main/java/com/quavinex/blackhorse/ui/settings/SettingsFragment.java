/*
 * Builds the settings screen in onViewCreated. It holds an option list, an exit button that asks
 * for confirmation before logging out, a title bar back button, and two extra tap targets that
 * open a debug page and a WebView test screen. Each option carries either a URL, opened in a web
 * view when tapped, or an action that runs when tapped. The update option starts a check, and its
 * result comes back through the view model's LiveData. The observer passes that result to the
 * AppUpdateManager, which is attached while the view exists and also receives the fragment's
 * permission and activity results.
 */
package com.quavinex.blackhorse.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.toast.compat.util.ToastHelper2;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didi.bike.utils.PageSourceTracker;
import com.didi.sdk.util.FastClickUtils;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.dialog.AlertCallback;
import com.quavinex.blackhorse.baseservice.dialog.DialogConfig;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.sidemenu.SettingViewModel;
import com.quavinex.blackhorse.biz.util.UrlBuilder;
import com.quavinex.blackhorse.data.update.UpdateInfo;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.base.FragmentRequest;
import com.quavinex.blackhorse.ui.home.AppUpdateManager;
import com.quavinex.blackhorse.ui.personal.PersonalFragment;
import com.quavinex.blackhorse.ui.settings.model.SettingOption;
import com.quavinex.blackhorse.ui.webview.WebViewUrls;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsRecyclerAdapter;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsViewBinder;
import com.quavinex.blackhorse.ui.widgets.recyclerview.DividerItemDecoration;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.quavinex.blackhorse.utils.ThrottleUtils;
import com.weltetor.plugin_lib_test.D6TestAct;
import com.weltetor.web.core.WebCoreManager;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseFragment {
    private SettingsAdapter adapter;
    private SettingViewModel viewModel;
    /**
     * Lives as long as the fragment instance, while attach and detach follow the view, so one
     * helper serves every view the fragment creates.
     */
    private AppUpdateManager updateHelper = new AppUpdateManager();
    /**
     * Counts test-entrance taps outside test mode. Because it is a field, it survives view
     * recreation, and only the eleventh-tap branch resets it.
     */
    private int clickCount = 0;
    /**
     * The same array is passed on every subtitle tap, so any values the throttle helper stores in
     * it carry over between taps.
     */
    private long[] clickTimestamps = new long[5];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it is ready when onViewCreated builds the option list and
        // observes its LiveData.
        viewModel = createViewModel(SettingViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_settings;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        RecyclerView recyclerView = (RecyclerView) findView(R.id.setting_list);
        DividerItemDecoration divider =
                new DividerItemDecoration(1);
        divider.setDrawable(getResources().getDrawable(R.drawable.bh_divider));
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SettingsAdapter(getContext());
        // Options are added in display order. The password entry comes first and appears only when
        // the view model says the passport password is shown.
        List<SettingOption> settingOptions = new ArrayList<>();
        if (viewModel.isPassportPasswordShown(getContext())) {
            settingOptions.add(new SettingOption(R.id.bh_setting_set_pwd, R.string.bh_setting_set_pwd, new SettingOption.SettingOptionAction() {
                @Override
                public void perform() {
                    Analytics.newEvent("bicy_p_change_password_ck").send(SettingsFragment.this.getContext());
                    // After logging the click, this only calls the login service's checkLogin.
                    ServiceManager.getInstance().getService(SettingsFragment.this.getContext(), LoginService.class).checkLogin();
                }
            }));
        }
        settingOptions.add(new SettingOption(R.id.bh_setting_close_account, R.string.bh_setting_close_account, new SettingOption.SettingOptionAction() {
            @Override
            public void perform() {
                Analytics.newEvent("bicy_p_user_AccountSecurity_sw").send(SettingsFragment.this.getContext());
                FragmentRequest fragmentRequest = new FragmentRequest();
                fragmentRequest.enabled = true;
                fragmentRequest.targetClass = PersonalFragment.class;
                startFragment(fragmentRequest);
            }
        }));
        // This entry and the certificates, about-us and popup-switch entries pass a URL rather
        // than an action, and each URL is computed once, here, when the view is created.
        settingOptions.add(new SettingOption(R.id.bh_setting_user_agreement, R.string.bh_setting_user_agreement, WebViewUrls.settingsPolicyUrl(getContext())));
        settingOptions.add(new SettingOption(R.id.bh_setting_certificates_info, R.string.bh_setting_bh_setting_certificates_info, UrlBuilder.getShortUrl(getContext())));
        settingOptions.add(new SettingOption(R.id.bh_setting_about_us, R.string.bh_setting_about_us, WebViewUrls.aboutMeUrl()));
        settingOptions
                .add(new SettingOption(R.id.bh_setting_update, R.string.bh_setting_update, new SettingOption.SettingOptionAction() {
                    @Override
                    public void perform() {
                        // Runs the upgrade library's own check and also the view model's check.
                        // The view model's result arrives later through the LiveData observed
                        // below.
                        com.didichuxing.upgrade.core.UpgradeManager.getInstance().checkUpgrade(SettingsFragment.this.getContext(), false);
                        viewModel.checkUpdate(SettingsFragment.this.getContext());
                    }
                }));
        settingOptions.add(
                new SettingOption(R.id.bh_setting_dialog, R.string.bh_setting_dialog, UrlBuilder.getPopupSwitchUrl()));
        adapter.setData(settingOptions);
        recyclerView.setAdapter(adapter);

        findView(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogConfig.DialogConfigBuilder builder =
                        new DialogConfig.DialogConfigBuilder(SettingsFragment.this.getContext());
                builder.setMessageRes(R.string.bh_confirm_to_eixt);
                builder.setPositiveRes(R.string.bh_cancel);
                builder.setNegativeRes(R.string.bh_confirm);
                builder.setListener(new AlertCallback() {
                    @Override
                    public boolean onConfirm() {
                        // Logout runs inside the dialog callback, and the base callback's return
                        // value is then passed back.
                        viewModel.logout(SettingsFragment.this.getContext());
                        return super.onConfirm();
                    }
                });
                builder.setCancelable(true);
                buildDialog(builder.build());
            }
        });

        // Rapid repeated taps on the subtitle open the hot-patch debug page.
        findView(R.id.sub_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An activity starts only when the helper returns true; otherwise the tap does
                // nothing.
                boolean shouldStart = ThrottleUtils.isWithinWindow(clickTimestamps, 2000L);
                if (shouldStart) {
                    Intent intent = new Intent();
                    // The debug activity is named by class name inside the package that
                    // DeviceInfoUtils returns, so the code needs no compile-time reference to it.
                    intent.setClassName(DeviceInfoUtils.getSafeCarrier(
                            getContext()), "com.didi.sdk.onehotpatch.DebugActivity");
                    getContext().startActivity(intent);
                }
            }
        });

        TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                SettingsFragment.this.finish2();
            }

            @Override
            public void onRightClick() {
            }
        });

        // Paired with detach in onDestroyView, so the helper stays bound only to the current view.
        updateHelper.attach(this);
        // Observed with the view as owner. Null update info is ignored and no dialog is shown.
        viewModel.getUpdateInfoLiveData().observe(getViewLifecycleOwner(), new Observer<UpdateInfo>() {
            @Override
            public void onChanged(UpdateInfo updateInfo) {
                handleUpdateInfo(updateInfo);
            }

            public void handleUpdateInfo(UpdateInfo updateInfo) {
                if (updateInfo != null) {
                    // forceUpdate is passed through unchanged, and the helper decides how a forced
                    // update appears in the dialog.
                    updateHelper.showUpdateDialog(SettingsFragment.this.getContext(), updateInfo, updateInfo.forceUpdate);
                }
            }
        });
        // Shows the active WebView core; outside test mode only every eleventh tap does.
        findView(R.id.test_entrance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = SettingsFragment.this.getContext();
                // In test mode every tap shows the core name and opens the D6 test activity, and
                // the counter is left as it is.
                if (FastClickUtils.isTestMode(context)) {
                    String name = WebCoreManager.isD6Loaded() ? "D6 WebView Core" : "System WebView Core";
                    ToastHelper2.show(Toast.makeText(SettingsFragment.this.getContext(), name, Toast.LENGTH_SHORT));
                    SettingsFragment.this.startActivity(new Intent(SettingsFragment.this.getContext(), D6TestAct.class));
                    return;
                }
                // Example: starting from 0, taps one to ten raise the counter to 10 and return.
                // The next tap finds 10, resets the counter to 0 and shows the toast, and the
                // cycle starts again.
                if (clickCount < 10) {
                    clickCount++;
                    return;
                }
                clickCount = 0;
                String name = WebCoreManager.isD6Loaded() ? "D6 WebView Core" : "System WebView Core";
                ToastHelper2.show(Toast.makeText(SettingsFragment.this.getContext(), name, Toast.LENGTH_SHORT));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        PageSourceTracker.setCurrentPage("设置");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the helper as the view goes away; a later onViewCreated attaches it again.
        updateHelper.detach();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after super has handled the result, so the update helper receives the same
        // results.
        updateHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the update helper in the same way.
        updateHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }

    /**
     * Every view type inflates the same row layout and gets a SettingsItemBinder, because
     * createViewBinder only forwards to createItemBinder.
     */
    private class SettingsAdapter extends AbsRecyclerAdapter {

        public SettingsAdapter(Context context) {
            super(context);
        }

        @Override
        protected View inflateItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.bh_setting_item_view, parent, false);
        }

        protected SettingsItemBinder createItemBinder(View view, int viewType) {
            return new SettingsItemBinder(view);
        }

        @Override
        protected AbsViewBinder createViewBinder(View itemView, int viewType) {
            return createItemBinder(itemView, viewType);
        }
    }

    private class SettingsItemBinder extends AbsViewBinder<SettingOption> {
        private TextView nameView;

        public SettingsItemBinder(View itemView) {
            super(itemView);
        }

        @Override
        protected void init() {
            nameView = (TextView) findView(R.id.name);
        }

        @Override
        public void bind(SettingOption data) {
            nameView.setText(data.type);
        }

        @Override
        protected void onItemClick(View view, SettingOption data) {
            // A non-null label is opened in a web view, with an extra analytics event for the
            // certificates and close-account codes. Otherwise the action runs if there is one, and
            // a row with neither does nothing.
            if (data.label != null) {
                if (data.code == R.id.bh_setting_certificates_info) {
                    Analytics.newEvent("bicy_p_setting_license_ck").send(SettingsFragment.this.getContext());
                } else if (data.code == R.id.bh_setting_close_account) {
                    Analytics.newEvent("bicy_p_user_manage_ck").send(SettingsFragment.this.getContext());
                }
                SettingsFragment.this.startWebView(data.label);
            } else if (data.action != null) {
                data.action.perform();
            }
        }
    }
}
