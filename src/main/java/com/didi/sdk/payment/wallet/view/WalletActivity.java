/*
 * Shows the wallet page: grouped entries, an optional ad image, and the loading, error and
 * empty-tip states the presenter drives through WalletView. onCreate reads payParam from the
 * intent and loads, either querying with a dialog or redrawing the saved walletInfo. Every list
 * tap opens the row's target and sets needRefresh, so onResumeFragments re-queries silently when
 * the user returns. The error and tip layouts sit in ViewStubs inflated on first use, and
 * showContentView hides them after a successful reply.
 */
package com.didi.sdk.payment.wallet.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.didi.sdk.fastframe.view.SaveState;
import com.didi.sdk.fastframe.view.dialog.ProgressDialogFragment;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.payment.wallet.config.WalletConfig;
import com.didi.sdk.payment.wallet.entity.WalletInfo;
import com.didi.sdk.payment.wallet.entity.WalletItemInfo;
import com.didi.sdk.payment.wallet.presenter.WalletPresenter;
import com.didi.sdk.payment.wallet.presenter.WalletPresenterImpl;
import com.didi.sdk.payment.widget.RoundedCornersTransformation;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class WalletActivity extends FragmentActivity implements WalletView {

    private WalletAdapter adapter;

    private WalletPresenter presenter;

    @SaveState
    private HashMap<String, Object> payParam;

    @SaveState
    private WalletInfo walletInfo;

    private ListView walletList;

    private ImageView adImage;

    @SaveState
    private boolean needRefresh;

    private CommonTitleBar titleBar;

    private ProgressDialogFragment progressDialog;

    /**
     * Prevents a second show while the dialog is up; set only on the normal show path and cleared
     * by dismissProgressDialog.
     */
    private boolean progressShowing;

    /**
     * The last error toast, cancelled before the next one so messages replace each other rather
     * than queue.
     */
    private Toast toast;

    private ViewGroup emptyLayout;

    /**
     * Both stubs stay null until first use; a ViewStub can inflate only once, so the null check
     * limits each to a single inflate.
     */
    private ViewStub emptyStub = null;
    private ViewStub tipStub = null;

    private View tipView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the layout inflates
        // with it.
        applyTheme();
        super.onCreate(savedInstanceState);
        // Created before loadData, which may show it straight away.
        progressDialog = new ProgressDialogFragment();
        setContentView(R.layout.one_payment_wallet_main_with_titlebar);

        titleBar = (CommonTitleBar)findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.one_payment_wallet_title);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        walletList = (ListView) findViewById(R.id.wallet_list);
        walletList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows report isEnabled false, so taps arrive only from regular rows.
                WalletItemInfo info = adapter.getItemAt(position);
                if (info != null) {
                    if (!TextUtils.isEmpty(info.eventId)) {
                        OmegaSDK.trackEvent(info.eventId);
                    }
                    if (!TextUtils.isEmpty(info.url)) {


                        // Order matters: a fusion=true URL opens the fusion page even when it is
                        // http, other http(s) URLs open the internal browser, and both get fcityid
                        // appended; anything else, for example tel:123, goes to the system as an
                        // ACTION_VIEW intent.
                        if (info.url.contains("fusion=true")) {
                            BrowserUtil.openFusionWeb(WalletActivity.this, "",
                                    appendCityId(info.url));
                        } else if (info.url.startsWith("http") || info.url.startsWith("https")){
                            BrowserUtil.openInternalWeb(WalletActivity.this, "",
                                    appendCityId(info.url));
                        } else {
                            try {
                                Uri uri = Uri.parse(info.url);
                                Intent intent = new Intent("android.intent.action.VIEW", uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Marks the page for a silent reload when it resumes after the opened screen.
                needRefresh = true;
            }
        });

        adImage = (ImageView) findViewById(R.id.wallet_ad);

        // 挂载 presenter
        presenter = new WalletPresenterImpl(this, this);

        // 获取参数
        Intent intent = getIntent();
        if (intent != null) {
            // Must be read before loadData, which sends it in the first query.
            payParam = (HashMap<String, Object>) intent.getSerializableExtra("payParam");
        }

        loadData(savedInstanceState);
    }

    private void applyTheme() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarUtil.setStatusBarColor(this, true, getResources().getColor(R.color.white));
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The flag is cleared before querying so one return triggers one reload; the query shows
        // no dialog and fails silently in the presenter.
        if (needRefresh) {
            needRefresh = false;
            if (presenter != null && payParam != null) {
                presenter.query(payParam, false);
            }
        }

    }

    public void loadData(Bundle savedInstanceState) {
        // A fresh start, or a recreation before walletInfo arrived, queries with a loading dialog;
        // otherwise the saved walletInfo is shown without a network call.
        if (savedInstanceState == null || walletInfo == null) {
            presenter.query(payParam, true);
            // Every load that queries reports this event, including a retry from the error view.
            OmegaSDK.trackEvent(WalletConfig.toneKey);
        } else {
            showWalletInfo(walletInfo);
        }
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        // A null payload is ignored, leaving the current list untouched.
        if (walletList != null && walletInfo != null) {
            this.walletInfo = walletInfo;
            // The payload title replaces both the activity title and the title bar text set in
            // onCreate.
            setTitle(walletInfo.title);
            titleBar.setTitle(walletInfo.title);
            ArrayList<WalletItemInfo> items = walletInfo.flattenItems();
            // The adapter is built once and afterwards only swaps items, so the list keeps the
            // same adapter across reloads.
            if (adapter == null) {
                adapter = new WalletAdapter(this, items);
                walletList.setAdapter(adapter);
            } else {
                adapter.setItems(items);
            }
            // The ad shows only with a non-empty image; tapping it opens adInfo.url as it is,
            // without the fcityid that row links get.
            if (walletInfo.adInfo != null && !TextUtils.isEmpty(walletInfo.adInfo.image)) {
                adImage.setVisibility(View.VISIBLE);
                Glide.with(this.getApplicationContext()).load(Uri.parse(walletInfo.adInfo.image)).
                        transform(new RoundedCornersTransformation(this.getApplicationContext(), 4)).into(adImage);
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserUtil.openInternalWeb(WalletActivity.this, "", walletInfo.adInfo.url);
                    }
                });
            } else {
                adImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showProgressDialog(String title, boolean cancelable) {
        Log.d("TitleBarWalletActivity", "showProgressDialog(String, boolean)");
        try {
            // The content is updated even when the dialog is already up, so a second call changes
            // the text without showing the dialog again.
            progressDialog.setContent(title, cancelable);
            if (progressShowing) {
                return;
            }
            FragmentManager fm = getSupportFragmentManager();
            if (!progressDialog.isAdded()){
                progressShowing = true;
                progressDialog.show(fm, ProgressDialogFragment.class.getSimpleName());
                // Cancelling the dialog runs dismissProgressDialog so progressShowing resets with
                // it.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dismissProgressDialog();
                    }
                });
            }
        } catch (Exception e) {
            // Fall back to resetting the saved-state flag so the dialog can still be shown
            try {
                // show throws IllegalStateException once state is saved; this path shows the
                // dialog without setting progressShowing or a cancel listener, and any further
                // failure is dropped.
                FragmentManager fragmentManager = getSupportFragmentManager();
                Class cls = Class.forName("androidx.fragment.app.FragmentManagerImpl");
                Field field = cls.getDeclaredField("mStateSaved");
                field.setAccessible(true);
                field.set(fragmentManager, false);

                progressDialog.setContent(title, cancelable);
                progressDialog.show(fragmentManager, progressDialog.getClass().getSimpleName());
            } catch (Exception e1) {

            }
        }

    }

    @Override
    public void showProgressDialog(boolean cancelable) {
        Log.d("TitleBarWalletActivity", "showProgressDialog(boolean)");
        // Presenter entry point, using the default waiting text.
        showProgressDialog(getString(R.string.one_payment_waiting_pay), cancelable);
    }

    @Override
    public void dismissProgressDialog() {
        Log.d("TitleBarWalletActivity", "dismissProgressDialog");
        try {
            // The flag is reset before dismiss so a later show is allowed even if dismiss throws.
            progressShowing = false;
            progressDialog.dismiss();

        } catch (Exception e) {
        }
    }

    @Override
    public void showToast(String str) {
        // This and the next two toast methods only log; showToastError is the one that displays
        // text.
        Log.d("TitleBarWalletActivity", "showToast(String)");
    }

    @Override
    public void showToastComplete(String str) {
        Log.d("TitleBarWalletActivity", "showToastComplete(String s)");
    }

    @Override
    public void showToastInfo(String str) {
        Log.d("TitleBarWalletActivity", "showToastInfo(String s)");
    }

    @Override
    public void showToastError(String str) {
        Log.d("TitleBarWalletActivity", "showToastError(String s)");
        // Empty or null text shows nothing; text over 20 characters, e.g. 25, uses LENGTH_LONG,
        // shorter text LENGTH_SHORT.
        if (!TextUtils.isEmpty(str)) {
            int duration = Toast.LENGTH_SHORT;
            if (str.length() > 20) {
                duration = Toast.LENGTH_LONG;
            }
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(this, str, duration);
            ShadowToast.show(toast);
        }
    }

    @Override
    public void showErrorView() {
        // Hides the list and ad so the error layout stands alone.
        if (walletList != null) {
            walletList.setVisibility(View.GONE);
        }

        if (adImage != null) {
            adImage.setVisibility(View.GONE);
        }

        if (emptyStub == null) {
            emptyStub = (ViewStub) findViewById(R.id.viewstub_empty);
            emptyStub.inflate();
            emptyLayout = (ViewGroup)findViewById(R.id.layout_empty);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            // A tap retries through loadData(null), which always queries with the dialog; the
            // layout stays until showContentView hides it.
            emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(null);
                }
            });
        }
    }

    @Override
    public void showEmptyTip(String errmsg) {
        if (walletList != null) {
            walletList.setVisibility(View.GONE);
        }

        if (adImage != null) {
            adImage.setVisibility(View.GONE);
        }

        // Inflated once like the error layout; the message text is replaced on every call.
        if (tipStub == null) {
            tipStub = (ViewStub) findViewById(R.id.viewstub_tip);
            tipStub.inflate();
            tipView = findViewById(R.id.one_payment_wallet_tip_container);
        }

        if(tipView != null){
            tipView.setVisibility(View.VISIBLE);
            ((TextView)tipView.findViewById(R.id.one_payment_wallet_empty_tip_text)).setText(errmsg);
        }

    }

    @Override
    public boolean isIntercepted() {
        return false;
    }

    @Override
    public void showContentView() {
        Log.d("TitleBarWalletActivity", "showContentView()");
        // Undoes both failure layouts; the ad's visibility is left to showWalletInfo, which the
        // presenter calls first.
        if (walletList != null) {
            walletList.setVisibility(View.VISIBLE);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
    }

    private String appendCityId(String url) {
        // An empty URL becomes an empty string, and a URL already containing fcityid anywhere is
        // returned unchanged.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("fcityid")) {
            return url;
        }

        // Otherwise the env type is appended: /p?a=1 becomes /p?a=1&fcityid= plus the value, and
        // /p becomes /p?fcityid= plus the value.
        if (url.contains("?")) {
            return url + "&fcityid=" + com.didi.sdk.pay.base.PayBridge.getInstance().getEnvType();
        } else {
            return url + "?fcityid=" + com.didi.sdk.pay.base.PayBridge.getInstance().getEnvType();
        }
    }
}
