/*
 * Shows the wallet's module list and lets the user open each module or sub-item. On creation it
 * reads pay parameters from its arguments, builds the adapter over the shared items list and asks
 * the presenter to load data. The presenter gets this fragment as its WalletView, and the
 * WalletView methods switch the screen between the list, an empty view and a tip view, and show or
 * hide a progress dialog. Clicks log an event and open either an H5 page with extra query
 * parameters or a native screen. They also set needsReload, so the next onResume reloads without a
 * loading indicator.
 */
package com.didi.payment.wallet.china.wallet.view.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.didi.payment.base.util.PayParamUtils;
import com.didi.payment.base.web.H5Launcher;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.config.ScreenUtil;
import com.didi.payment.wallet.china.signlist.view.activity.SignListActivity;
import com.didi.payment.wallet.china.wallet.presenter.WalletListPresenterImpl;
import com.didi.payment.wallet.china.wallet.entity.WalletInfo;
import com.didi.payment.wallet.china.wallet.entity.WalletListItem;
import com.didi.payment.wallet.china.wallet.entity.WalletListSubItem;
import com.didi.payment.wallet.china.wallet.view.WalletView;
import com.didi.payment.wallet.china.wallet.view.activity.WalletInsuranceListActivity;
import com.didi.payment.wallet.china.wallet.view.activity.WalletVoucherListActivity;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletListBaseAdapter;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletModuleListAdapter;
import com.didi.payment.wallet.china.wallet.util.EventTracker;
import com.didi.sdk.payment.widget.RoundedCornersTransformation;
import com.didi.sdk.fastframe.view.dialog.ProgressDialogFragment;
import com.didi.sdk.log.LogFactory;
import com.didi.sdk.view.titlebar.CommonTitleBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class WalletMainListFragment extends Fragment implements WalletView {

    /**
     * Log tag passed to LogFactory by the WalletView callbacks.
     */
    private static final String TAG = "WalletBaseListActivity";
    private View rootView;
    protected Activity activity;
    protected CommonTitleBar titleBar;
    protected ListView walletListView;
    protected WalletListBaseAdapter adapter;
    protected ViewStub emptyStub;
    protected View emptyView;
    protected ViewStub tipStub;
    protected ImageView adImageView;
    protected View tipView;
    /**
     * Same list object the adapter is built with in setupList; updateList refills it in place
     * rather than replacing it.
     */
    protected ArrayList<WalletListItem> items;
    protected WalletListPresenterImpl presenter;
    protected WalletListBaseAdapter.OnModuleClickListener itemClickListener;
    protected WalletListBaseAdapter.OnSubItemClickListener subItemClickListener;
    private ProgressDialogFragment progressDialog;
    /**
     * True from showing the progress dialog until dismissProgressDialog; it stops a second show
     * call while the dialog is already up.
     */
    private boolean progressShowing;
    protected HashMap<String, Object> payParams;
    /**
     * Set by openItem after a module or sub-item is opened, and cleared in onResume before the
     * quiet reload.
     */
    protected boolean needsReload;
    /**
     * Read from the pay params in setupList and attached as user_id to the exposure events.
     */
    private String userId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Steps run in a fixed order: the arguments must be read before setupList passes payParams
        // to the presenter. The listeners and views must exist before setupList hands them to the
        // adapter and the list view.
        rootView = inflater.inflate(R.layout.wallet_activity_wallet_main_list, null);
        activity = getActivity();
        progressDialog = new ProgressDialogFragment();
        presenter = new WalletListPresenterImpl(activity, this);
        items = new ArrayList<>();
        readArguments();
        createListeners();
        initViews();
        setupList();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        FragmentActivity hostActivity = getActivity();
        Objects.requireNonNull(hostActivity);
        // The host configuration is reset before super.onCreate, and again later in
        // onConfigurationChanged.
        ScreenUtil.resetConfiguration(hostActivity);
        super.onCreate(savedInstanceState);
    }

    private void setupList() {
        adapter = new WalletModuleListAdapter(activity, items, itemClickListener, subItemClickListener);
        walletListView.setAdapter(adapter);
        // The first load shows the loading indicator; the open event is tracked after the load
        // request has been sent.
        loadData(true);
        userId = PayParamUtils.getStringParam(activity, "uid");
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        EventTracker.trackEvent("fin_wallet_oldversion_biopen_sw", params);
    }

    protected void initViews() {
        titleBar = findView(R.id.title_bar);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back in the title bar pops this fragment off the fragment back stack rather than
                // finishing the activity.
                getFragmentManager().popBackStack();
            }
        });
        walletListView = findView(R.id.lv_wallet_main);
        adImageView = findView(R.id.wallet_ad);
    }

    private <T extends View> T findView(int id) {
        // Returns null until onCreateView has inflated rootView, so callers that run earlier get
        // null rather than an exception.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    protected void loadData(boolean showLoading) {
        // payParams is null when the fragment had no arguments; it is passed to the presenter as
        // is.
        presenter.loadWalletMainList(payParams, showLoading);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so one click leads to only one reload on return.
        if (needsReload) {
            needsReload = false;
            loadData(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Only a font scale other than 1.0 triggers the reset, so normal rotations or theme
        // changes leave the configuration alone.
        if (1.0f != configuration.fontScale) {
            FragmentActivity hostActivity = getActivity();
            Objects.requireNonNull(hostActivity);
            ScreenUtil.resetConfiguration(hostActivity);
        }
    }

    // ---------------- WalletView ----------------

    @Override
    public void showWalletInfo(final WalletInfo info) {
        LogFactory.log(TAG, new Object[]{"showContentView()"});
        // Exposure events are sent before the views change, using the userId read in setupList.
        trackModules(info);
        if (null != emptyView) {
            emptyView.setVisibility(View.GONE);
        }
        if (null != tipView) {
            tipView.setVisibility(View.GONE);
        }
        if (null != walletListView) {
            walletListView.setVisibility(View.VISIBLE);
        }
        // Ad, title and list are updated independently; each one returns early when its part of
        // info is missing.
        updateAd(info);
        updateTitle(info);
        updateList(info);
    }

    /**
     * Sends a module exposure event for modules and a detail event for their sub-items, tagged
     * with module_key or eventid plus user_id.
     */
    private void trackModules(final WalletInfo info) {
        if (null == info) {
            return;
        }
        List<WalletListItem> list = info.list;
        if (null == list || list.size() == 0) {
            return;
        }
        for (WalletListItem listItem : list) {
            if (TextUtils.isEmpty(listItem.moduleKey)) {
                return;
            }
            HashMap<String, Object> params0 = new HashMap<>();
            params0.put("user_id", userId);
            params0.put("module_key", listItem.moduleKey);
            EventTracker.trackEvent("fin_wallet_oldversion_module_sw", params0);
            List<WalletListSubItem> subList = listItem.moduleItems;
            if (null == subList || subList.size() == 0) {
                return;
            }
            for (WalletListSubItem item : subList) {
                if (TextUtils.isEmpty(item.eventId)) {
                    return;
                }
                HashMap<String, Object> params1 = new HashMap<>();
                params1.put("user_id", userId);
                params1.put("eventid", item.eventId);
                EventTracker.trackEvent("fin_wallet_oldversion_module_detail_sw", params1);
            }
        }
    }

    @Override
    public void showTipView2(String msg) {
        LogFactory.log(TAG, new Object[]{"showTipView()"});
        if (null != walletListView) {
            walletListView.setVisibility(View.GONE);
        }
        if (null != adImageView) {
            adImageView.setVisibility(View.GONE);
        }
        if (null != emptyView) {
            emptyView.setVisibility(View.GONE);
        }
        // A ViewStub leaves the layout once it is inflated, so the stub is looked up and inflated
        // only on the first call. The inflated container is kept in tipView for later calls.
        if (null == tipStub) {
            tipStub = findView(R.id.viewstub_tip);
            if (null != tipStub) {
                tipStub.inflate();
                tipView = findView(R.id.one_payment_wallet_tip_container);
            }
        }
        if (null != tipView) {
            tipView.setVisibility(View.VISIBLE);
            TextView tipTextView = tipView.findViewById(R.id.one_payment_wallet_empty_tip_text);
            tipTextView.setText(msg);
        }
    }

    @Override
    public void showEmptyView() {
        if (null != walletListView) {
            walletListView.setVisibility(View.GONE);
        }
        if (null != adImageView) {
            adImageView.setVisibility(View.GONE);
        }
        if (null != tipView) {
            tipView.setVisibility(View.GONE);
        }
        // Same one-time stub inflation as the tip view; later calls reuse emptyView.
        if (null == emptyStub) {
            emptyStub = findView(R.id.viewstub_empty);
            if (null != emptyStub) {
                emptyStub.inflate();
                emptyView = findView(R.id.layout_empty);
            }
        }
        if (null != emptyView) {
            emptyView.setVisibility(View.VISIBLE);
            // Tapping the empty view retries the load with the loading indicator shown.
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(true);
                }
            });
        }
    }

    @Override
    public void showProgressDialog2(String msg, boolean cancelable) {
        LogFactory.log(TAG, new Object[]{"showProgressDialog(String, boolean)"});
        try {
            // The text is updated even when the dialog is already visible; only the show call is
            // skipped.
            progressDialog.setContent(msg, cancelable);
            if (progressShowing) {
                return;
            }
            FragmentManager fm = getFragmentManager();
            if (!progressDialog.isAdded()) {
                progressShowing = true;
                progressDialog.show(fm, ProgressDialogFragment.class.getSimpleName());
                // Cancelling the dialog goes through dismissProgressDialog, so progressShowing is
                // reset too.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissProgressDialog();
                    }
                });
            }
        } catch (Exception e) {
            try {
                FragmentManager fm = getFragmentManager();
                Class clazz1 = Class.forName("androidx.fragment.app.FragmentManagerImpl");
                Field mStateSavedField = clazz1.getDeclaredField("mStateSaved");
                mStateSavedField.setAccessible(true);
                mStateSavedField.set(fm, false);
                progressDialog.setContent(msg, cancelable);
                progressDialog.show(fm, progressDialog.getClass().getSimpleName());
            } catch (Exception e2) {
                //ignore
            }
        }
    }

    @Override
    public void dismissProgressDialog() {
        LogFactory.log(TAG, new Object[]{"dismissProgressDialog"});
        try {
            // The flag is cleared before dismiss, so a failed dismiss still lets the next show
            // call proceed.
            progressShowing = false;
            progressDialog.dismiss();
        } catch (Exception e) {
            //ignore
        }
    }

    // ---------------- private methods ----------------

    private void updateAd(final WalletInfo info) {
        // Missing info, missing ad data or an empty image URL all hide the ad view instead of
        // leaving an old ad on screen.
        if (null == info || null == info.adInfo || TextUtils.isEmpty(info.adInfo.image)) {
            adImageView.setVisibility(View.GONE);
            return;
        }
        adImageView.setVisibility(View.VISIBLE);
        Glide.with(activity).load(Uri.parse(info.adInfo.image)).transform(new RoundedCornersTransformation(activity, 4))
                .into(adImageView);
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click opens the ad's url in an H5 page without passing through buildUrl, so
                // no fcityid or token is added.
                H5Launcher.open(activity, info.adInfo.url, "");
            }
        });
    }

    private void updateTitle(WalletInfo info) {
        if (null == info || null == titleBar) {
            return;
        }
        // The title is set even if info.title is null, as long as info and the title bar exist.
        titleBar.setTitle(info.title);
    }

    private void updateList(WalletInfo info) {
        if (null == info || null == info.list) {
            return;
        }
        // Clearing and refilling keeps the list the adapter was built with, and
        // notifyDataSetChanged then redraws it. A null info.list leaves the current rows on
        // screen.
        if (null == items) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        items.addAll(info.list);
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    private void readArguments() {
        Bundle b = getArguments();
        if (null != b) {
            // Expects the "payParam" extra to be a serialized HashMap; without arguments payParams
            // stays null.
            payParams = (HashMap<String, Object>) b.getSerializable("payParam");
        }
    }

    private void createListeners() {
        itemClickListener = new WalletListBaseAdapter.OnModuleClickListener() {
            @Override
            public void onModuleClick(int position) {
                // Positions past the end of items are ignored, for example position 3 with 3
                // items.
                if (null == items || position > items.size() - 1) {
                    return;
                }
                WalletListItem item = items.get(position);
                EventTracker.trackEvent(item.moduleEventId, item.moduleEventParams);
                // A module click passes no sub-item, so buildUrl never adds a cardid for modules.
                openItem(null, item.moduleUrl);
            }
        };
        subItemClickListener = new WalletListBaseAdapter.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(int groupPosition, int childPosition) {
                if (null == items || groupPosition > items.size() - 1) {
                    return;
                }
                WalletListItem item = items.get(groupPosition);
                // Both indexes are checked against the current items, which may have been refilled
                // since the row was drawn.
                if (null == item.moduleItems || childPosition > item.moduleItems.size() - 1) {
                    return;
                }
                WalletListSubItem subItem = item.moduleItems.get(childPosition);
                EventTracker.trackEvent(subItem.eventId, subItem.eventParams);
                openItem(subItem, subItem.url);
            }
        };
    }

    private void openItem(WalletListSubItem item, String url) {
        // An empty URL returns before needsReload is set, so such a click triggers no reload on
        // resume.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // URLs marked fusion=true or starting with http go to an H5 page with the extra
        // parameters. Anything else is treated as an in-app route.
        if (url.contains("fusion=true")) {
            H5Launcher.open(activity, buildUrl(item, url), "");
        } else if (url.startsWith("http") || url.startsWith("https")) {
            H5Launcher.open(activity, buildUrl(item, url), "");
        } else {
            openUrl(url);
        }
        needsReload = true;
    }

    private void openUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The three known routes are matched ignoring case and open native screens with the
        // fragment's payParams. Any other URL is sent as an ACTION_VIEW intent.
        if (url.equalsIgnoreCase("OneTravel://one/coupons_List")) {
            //优惠券
            WalletVoucherListActivity.start(activity, payParams);
        } else if (url.equalsIgnoreCase("OneTravel://one/insurance_list")) {
            //出行保
            WalletInsuranceListActivity.start(activity, payParams);
        } else if (url.equalsIgnoreCase("OneTravel://one/payment_method")) {
            //支付方式
            SignListActivity.start(activity);
        } else {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } catch (Exception e) {
                // Errors such as no activity handling the URI are printed and the click is
                // otherwise dropped.
                e.printStackTrace();
            }
        }
    }

    private String buildUrl(WalletListSubItem item, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String paramsStr = "";
        // This local payParams comes from PayParamUtils and hides the fragment's field of the same
        // name.
        Map<String, Object> payParams = PayParamUtils.getParams(activity);
        //增加fcityid及token参数

        if (!url.contains("fcityid")) {
            // The check is a substring search, so any occurrence of fcityid anywhere in the URL
            // skips this parameter.
            paramsStr = "&fcityid=" + payParams.get("trip_city_id");
        }
        if (!url.contains("token") && "https".equalsIgnoreCase(Uri.parse(url).getScheme())) {
            paramsStr += "&token=" + payParams.get("token");
        }

        if (null != item && null != item.eventParams && null != item.eventParams.get("cardid")) {
            paramsStr += "&cardid=" + item.eventParams.get("cardid");
        }
        if (TextUtils.isEmpty(paramsStr)) {
            return url;
        }
        if (url.contains("?")) {
            return url + paramsStr;
        }
        String params = paramsStr.replaceFirst("&", "?");
        return url + params;
    }

}
