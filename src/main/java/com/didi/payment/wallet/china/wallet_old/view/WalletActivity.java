/*
 * Shows the wallet entry list. It reads "payParam" from the launching intent, asks
 * WalletPresenterImpl for data, and draws the returned WalletInfo as a flattened list plus an
 * optional ad image. Presenter callbacks switch between the list, a retry layout and a tip layout,
 * each inflated on first use. Tapping an entry tracks its event, opens its URL and sets
 * needRefresh, so onResumeFragments re-queries silently on return. When a saved state bundle
 * exists, loadData redraws the field walletInfo instead of querying.
 */
package com.didi.payment.wallet.china.wallet_old.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didiglobal.booster.instrument.ShadowToast;
import com.bumptech.glide.Glide;
import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.didi.onehybrid.FusionEnv;
import com.didi.payment.base.util.PayParamUtils;
import com.didi.payment.base.web.H5Launcher;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.config.ScreenUtil;
import com.didi.payment.wallet.china.signlist.view.activity.SignListActivity;
import com.didi.payment.wallet.china.wallet_old.entity.WalletInfo;
import com.didi.payment.wallet.china.wallet_old.entity.WalletItemInfo;
import com.didi.payment.wallet.china.wallet_old.presenter.WalletPresenter;
import com.didi.payment.wallet.china.wallet_old.presenter.WalletPresenterImpl;
import com.didi.payment.wallet.china.wallet_old.tracking.WalletTrackEvents;
import com.didi.payment.wallet.china.wallet_old.widget.RoundedCornerTransformation;
import com.didi.sdk.fastframe.view.InstanceState;
import com.didi.sdk.fastframe.view.dialog.ProgressDialogFragment;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 钱包页面
 */
public class WalletActivity extends FragmentActivity implements WalletView {
    private WalletPresenter presenter;
    private WalletListAdapter adapter;
    /* 网络请求钱包参数 */
    @InstanceState
    private HashMap<String, Object> payParam;
    private ListView listView;
    @InstanceState
    private WalletInfo walletInfo;
    private ImageView adImageView;

    private ViewGroup emptyLayout;
    /**
     * Stays null until the empty layout is first inflated. A ViewStub inflates only once, so later
     * calls reuse emptyLayout.
     */
    private ViewStub emptyStub = null;

    private ViewStub tipStub = null;
    private View tipLayout = null;


    @InstanceState
    private boolean needRefresh;

    private ProgressDialogFragment progressDialog;
    /**
     * Guards against showing the dialog fragment a second time while it is already showing.
     */
    private boolean progressShowing;

