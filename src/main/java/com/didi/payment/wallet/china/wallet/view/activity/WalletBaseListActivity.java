/*
 * Base screen for wallet list pages that shows presenter results in a ListView and routes item
 * taps. Subclasses call super.onCreate, then setContentView, initViews and their own adapter setup
 * over the shared items list, and override loadData to call the presenter with payParam. The
 * presenter answers through the WalletView methods, and the tip and empty states are inflated from
 * ViewStubs on first use. A tap records an event, opens the URL and sets needRefresh, so returning
 * to this page reloads the data.
 */
package com.didi.payment.wallet.china.wallet.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.didi.payment.base.utils.PayParamUtils;
import com.didi.payment.base.web.H5Launcher;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.config.ScreenUtil;
import com.didi.payment.wallet.china.signlist.view.activity.SignListActivity;
import com.didi.payment.wallet.china.wallet.entity.WalletInfo;
import com.didi.payment.wallet.china.wallet.entity.WalletListItem;
import com.didi.payment.wallet.china.wallet.entity.WalletListSubItem;
import com.didi.payment.wallet.china.wallet.presenter.WalletListPresenterImpl;
import com.didi.payment.wallet.china.wallet.util.EventTracker;
import com.didi.payment.wallet.china.wallet.view.WalletView;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletListBaseAdapter;
import com.didi.sdk.payment.widget.RoundedCornersTransformation;
import com.didi.sdk.fastframe.view.dialog.ProgressDialogFragment;
import com.didi.sdk.log.LogFactory;
import com.didi.sdk.view.titlebar.CommonTitleBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WalletBaseListActivity extends FragmentActivity implements WalletView {
    /**
     * Read in onCreate from the "payParam" serializable extra, and null when the intent has none.
     * It is passed to the presenter loads and to the voucher and insurance pages.
     */
    protected HashMap<String, Object> payParam;
    protected Activity activity;
    protected WalletListPresenterImpl presenter;
    /**
     * Handed to the adapter by reference. setItems refills this same list in place, so
     * notifyDataSetChanged shows the new rows.
     */
    protected ArrayList<WalletListItem> items;
    protected WalletListBaseAdapter adapter;

    protected WalletListBaseAdapter.OnModuleClickListener itemClickListener;
    protected WalletListBaseAdapter.OnSubItemClickListener subItemClickListener;

    protected CommonTitleBar titleBar;
    protected ListView listView;
    protected ImageView adImage;
    protected View emptyView;//空状态界面
    protected View tipView; //tip 状态界面
    protected ViewStub emptyStub;
    protected ViewStub tipStub;

    /**
     * Set when a show goes ahead and cleared on dismiss, so a second request only updates the
     * dialog's content.
     */
    private boolean dialogShowing;
    private ProgressDialogFragment progressDialog;
    //处理三方跳转需要刷新的问题
    protected boolean needRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The configuration reset and the theme are applied before super.onCreate. Items and
        // listeners are built here, before the subclass sets its content view and adapter.
        ScreenUtil.resetConfiguration(this);
        applyTheme();
        super.onCreate(savedInstanceState);
        activity = this;
        progressDialog = new ProgressDialogFragment();
        presenter = new WalletListPresenterImpl(activity, this);
        items = new ArrayList<>();
        readIntentParams();
        initListeners();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.fontScale != 1) {
            ScreenUtil.resetConfiguration(this);
        }
    }

    private void applyTheme() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarUtil.setStatusBarColor(this, true, getResources().getColor(R.color.white));
    }

    /**
     * Must run after setContentView, because every lookup reads the subclass's layout. The back
     * arrow forwards to onBackPressed.
     */
    protected void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView = findViewById(R.id.lv_wallet_main);
        adImage = findViewById(R.id.wallet_ad);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The flag is cleared before reloading, so one return from a launched page causes one
        // reload. This reload passes resetPage false, unlike the first load.
        if (needRefresh) {
            needRefresh = false;
            loadData(false);
        }
    }

    /**
     * Does nothing here. Each subclass overrides it to call its own presenter load.
     */
    protected void loadData(boolean resetPage) {

    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        LogFactory.log("WalletBaseListActivity", new Object[]{"setTwoBtn()"});
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
        loadAd(walletInfo);
        setTitle(walletInfo);
        setItems(walletInfo);
    }

    @Override
    public void showTipView2(String tipText) {
        LogFactory.log("WalletBaseListActivity", new Object[]{"showTipView()"});
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (adImage != null) {
            adImage.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        // The stub is looked up and inflated only on first use; after that, tipStub is non-null
        // and the inflated tipView is reused. If the stub is not found, the lookup runs again on
        // the next call.
        if (tipStub == null) {
            tipStub = findViewById(R.id.viewstub_tip);
            if (tipStub != null) {
                tipStub.inflate();
                tipView =findViewById(R.id.one_payment_wallet_tip_container);
            }
        }
        if (tipView != null) {
            tipView.setVisibility(View.VISIBLE);
            TextView emptyText = tipView.findViewById(R.id.one_payment_wallet_empty_tip_text);
            emptyText.setText(tipText);
        }
    }

    @Override
    public void showEmptyView() {
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (adImage != null) {
            adImage.setVisibility(View.GONE);
        }
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }

        if (emptyStub == null) {
            emptyStub = findViewById(R.id.viewstub_empty);
            if (emptyStub != null) {
                emptyStub.inflate();
                emptyView = findViewById(R.id.layout_empty);
            }
        }
        // Tapping the empty state calls loadData(true). The listener is set again on every call,
        // replacing the previous one.
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(true);
                }
            });
        }
    }

    @Override
    public void showProgressDialog2(String loadingText, boolean canFinish) {
        LogFactory.log("WalletBaseListActivity", new Object[]{"showProgressDialog(String, boolean)"});
        try {
            // The content is set before the guards, so a call while the dialog is up only changes
            // its text and cancel flag.
            progressDialog.setContent(loadingText, canFinish);
            if (dialogShowing) {
                return;
            }
            FragmentManager fm = getSupportFragmentManager();
            if (progressDialog.isAdded()) {
                return;
            }
            // The flag is set before show, so repeated calls return early. Cancelling the dialog
            // runs dismissProgressDialog, which clears the flag.
            dialogShowing = true;
            progressDialog.show(fm, ProgressDialogFragment.class.getSimpleName());
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissProgressDialog();
                }
            });
        } catch (Exception e) {
            // If showing throws, the fragment manager's mStateSaved field is set to false through
            // reflection and the show is tried once more. Any exception from that second try is
            // dropped.
            try {
                final FragmentManager fragmentManager = getSupportFragmentManager();
                final Field stateField = Class.forName("androidx.fragment.app.FragmentManagerImpl")
                        .getDeclaredField("mStateSaved");
                stateField.setAccessible(true);
                stateField.set(fragmentManager, false);
                progressDialog.setContent(loadingText, canFinish);
                progressDialog.show(fragmentManager, progressDialog.getClass().getSimpleName());
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void dismissProgressDialog() {
        LogFactory.log("WalletBaseListActivity", new Object[]{"dismissProgressDialog"});
        try {
            // The flag is cleared before dismiss, so a later show is not blocked even if dismiss
            // throws.
            dialogShowing = false;
            progressDialog.dismiss();
        } catch (Exception exception) {
        }
    }

    private void loadAd(WalletInfo walletInfo) {
        // The banner is shown only when walletInfo, its adInfo and a non-empty image URL are all
        // present. It loads through Glide with a rounded-corner transform of 4 and opens
        // adInfo.url in H5 on tap; in every other case it is hidden.
        if (walletInfo != null
                && walletInfo.adInfo != null
                && !TextUtils.isEmpty(walletInfo.adInfo.image)) {
            adImage.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(Uri.parse(walletInfo.adInfo.image))
                    .transform(new RoundedCornersTransformation(getApplicationContext(), 4))
                    .into(adImage);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    H5Launcher.open(activity, walletInfo.adInfo.url, "");
                }
            });
        } else {
            adImage.setVisibility(View.GONE);
        }
    }

    private void setTitle(WalletInfo walletInfo) {
        if (walletInfo != null && titleBar != null) {
            titleBar.setTitle(walletInfo.title);
        }
    }

    protected void setItems(WalletInfo walletInfo) {
        // A null walletInfo or list leaves the current rows unchanged; otherwise the rows are
        // replaced, not appended.
        if (walletInfo != null && walletInfo.list != null) {
            if (items == null) {
                items = new ArrayList<WalletListItem>();
            } else {
                items.clear();
            }
            items.addAll(walletInfo.list);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void readIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            payParam = (HashMap<String, Object>) intent.getSerializableExtra("payParam");
        }
    }

    private void initListeners() {
        itemClickListener = new WalletListBaseAdapter.OnModuleClickListener() {
            @Override
            public void onModuleClick(int position) {
                // Example: with 3 items, positions 0 to 2 pass and 3 is ignored. With no items the
                // bound is -1, so every tap is ignored.
                if (items != null && position <= (items.size() - 1)) {
                    WalletListItem item = items.get(position);
                    //埋点
                    EventTracker.trackEvent(item.moduleEventId, item.moduleEventParams);
                    //处理跳转
                    handleItemUrl(item.moduleUrl);
                }
            }
        };

        subItemClickListener = new WalletListBaseAdapter.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(int itemPosition, int position) {
                // Both the module index and the sub-item index are bounds-checked, and a tap on a
                // module without moduleItems is ignored.
                if (items != null && itemPosition <= (items.size() - 1)
                        && items.get(itemPosition).moduleItems != null
                        && position <= (items.get(itemPosition).moduleItems.size() - 1)) {
                    WalletListSubItem item = items.get(itemPosition).moduleItems.get(position);
                    //埋点
                    EventTracker.trackEvent(item.eventId, item.eventParams);
                    //处理跳转
                    handleItemUrl(item.url);
                }
            }
        };
    }

    /**
     * An empty URL does nothing. URLs that contain fusion=true or start with http open in H5 with
     * the common params appended; anything else goes to openUrl. needRefresh is set for every
     * non-empty URL.
     */
    private void handleItemUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            //打开H5
            if (url.contains("fusion=true")) {
                H5Launcher.open(activity, appendCommonParams(url), "");
            } else if (url.startsWith("http") || url.startsWith("https")) {
                H5Launcher.open(activity, appendCommonParams(url), "");
            } else {
                openUrl(url);
            }
            needRefresh = true;
        }
    }

    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Three fixed deep links, matched ignoring case, open in-app pages; the voucher and
        // insurance pages get payParam and the sign list does not. Any other URL becomes an
        // ACTION_VIEW intent, and a failure such as no matching activity is only printed.
        if (url.equalsIgnoreCase("OneTravel://one/coupons_List")) {
            WalletVoucherListActivity.start(activity, payParam);
        } else if (url.equalsIgnoreCase("OneTravel://one/insurance_list")) {
            WalletInsuranceListActivity.start(activity, payParam);
        } else if (url.equalsIgnoreCase("OneTravel://one/payment_method")) {
            SignListActivity.start(activity);
        } else {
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
        Map commonParams = PayParamUtils.getCommonParams(activity);
        String params = "";
        if (!url.contains("fcityid")) {
            params = "&fcityid=" + commonParams.get("trip_city_id");
        }
        if (!url.contains("token") && "https".equalsIgnoreCase(Uri.parse(url).getScheme())) {
            params = params + "&token=" + commonParams.get("token");
        }
        if (TextUtils.isEmpty(params)) {
            return url;
        }
        if (url.contains("?")) {
            url += params;
        } else {
            url += params.replaceFirst("&", "?");
        }
        return url;
    }
}
