/*
 * Shows a consent page with a checkbox and two buttons, and app startup waits on it. onCreate
 * binds the views and services and builds the highlighted policy link. onClick reports each button
 * press as an analytics event. Only a positive press with the box checked runs app initialisation,
 * stores the privacy_page_show flag and replaces this page with BlackHorseActivity. Back presses
 * are ignored, so back cannot dismiss the page.
 */
package com.quavinex.blackhorse;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.toast.compat.util.ToastHelper2;
import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.quavinex.blackhorse.baseservice.permission.PermissionService;
import com.quavinex.blackhorse.baseservice.toast.ToastService;
import com.quavinex.blackhorse.baseservice.toast.ToastType;
import com.quavinex.blackhorse.baseservice.webview.WebViewService;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.task2.InitTaskExecutor;
import com.quavinex.blackhorse.biz.task.impl.OmegaInitTask;
import com.quavinex.blackhorse.ui.base.BaseActivity;
import com.quavinex.blackhorse.ui.webview.WebViewLauncher;
import com.quavinex.blackhorse.ui.webview.WebViewUrls;
import com.quavinex.blackhorse.utils.TextHighlightUtils;
import com.quavinex.blackhorse.utils.log.Logger;

@Deprecated
public class PrivacyActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox termsCheckBox;
    private TextView termsText;
    private TextView negativeButton, positiveButton;

    private PermissionService bridgeService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bh_fragment_privacy);

        ServiceManager.getInstance().getService(this, WebViewService.class).attachActivity(this);
        bridgeService = ServiceManager.getInstance().getService(this, PermissionService.class);

        //==== bind views ====

        termsCheckBox = (CheckBox) findViewById(R.id.terms_checkbox);
        termsText = (TextView) findViewById(R.id.terms);
        negativeButton = (TextView) findViewById(com.didi.bike.R.id.negative);
        positiveButton = (TextView) findViewById(com.didi.bike.R.id.positive);

        //==== add listeners ====
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);

        // The application is handed over here in onCreate, before any button press can reach the
        // initialisation in onClick.
        AmmoxServiceManager.getInstance().setApplication(getApplication());

        setupPrivacyText();
    }

    private void setupPrivacyText() {
        // Click spans inside a TextView get taps only with LinkMovementMethod set; without it the
        // highlighted policy part would not respond.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

        int color = getResources().getColor(R.color.bh_color_14D0B4);

        // Tapping the highlighted part of the description opens the settings policy URL in a web
        // view inside this activity.
        termsText.setText(TextHighlightUtils.highlightWithClick(getString(R.string.bh_privacy_fragment_privacy_desc), color, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewLauncher.openWebView(PrivacyActivity.this, WebViewUrls.settingsPolicyUrl(PrivacyActivity.this));
            }
        }));

    }

    // Back navigation is disabled on this page.
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        // Codes reported under bicy_permissionrequest_ck are 3 for the negative button, 1 for
        // positive with the box checked and 2 for positive without it. The negative button only
        // shows the notice toast and leaves the page open.
        if (negativeButton == v) {
            Analytics.newEvent("bicy_permissionrequest_ck")
                    .add("btn", 3)
                    .report(this);

            Logger.debug("morning", "key is =" + "bicy_permissionrequest_ck" + "btn is =" + 3);

            ToastHelper2.show(ServiceManager.getInstance().getService(this, ToastService.class).makeToast(ToastType.Notice, getString(R.string.bh_privacy_fragment_privacy_notice)));

        } else if (positiveButton == v) {
            int traceCode = 1;
            // Init runs first, then the Omega task, then the Omega location is cleared, the flag
            // is saved and the page leaves, so the flag is stored only after init has run.
            if (termsCheckBox.isChecked()) {
                InitManager.getInstance().initApp(this.getApplication());
                new InitTaskExecutor().runTask(this, new OmegaInitTask());
                OmegaSDK.setLocation(null);
                ServiceManager.getInstance().getService(this, StorageService.class).putBoolean("privacy_page_show", true);
                navigateToMain();
            } else {
                traceCode = 2;
                ToastHelper2.show(ServiceManager.getInstance().getService(this, ToastService.class).makeToast(ToastType.Notice, getString(R.string.bh_privacy_fragment_privacy_notice)));
            }

            // This runs after either branch, so on acceptance it is reported after navigateToMain
            // has already called finish.
            Analytics.newEvent("bicy_permissionrequest_ck")
                    .add("btn", traceCode)
                    .report(this);

            Logger.debug("morning", "key is =" + "bicy_permissionrequest_ck" + "btn is =" + traceCode);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off the exit animation each time this activity finishes, including
        // the finish inside navigateToMain.
        overridePendingTransition(0, 0);
    }

    /**
     * Finishing before starting BlackHorseActivity keeps the consent page out of the back stack.
     */
    private void navigateToMain() {
        finish();
        Intent intent = new Intent();
        intent.setClass(this, BlackHorseActivity.class);
        overridePendingTransition(0, 0);
        startActivity(intent);
    }
}