    private CommonTitleBar titleBar;
    /**
     * Kept so that a new toast cancels the one still visible.
     */
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen configuration and theme are applied before super.onCreate and setContentView,
        // so the inflated layout uses them.
        ScreenUtil.resetConfiguration(this);
        applyTheme();
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialogFragment();
        setContentView(R.layout.wallet_activity_wallet_main_list_old);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.wallet_title);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }); // 设置title栏
        listView = findViewById(R.id.wallet_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 点击ListView
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The adapter disables spacer rows, so clicks arrive only for data rows.
                WalletItemInfo info = adapter.getItemAt(position);
                if (info != null) {
                    if (!TextUtils.isEmpty(info.eventId)) {
                        OmegaSDK.trackEvent(info.eventId);
                    }
                    if (!TextUtils.isEmpty(info.url)) {
                        // The checks run in order. A URL containing "fusion=true" anywhere, or one
                        // starting with http, opens as a web page with city id and token appended.
                        // The exact payment-method scheme (case ignored) opens SignListActivity.
                        // Anything else goes to the system as ACTION_VIEW, and a failure to parse
                        // or start it is only printed.
                        if (info.url.contains("fusion=true")) { // 混合页或者H5
                            H5Launcher.open(WalletActivity.this, appendParams(info.url), "");
                        } else if (info.url.startsWith("http") || info.url.startsWith("https")) {
                            H5Launcher.open(WalletActivity.this, appendParams(info.url), "");/* h5中打开详情 */
                        } else if (info.url.equalsIgnoreCase("OneTravel://one/payment_method")) {
                            SignListActivity.start(WalletActivity.this);
                        } else {/* 其他途径支持打开的scheme */
                            try {
                                Uri uri = Uri.parse(info.url); // 默认的Uri处理
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Set even when the row had no URL, so any click causes a refresh on return.
                needRefresh = true;
            }
        }); // 点击ListView
        adImageView = findViewById(R.id.wallet_ad);
        // The presenter must exist and payParam must be read before loadData, which queries with
        // them.
        presenter = new WalletPresenterImpl(this, this);
        Intent intent = getIntent();
        if (intent != null) {
            payParam = (HashMap<String, Object>) intent.getSerializableExtra("payParam");
        }
        loadData(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only a font scale other than 1 triggers resetting the configuration.
        if (newConfig.fontScale != 1f) {
            ScreenUtil.resetConfiguration(this);
        }
    }

    private void applyTheme() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarUtil.setStatusBarColor(this, true, getResources().getColor(R.color.white));
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Cleared before querying so that one return triggers one refresh. Passing false keeps the
        // dialog and error toasts hidden.
        if (needRefresh) {
            needRefresh = false;
            if (presenter != null && payParam != null) {
                presenter.query(payParam, false); // 如果是从其他的activity跳回来（需要该刷新状态的时候）
            }
        }
    }

    public void loadData(Bundle savedInstanceState) { // 加载预备数据
        // No saved state means a fresh start: query with the loading dialog and send the page
        // event. Otherwise the saved walletInfo is redrawn; if it is null, showWalletInfo draws
        // nothing.
        if (savedInstanceState == null) {
            presenter.query(payParam, true);
            OmegaSDK.trackEvent(WalletTrackEvents.PAGE_EVENT_ID); // 埋点
        } else {
            showWalletInfo(walletInfo);
        }
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) { //展示钱包信息
        // Null data is skipped. An errno 0 reply without data therefore leaves the list as it was,
        // while showContent still makes it visible.
        if (listView == null || walletInfo == null) {
            return;
        }
        this.walletInfo = walletInfo;
        setTitle(walletInfo.title); // 设置标题
        titleBar.setTitle(walletInfo.title);
        ArrayList<WalletItemInfo> items = walletInfo.flattenItems(); // 一维数组
        // The adapter is created once and later given new items instead of being replaced.
        if (adapter == null) {
            adapter = new WalletListAdapter(this, items);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
        }
        // The ad appears only when its image URL is non-empty. Its click opens adInfo.url of this
        // call's walletInfo without appendParams.
        if (walletInfo.adInfo != null && !TextUtils.isEmpty(walletInfo.adInfo.image)) { // 加载广告框
            adImageView.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(Uri.parse(walletInfo.adInfo.image))
                    .transform(new RoundedCornerTransformation(getApplicationContext(), 4)).into(adImageView);
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    H5Launcher.open(WalletActivity.this, walletInfo.adInfo.url, "");
                }
            });
        } else {
            adImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示 toast
     *
     * @param msg toast文字
     */
    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // A duration of 0 is Toast.LENGTH_SHORT and 1 is Toast.LENGTH_LONG. A 25-character
            // message, being over 20, gets the long duration.
            int shortTime = 0;
            if (msg.length() > 20) {
                shortTime = 1;
            }
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(this, msg, shortTime);
            ShadowToast.show(toast);
        }
    }

    @Override
    public void showProgress(final String content, final boolean cancelable) { // 弹出 progress
        try {
            // The content is set first, so a call while the dialog is already showing still
            // updates its text.
            progressDialog.setContent(content, cancelable);
            if (progressShowing) return;
            FragmentManager fm = getSupportFragmentManager();
            if (!progressDialog.isAdded()) {
                progressShowing = true;
                progressDialog.show(fm, ProgressDialogFragment.class.getSimpleName());
                // Cancelling the dialog goes through hideProgress, so progressShowing is reset.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        hideProgress();
                    }
                });
            }
        } catch (Exception e) {
            // If showing fails, for example after the activity state was saved, this clears the
            // fragment manager's private mStateSaved flag by reflection and shows the dialog
            // again. Any error in this path is ignored.
            try { // 作为备用 防止崩溃
                FragmentManager fm = getSupportFragmentManager();
                Field field = Class.forName("androidx.fragment.app.FragmentManagerImpl").getDeclaredField("mStateSaved");
                field.setAccessible(true);
                field.set(fm, false);
                progressDialog.setContent(content, cancelable);
                progressDialog.show(fm, progressDialog.getClass().getSimpleName());
            } catch (Exception e1) {

            }
        }
    }

    @Override
    public void showLoading(boolean cancelable) {
        showProgress(getString(R.string.wallet_toast_loading), cancelable);
    }

    @Override
    public void hideProgress() {
        try {
            // The flag is cleared before dismiss, so a dismiss that throws cannot block later
            // shows.
            progressShowing = false;
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void showSuccessMessage(String successMessage) {

    }

    @Override
    public void showWarning(String warning) {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public boolean shouldHandleBack() {
        return false;
    }

    @Override
    public void showEmptyLayout() {
        // Hides the list and ad and shows the empty layout. Tapping it calls loadData(null), which
        // queries again with the loading dialog and sends the page event again.
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (adImageView != null) {
            adImageView.setVisibility(View.GONE);
        }
        if (emptyStub == null) {
            emptyStub = (ViewStub) findViewById(R.id.viewstub_empty);
            emptyStub.inflate();
            emptyLayout = (ViewGroup) findViewById(R.id.layout_empty);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(null);
                }
            });
        }
    }

    @Override
    public void showEmptyTip(String tip) {
        // Works like the empty layout, but shows the server's tip text and has no retry click.
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (adImageView != null) {
            adImageView.setVisibility(View.GONE);
        }
        if (tipStub == null) {
            tipStub = (ViewStub) findViewById(R.id.viewstub_tip);
            tipStub.inflate();
            tipLayout = findViewById(R.id.one_payment_wallet_tip_container);
        }
        if (tipLayout != null) {
            tipLayout.setVisibility(View.VISIBLE);
            TextView tipText = (TextView) tipLayout.findViewById(R.id.one_payment_wallet_empty_tip_text);
            tipText.setText(tip);
        }
    }

    @Override
    public void showProgressDialog(String msg, boolean cancelable) {
        showProgress(msg, cancelable);
    }

    @Override
    public void dismissProgressDialog() {
        hideProgress();
    }

    @Override
    public void showToastError(String msg) {
        showToast(msg);
    }

    @Override
    public void showToastInfo(String msg) {
        showToast(msg);
    }

    @Override
    public void showToastComplete(String msg) {
        showToast(msg);
    }

    @Override
    public void showContent() {
        // Does not change the ad image; showWalletInfo sets its visibility.
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
        if (tipLayout != null) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 网络请求时加的公共参数： token, fcityid
     * @param url h5 的url
     * @return （含公共参数的）url
     */
    private String appendParams(String url) {
        // Example: take a URL without "?" that contains neither "fcityid" nor "token", with city
        // id 5. The parameters start as "&fcityid=5", and the first "&" becomes "?", giving the
        // URL followed by "?fcityid=5". The token is added only for https URLs that the hybrid
        // environment trusts.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Map paramsMap = PayParamUtils.getCommonParams(this);
        String params = "";
        // This is a plain substring test, so any occurrence of "fcityid" in the URL skips adding
        // it.
        if (!url.contains("fcityid")) {
            params = params + "&fcityid=" + paramsMap.get("trip_city_id");
        }
        if (!url.contains("token") && "https".equalsIgnoreCase(Uri.parse(url).getScheme())
                && FusionEnv.getInstance().isTrustedUrl(this, url)) {
            params = params + "&token=" + paramsMap.get("token");
        }
        if (TextUtils.isEmpty(params)) {
            return url;
        }
        if (url.contains("?")) {
            return url + params;
        } else {
            params = params.replaceFirst("&", "?");
            return url + params;
        }
    }


}
