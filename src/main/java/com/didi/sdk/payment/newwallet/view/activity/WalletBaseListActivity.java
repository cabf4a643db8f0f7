/*
 * Base screen for the wallet lists. Subclasses set their layout, call initViews, attach an adapter
 * over the shared items list and call loadData, which they override to ask the presenter for their
 * data. The presenter answers through the WalletPageView callbacks. These switch between the list,
 * a lazily inflated error tip and a lazily inflated empty view, and drive one reusable progress
 * dialog. Tapping a row or sub-row logs its event and routes its URL to a web page, an in-app
 * screen or a system intent, then flags the page to reload quietly when it resumes.
 */
package com.didi.sdk.payment.newwallet.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didiglobal.booster.instrument.ShadowToast;
import com.bumptech.glide.Glide;
import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.didi.payment.wallet.china.signlist.view.activity.SignListActivity;
import com.didi.sdk.fastframe.view.dialog.ProgressDialogFragment;
import com.didi.sdk.pay.base.PayBridge;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.newwallet.analytics.EventTracker;
import com.didi.sdk.payment.newwallet.presenter.WalletPresenterImpl;
import com.didi.sdk.payment.newwallet.entity.WalletInfo;
import com.didi.sdk.payment.newwallet.entity.WalletListItem;
import com.didi.sdk.payment.newwallet.entity.WalletListSubItem;
import com.didi.sdk.payment.newwallet.view.WalletPageView;
import com.didi.sdk.payment.newwallet.view.adapter.WalletListAdapter;
import com.didi.sdk.payment.util.LogUtils;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.payment.widget.RoundedCornersTransformation;
import com.didi.sdk.view.titlebar.CommonTitleBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class WalletBaseListActivity extends FragmentActivity implements WalletPageView {

    protected Activity activity;
    protected WalletPresenterImpl presenter;
    /**
     * Set when a row's URL is opened. onResumeFragments clears it and reloads without the loading
     * UI, so the list is refreshed on return from the opened page.
     */
    protected boolean needsReload;
    protected WalletListAdapter.OnItemClickListener itemClickListener;
    protected WalletListAdapter.OnSubItemClickListener subItemClickListener;
    /**
     * Payment parameters read from the launching intent's extra of the same name. Null when
     * absent, and passed unchanged to the presenter and to the voucher and insurance screens.
     */
    protected HashMap<String, Object> payParam;

    protected CommonTitleBar titleBar;

    protected ViewStub tipViewStub;
    protected View tipView;

    protected ViewStub emptyViewStub;
    protected View emptyView;

    protected ListView listView;
    protected ImageView adImageView;
    protected WalletListAdapter adapter;
    /**
     * Backing list handed to the adapter that subclasses build. It is refilled in place, so the
     * adapter, holding the same reference, sees the current rows.
     */
    protected ArrayList<WalletListItem> items;

    /**
     * True from showing the dialog until dismissProgressDialog, so repeated showProgressDialog
     * calls only update its text instead of adding the fragment again.
     */
    private boolean progressShowing;
    private ProgressDialogFragment progressDialog;
    /**
     * Last toast shown, kept so a new message cancels the previous one rather than queueing behind
     * it.
     */
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the window is created with it. Views are
        // not looked up here, because subclasses set their content view only after this returns.
        setupTheme();
        super.onCreate(savedInstanceState);
        activity = this;
        progressDialog = new ProgressDialogFragment();
        presenter = new WalletPresenterImpl(activity, this);
        items = new ArrayList<>();
        readIntentParams();
        initListeners();
    }

    private void setupTheme() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarUtil.setStatusBar(this, true, getResources().getColor(R.color.white));
    }

    /**
     * Must run after setContentView. bindAd uses adImageView without a null check, so wallet info
     * must not arrive before this has run.
     */
    protected void initViews() {
        titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        listView = (ListView) findViewById(R.id.lv_wallet_main);
        adImageView = (ImageView) findViewById(R.id.wallet_ad);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Clearing the flag before loading means one return to the page triggers only one reload.
        if (needsReload) {
            needsReload = false;
            loadData(false);
        }
    }

    @Override
    public void showWalletInfo(WalletInfo info) {
        LogUtils.debug("WalletBaseListActivity", "showContentView()");
        if (null != emptyView) {
            emptyView.setVisibility(View.GONE);
        }
        if (null != tipView) {
            tipView.setVisibility(View.GONE);
        }
        if (null != listView) {
            listView.setVisibility(View.VISIBLE);
        }
        // Each bind step copes with a null info: the ad is hidden, while the title and rows stay
        // as they were.
        bindAd(info);
        bindTitle(info);
        bindList(info);
    }

    /** The voucher list is a wallet list like any other: shown the same way. */
    @Override
    public void showVoucherList(WalletInfo info) {
        showWalletInfo(info);
    }

    @Override
    public void showInsuranceList(WalletInfo info) {
        showWalletInfo(info);
    }

    @Override
    public void showError(String msg) {
        LogUtils.debug("WalletBaseListActivity", "showTipView()");
        if (null != listView) {
            listView.setVisibility(View.GONE);
        }
        if (null != adImageView) {
            adImageView.setVisibility(View.GONE);
        }
        if (null != emptyView) {
            emptyView.setVisibility(View.GONE);
        }
        // The tip stub is inflated only on the first error, because a ViewStub can be inflated
        // once. After that, the non-null stub field shows that tipView already exists, and it is
        // simply shown again.
        if (null == tipViewStub) {
            tipViewStub = (ViewStub) findViewById(R.id.viewstub_tip);
            tipViewStub.inflate();
            tipView = findViewById(R.id.one_payment_wallet_tip_container);
        }
        if(null != tipView) {
            tipView.setVisibility(View.VISIBLE);
            ((TextView) tipView.findViewById(R.id.one_payment_wallet_empty_tip_text)).setText(msg);
        }
    }

    /** The presenter's waiting message: shown in the progress dialog. */
    @Override
    public void showMessage(String message, boolean cancelable) {
        showProgressDialog(message, cancelable);
    }

    /** Called by the presenter when an answer has come in, before it is shown: ends the waiting. */
    @Override
    public void showLoading() {
        dismissProgressDialog();
    }

    /** Called by the presenter after a failed user-started load: shows the empty page to retry from. */
    @Override
    public void hideLoading() {
        showEmptyView();
    }

    @Override
    public void showEmptyView() {
        if (null != listView) {
            listView.setVisibility(View.GONE);
        }
        if (null != adImageView) {
            adImageView.setVisibility(View.GONE);
        }
        if (null != tipView) {
            tipView.setVisibility(View.GONE);
        }
        // Same one-time lazy inflation as the error tip. Later calls only re-show the existing
        // view.
        if (null == emptyViewStub) {
            emptyViewStub = (ViewStub) findViewById(R.id.viewstub_empty);
            emptyViewStub.inflate();
            emptyView = findViewById(R.id.layout_empty);
        }
        if(null != emptyView) {
            emptyView.setVisibility(View.VISIBLE);
            // 点击空视图重新加载
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes withUI true so the retry shows the loading UI, unlike the quiet
                    // reload on resume.
                    loadData(true);
                }
            });
        }
    }


    @Override
    public void showToast(String msg) {
        LogUtils.debug("WalletBaseListActivity", "showToastError(String s)");
        if (!TextUtils.isEmpty(msg)) {
            int duration = Toast.LENGTH_SHORT;
            // Messages over 20 characters stay up longer: a 25-character message gets LENGTH_LONG,
            // a 20-character one LENGTH_SHORT.
            if (msg.length() > 20) {
                duration = Toast.LENGTH_LONG;
            }
            if (null != toast) {
                toast.cancel();
            }
            toast = Toast.makeText(this, msg, duration);
            ShadowToast.show(toast);
        }
    }

    @Override
    public void showProgressDialog(String msg, boolean irrevocable) {
        LogUtils.debug("WalletBaseListActivity", "showProgressDialog(String, boolean)");
        try {
            // The text is set on every call, even when the dialog is already up, so a second call
            // with a new message changes what is shown.
            progressDialog.setContent(msg, irrevocable);
            if (progressShowing) {
                return;
            }
            FragmentManager fm = getSupportFragmentManager();
            if (!progressDialog.isAdded()) {
                progressShowing = true;
                progressDialog.show(fm, ProgressDialogFragment.class.getSimpleName());
                // Cancelling the dialog goes through dismissProgressDialog, so progressShowing is
                // reset and a later call can show the dialog again.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissProgressDialog();
                    }
                });
            }
        } catch (Exception e) {
            try {
                FragmentManager fm = getSupportFragmentManager();
                Class managerClz = Class.forName("androidx.fragment.app.FragmentManagerImpl");
                Field stateSavedField = managerClz.getDeclaredField("mStateSaved");
                stateSavedField.setAccessible(true);
                stateSavedField.set(fm, false);
                progressDialog.setContent(msg, irrevocable);
                progressDialog.show(fm, progressDialog.getClass().getSimpleName());
            } catch (Exception e1) {
            }
        }
    }

    @Override
    public void dismissProgressDialog() {
        LogUtils.debug("WalletBaseListActivity", "dismissProgressDialog");
        try {
            // The flag is cleared before dismiss, so the next showProgressDialog can try again
            // even if dismiss throws.
            progressShowing = false;
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    private void bindAd(final WalletInfo info) {
        // An ad needs a non-null info, adInfo and a non-empty image. Otherwise the banner is
        // hidden, so an ad from an earlier load disappears.
        if (info != null && info.adInfo != null && !TextUtils.isEmpty(info.adInfo.image)) {
            adImageView.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext())
                    .load(Uri.parse(info.adInfo.image))
                    .transform(new RoundedCornersTransformation(getApplicationContext(), 4))
                    .into(adImageView);
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ad URL is opened as given, without the common parameters that row URLs
                    // receive.
                    BrowserUtil.openInternalWeb(WalletBaseListActivity.this, "", info.adInfo.url);
                }
            });
        } else {
            adImageView.setVisibility(View.GONE);
        }
    }

    private void bindTitle(WalletInfo info) {
        if (null != info) {
            if (null != titleBar) {
                titleBar.setTitle(info.title);
            }
        }
    }

    private void bindList(WalletInfo info) {
        // A null info or list leaves the current rows untouched rather than emptying them.
        if (info != null && info.list != null) {
            if (items == null) {
                items = new ArrayList<>();
            } else {
                items.clear();
            }
            items.addAll(info.list);
            // The adapter is null only before a subclass builds it; it then reads this same list
            // when built.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Hook for subclasses to request their data. withUI is true for the first load and empty-view
     * retries, and false for the reload after returning from an opened page.
     */
    protected void loadData(boolean withUI) { }

    private void readIntentParams() {
        Intent intent = getIntent();
        if (null != intent) {
            payParam = (HashMap<String, Object>) intent.getSerializableExtra("payParam");
        }
    }

    private void initListeners() {
        itemClickListener = new WalletListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Rows are looked up by position in items. A position past the end is ignored, and
                // so is any tap when the list is empty, since size - 1 is then -1.
                if (null == items || position > items.size() - 1) {
                    return;
                }
                WalletListItem item = items.get(position);
                EventTracker.trackEvent(item.moduleEventId, item.moduleEventParams);
                String url = item.moduleUrl;
                openUrl(url);
            }
        };
        subItemClickListener = new WalletListAdapter.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(int position, int subPosition) {
                // Both the row and the sub-row index are bounds-checked, and rows without
                // moduleItems ignore sub-row taps.
                if (null == items || position > items.size() - 1 || items.get(position).moduleItems == null || subPosition > items.get(position).moduleItems.size() - 1) {
                    return;
                }
                WalletListSubItem subItem = items.get(position).moduleItems.get(subPosition);
                EventTracker.trackEvent(subItem.eventId, subItem.eventParams);
                String url = subItem.url;
                openUrl(url);
            }
        };
    }

    private void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Order matters. A URL containing fusion=true goes to the fusion web view even if it
            // is http. Other http or https URLs open in the internal web view, and anything else
            // goes to openLink.
            if (url.contains("fusion=true")) {
                BrowserUtil.openFusionWeb(activity, "", appendCommonParams(url));
            } else if (url.startsWith("http") || url.startsWith("https")) {
                BrowserUtil.openInternalWeb(activity, "", appendCommonParams(url));
            } else {
                openLink(url);
            }
            // Any non-empty URL marks the page for reload, whichever branch handled it.
            needsReload = true;
        }
    }

    private void openLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The three in-app routes are matched case-insensitively against fixed strings. The
        // voucher and insurance screens receive payParam so their own fetches can use it.
        if (url.equalsIgnoreCase("OneTravel://one/coupons_List")) {
            // 优惠券列表
            Intent intent = new Intent();
            intent.setClass(activity, WalletVoucherListActivity.class);
            intent.putExtra("payParam", payParam);
            startActivity(intent);
        } else if (url.equalsIgnoreCase("OneTravel://one/insurance_list")) {
            // 保险列表
            Intent intent = new Intent();
            intent.setClass(activity, WalletInsuranceListActivity.class);
            intent.putExtra("payParam", payParam);
            startActivity(intent);
        } else if (url.equalsIgnoreCase("OneTravel://one/payment_method")) {
            SignListActivity.start(this);
        } else {
            // Any other URL goes to the system as an ACTION_VIEW intent. A failure there, such as
            // no app to handle it, is only printed.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String appendCommonParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String commonParamsStr = "";
        // fcityid is added unless that text already appears anywhere in the URL. The token is
        // added only to https URLs, and likewise only when absent.
        if (!url.contains("fcityid")) {
            commonParamsStr += "&fcityid=" + PayBridge.getInstance().getCityId();
        }
        if (!url.contains("token") && "https".equalsIgnoreCase(Uri.parse(url).getScheme())) {
            commonParamsStr += "&token=" + PayBridge.getInstance().getUserToken();
        }
        if (TextUtils.isEmpty(commonParamsStr)) {
            return url;
        }
        // The parameters are built with leading ampersands, and without an existing query the
        // first one becomes a question mark. For example, an https URL with no query and neither
        // parameter ends as url?fcityid=<city>&token=<token>, while an http one gets only
        // ?fcityid=<city>.
        if (url.contains("?")) {
            return url + commonParamsStr;
        } else {
            return url + commonParamsStr.replaceFirst("&", "?");
        }
    }

}
