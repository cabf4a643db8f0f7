/*
 * Hosts the wallet main page: it reads an experiment toggle, builds the views, and asks a
 * presenter to load page data, which the presenter pushes back through WalletMainView callbacks
 * such as showAsset, showBanner and showFinanceServiceItem. The toggle is read before the views
 * are built because it picks the head-card layout and finance-service list, and it is passed to
 * the presenter and finance adapter. One params map, built from the fragment arguments, goes with
 * every load: first display, pull-to-refresh, error retry, and each resume after the first. Banner
 * auto-scrolling follows onStart and onStop.
 */
package com.didi.payment.wallet.china.wallet.view.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.DebouncedClickListener;
import com.didi.payment.wallet.china.config.ScreenUtil;
import com.didi.payment.wallet.china.wallet.presenter.WalletMainPresenter;
import com.didi.payment.wallet.china.wallet.presenter.WalletMainPresenterImpl;
import com.didi.payment.wallet.china.wallet.util.EventTracker;
import com.didi.payment.wallet.china.wallet.util.WalletSchemeHelper;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.entity.WalletMain;
import com.didi.payment.wallet.china.wallet.view.FinTextViewMedium;
import com.didi.payment.wallet.china.wallet.view.RedpointAbleCommonTitleBar;
import com.didi.payment.wallet.china.wallet.view.WalletErrorPageView;
import com.didi.payment.wallet.china.wallet.view.WalletMainView;
import com.didi.payment.wallet.china.wallet.view.activity.WalletAdPageActivity;
import com.didi.payment.wallet.china.wallet.view.adapter.WalleFinanceServiceSmallItemAdapter;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletDiscountAdapter;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletFinanceServiceItemAdapter;
import com.didi.payment.wallet.china.wallet.view.refresh.RefreshHeaderView;
import com.didi.payment.wallet.china.wallet.view.viewholder.AssetBinder;
import com.didi.payment.wallet.china.wallet.view.viewholder.AssetCardHolder;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.didi.payment.wallet.china.wallet.view.viewholder.WalletHeadCardViewHolder;
import com.didi.sdk.log.LogFactory;
import com.didi.sdk.util.HandlerUtils;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.Toggle;
import com.didichuxing.omega.sdk.common.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.f.d;
import com.youth.bannerpuhui.Banner;
import com.youth.bannerpuhui.adapter.BannerImageAdapter;
import com.youth.bannerpuhui.holder.BannerImageHolder;
import com.youth.bannerpuhui.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 钱包主页面
 */
public class WalletMainFragment extends Fragment implements WalletMainView {
    private static String TAG = WalletMainFragment.class.getSimpleName();

    /**
     * These are the request parameters sent with every loadWalletMain call. They are filled in
     * initData from the arguments and the walletParam JSON, then reused by refresh, retry and
     * resume.
     */
    protected HashMap<String, Object> params;

    private View rootView;
    protected CommonTitleBar titleBar;
    private WalletErrorPageView errorPageView;// 错误页面的view
    private SmartRefreshLayout refreshLayout;//下拉刷新View

    private WalletMainPresenter presenter;

    //banner
    private Banner banner;

    //资产卡片
    private AssetBinder headCardHolder;
    private RecyclerView discountRecycler;//优惠
    private WalletDiscountAdapter discountAdapter;

    //金融服务
    private RecyclerView financeServiceRecycler;
    private WalletFinanceServiceItemAdapter financeServiceAdapter;
    private RecyclerView smallServiceRecycler;
    private WalleFinanceServiceSmallItemAdapter smallServiceAdapter;

    private FinTextViewMedium financeTitle;//金融服务标题

    private DividerItemDecoration itemDecoration;

    /**
     * Lets onResume skip a reload that would repeat the load already started in initData. Only
     * resumes after the first one reload the page.
     */
    private boolean firstResume = true;

    //是否走新样式
    private boolean experimentEnabled;

    private RefreshHeaderView refreshHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate. requireNonNull throws NullPointerException if the fragment
        // has no activity.
        ScreenUtil.resetConfiguration(Objects.requireNonNull(getActivity()));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //字体缩放不为1时重新设置配置
        if (newConfig.fontScale != 1) {
            ScreenUtil.resetConfiguration(Objects.requireNonNull(getActivity()));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData needs the presenter and refresh layout that initViews creates, so these calls
        // cannot be reordered. The view is inflated with no parent, so attributes on the XML root
        // are not applied at this step.
        rootView = inflater.inflate(R.layout.wallet_main_fragment, null);
        //初始化实验开关
        initExperiment();
        //初始化页面
        initViews();
        //初始化数据
        initData();
        //埋点
        EventTracker.trackEvent("finance_wallet_biopen_sw", null);
        return rootView;
    }

    /**
     * experimentEnabled becomes true only when the toggle is allowed and its parameter equals 1.
     * With the toggle off or the parameter absent (default 0), the field keeps its false default.
     */
    private void initExperiment() {
        Toggle experiment = Apollo.getToggle("Passenger_Wallet_Version305_NewUI");
        if (experiment.allow()) {
            int vDesc = (int) experiment.getExperiment().getParam("Version305_experiment", 0);
            experimentEnabled = vDesc == 1;
        }
    }

    private void initViews() {
        titleBar = rootView.findViewById(R.id.title_bar);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        errorPageView = rootView.findViewById(R.id.walletErrorPageView);
        refreshLayout = rootView.findViewById(R.id.mainContainer);

        refreshLayout.b(false);
        // The header is kept in a field so onResume and onPause can resume and pause it.
        refreshHeader = new RefreshHeaderView(getContext());
        refreshHeader.setTimeHidden(true);
        refreshHeader.setStateFontSize(9);
        refreshLayout.a(refreshHeader);

        // The presenter receives the experiment flag, so it must be created after initExperiment
        // has run.
        presenter = new WalletMainPresenterImpl(getActivity(), this, experimentEnabled);

        // Only one of the two stubs is inflated. Both are expected to yield a view with id
        // headCardContainer, and the chosen holder type binds assets for that layout.
        if (!experimentEnabled) {
            ViewStub headCardStub = rootView.findViewById(R.id.stubHeadCard);
            headCardStub.inflate();
            headCardHolder = new WalletHeadCardViewHolder(rootView.findViewById(R.id.headCardContainer), this);
        } else {
            ViewStub headCardStub = rootView.findViewById(R.id.stubHeadCardExperiment);
            headCardStub.inflate();
            headCardHolder = new AssetCardHolder(rootView.findViewById(R.id.headCardContainer), this);
        }

        banner = rootView.findViewById(R.id.banner);

        //适配Banner的宽高
        LinearLayout.LayoutParams bannerLayoutParam = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // The banner height is set in code from the window width, reusing the banner's existing
        // layout params when it has them.
        if (bannerLayoutParam == null) {
            bannerLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getBannerHeight());
        } else {
            bannerLayoutParam.height = (int) getBannerHeight();
        }
        banner.setLayoutParams(bannerLayoutParam);

        // The adapter starts with an empty list; showBanner later supplies the items through
        // setDatas.
        BannerImageAdapter<BaseItem> bannerImageAdapter = new BannerImageAdapter<BaseItem>(new ArrayList<BaseItem>()) {
            @Override
            public void onBindView(BannerImageHolder holder, final BaseItem item, int position, int size) {
                // Each bind gives the page 16dp side margins, built from a copy of the image
                // view's current layout params.
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(holder.imageView.getLayoutParams());
                params.leftMargin = com.didichuxing.diface.utils.DisplayUtils.dip2px(getContext(), 16);
                params.rightMargin = com.didichuxing.diface.utils.DisplayUtils.dip2px(getContext(), 16);
                holder.itemView.setLayoutParams(params);
                Glide.with(getContext()).load(item.getImageUrl()).into(holder.imageView);
                holder.itemView.setOnClickListener(view -> onBannerClicked(item, view));
            }

            private void onBannerClicked(final BaseItem item, View view) {
                // Opening the item is handed to HandlerUtils.post instead of running inside the
                // click callback.
                HandlerUtils.post(() -> openBannerItem(item));
            }

            private void openBannerItem(BaseItem item) {
                // A click is tracked only when the item has an event id. The event name is that id
                // plus "_ck", so "banner_x" becomes "banner_x_ck", and it is sent with the item's
                // params after change_status is added. The link is opened whether or not tracking
                // ran.
                if (item != null && !TextUtils.isEmpty(item.getEventId())) {
                    item.addEventParam("change_status", item.getStatus());
                    EventTracker.trackEvent(item.getEventId() + "_ck", item.getEventParams());
                }
                WalletSchemeHelper.openUrl(getActivity(), item.getLinkUrl());
            }
        };

        // Pages rotate every 5000 ms. onStart and onStop start and stop the rotation again as the
        // fragment becomes visible or hidden.
        banner
                .setAdapter(bannerImageAdapter)
                .setIndicator(new RectangleIndicator(getContext()))
                .setIndicatorNormalColorRes(R.color.wallet_banner_indicator_unselected)
                .setIndicatorSelectedColorRes(R.color.wallet_banner_indicator_selected)
                .setLoopTime(5000)
                .start();

        discountRecycler = rootView.findViewById(R.id.rvDiscount);
        // Nested scrolling is turned off on the inner lists so they do not take part in the outer
        // container's scrolling.
        discountRecycler.setNestedScrollingEnabled(false);
        discountAdapter = new WalletDiscountAdapter();
        discountRecycler.setAdapter(discountAdapter);


        financeTitle = rootView.findViewById(R.id.tvFinantialTitle);

        // The experiment flag picks which RecyclerView hosts the finance services, and the same
        // flag is passed to its adapter.
        if (!experimentEnabled) {
            financeServiceRecycler = rootView.findViewById(R.id.rvFinanceServiceItem);  //金融业务
        } else {
            financeServiceRecycler = rootView.findViewById(R.id.rvFinanceServiceExperiment);  //金融业务
        }

        financeServiceAdapter = new WalletFinanceServiceItemAdapter(getContext(), experimentEnabled);
        financeServiceRecycler.setVisibility(View.VISIBLE);
        financeServiceRecycler.setNestedScrollingEnabled(false);
        financeServiceRecycler.setAdapter(financeServiceAdapter);
        // The divider decoration is only created here. showFinanceServiceItem adds it when two
        // columns are shown and removes it for one.
        itemDecoration = new DividerItemDecoration(getContext(), RecyclerView.HORIZONTAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.wallet_main_fragment_finance_service_item_space));
        
        smallServiceRecycler = rootView.findViewById(R.id.rvFinanceServiceSmallItem); //金融业务 精简版
        smallServiceAdapter = new WalleFinanceServiceSmallItemAdapter();
        smallServiceRecycler.setAdapter(smallServiceAdapter);
        // Small services always use a fixed two-column grid, unlike the finance list, whose column
        // count is set on each data load.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        smallServiceRecycler.setLayoutManager(gridLayoutManager);
        smallServiceRecycler.setNestedScrollingEnabled(false);
        // The loading state stays until the presenter calls showContent or showErrorView.
        errorPageView.showLoading(null);
        // It is reset here because initViews runs on each onCreateView. A recreated view then also
        // skips the reload on its next resume, right after initData has loaded.
        firstResume = true;
    }

    //适配Banner的尺寸
    private double getBannerHeight() {
        // Height is the window width less two default margins, times a fixed ratio. For a 1080px
        // window and a 48px margin that is (1080 - 96) * 0.2332... ≈ 229.5, which the callers
        // truncate to 229.
        int windowWidth = WindowUtil.getWindowWidth(getActivity());
        return (windowWidth - getResources().getDimension(R.dimen.wallet_main_fragment_default_margin) * 2) * 0.23323615160349853;
    }

    private void initData() {
        //获取入参数据
        Bundle bFromActivity = getArguments();
        if (bFromActivity != null) {
            try {
                // Any failure while reading or casting the payParam argument is caught and
                // printed, leaving params unchanged. On first use it is still null and is replaced
                // by the empty map below.
                params = (HashMap<String, Object>) bFromActivity.getSerializable("payParam");
                WalletSchemeHelper.setExtraParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without usable arguments params starts as an empty map. A missing key gives
        // the string "null", which is not empty and is passed to the JSON parser.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        String walletParam = String.valueOf(params.get("walletParam"));
        if (!TextUtils.isEmpty(walletParam)) {
            Map<String, Object> map;
            // Keys decoded from the walletParam JSON are merged into params and overwrite any
            // same-named keys, while walletParam itself stays in the map. A null result from the
            // parser leaves params as it was.
            map = JsonUtil.json2Map(walletParam);
            if (map != null) {
                params.putAll(map);
            }
        }
        // The first load starts here, and the pull-to-refresh listener below reloads with the same
        // params map.
        presenter.loadWalletMain(params);

        //下拉刷新页面 下拉之后再次刷新页面
        refreshLayout.a(new d() {
            @Override
            public void a(i refreshLayout) {
                presenter.loadWalletMain(params);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows the load started in initData, so only later resumes reload the
        // page.
        if (!firstResume) {
            if (presenter != null) {
                presenter.loadWalletMain(params);
            }
        }
        firstResume = false;
        refreshHeader.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshHeader.pause();
    }

    @Override
    public void showTitle(String title) {
        if (null != titleBar && !TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    @Override
    public void showRightButton(BaseItem item) {
        if (null != titleBar && item != null) {
            // The item is stored as the tag of the right text view. The red dot is applied only
            // when the title bar is a RedpointAbleCommonTitleBar; other title bars ignore
            // isShowRedPoint.
            titleBar.getRightTextView().setTag(item);
            titleBar.setRightText(item.getTitle(), new DebouncedClickListener());
            //是否显示小红点
            if (titleBar instanceof RedpointAbleCommonTitleBar) {
                if (item.isShowRedPoint()) {
                    ((RedpointAbleCommonTitleBar) titleBar).showRedPoint();
                } else {
                    ((RedpointAbleCommonTitleBar) titleBar).hideRedPoint();
                }
            }
        }
    }

    @Override
    public void hideRightButton() {
        if (null != titleBar) {
            titleBar.getRightTextView().setVisibility(View.GONE);
        }
    }

    @Override
    public void showAsset(WalletMain.Asset asset) {
        // Exceptions from the head-card holder are caught and printed, so a failed asset bind does
        // not end the page.
        try {
            if (headCardHolder != null) {
                this.headCardHolder.bindAsset(asset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showDiscount(List<BaseItem> discountItems) {
        if (discountItems != null) {
            try {
                // The column count is the item count capped at 4, so 5 items give 4 columns, 3
                // give 3 and 1 gives 1. An empty list hides the list and returns before the
                // adapter gets data, so the adapter keeps what it had.
                int span = 1;
                int itemSize = discountItems.size();
                if (itemSize >= 4) {
                    span = 4;
                } else if (itemSize >= 3) {
                    span = 3;
                } else if (itemSize >= 2) {
                    span = 2;
                } else if (itemSize < 1) {
                    discountRecycler.setVisibility(View.GONE);
                    return;
                }
                discountRecycler.setVisibility(View.VISIBLE);
                // A new grid manager is set on every call so the column count follows the latest
                // data.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), span);
                gridLayoutManager.setSpanCount(span);
                discountRecycler.setLayoutManager(gridLayoutManager);
                discountAdapter.setData(discountItems);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void showContent() {
        // Showing content makes the refresh layout visible again after showErrorView hid it, and
        // hides the error page. Every call also starts WalletAdPageActivity.
        if (refreshLayout != null) {
            refreshLayout.e(true);
        }
        if (refreshLayout.getVisibility() == View.GONE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        errorPageView.hide();
        WalletAdPageActivity.start(getActivity());
    }

    @Override
    public void showBanner(List<BaseItem> data) {
        try {
            // A null or empty list hides the banner; otherwise the banner is shown with the new
            // items.
            if (data != null && !data.isEmpty()) {
                banner.setVisibility(View.VISIBLE);
                banner.setDatas(data);
            } else {
                banner.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFinanceTitle() {
        if (financeTitle != null) {
            financeTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideFinanceTitle() {
        if (financeTitle != null) {
            financeTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFinanceServiceItem(List<BaseItem> financeServiceData) {
        LogFactory.debug(TAG, "showFinanceServiceItem financeServiceData = " + financeServiceData);
        try {
            // An empty list hides the view and leaves the adapter untouched. One item uses one
            // column without the divider. Two or more items use two columns and keep only the
            // first two, so 5 items show items 0 and 1.
            final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
            financeServiceRecycler.setLayoutManager(manager);
            if (financeServiceData == null || financeServiceData.isEmpty()) {
                financeServiceRecycler.setVisibility(View.GONE);
            } else {
                financeServiceRecycler.setVisibility(View.VISIBLE);
                if (financeServiceData.size() <= 1) {
                    manager.setSpanCount(1);
                    if (itemDecoration != null && financeServiceRecycler != null) {
                        financeServiceRecycler.removeItemDecoration(itemDecoration);
                    }
                } else {
                    if (financeServiceData.size() > 2) {
                        // The sublist is copied into a new list, so the adapter holds its own list
                        // instead of a view backed by the caller's list.
                        financeServiceData = new ArrayList<BaseItem>(financeServiceData.subList(0, 2));
                    }
                    manager.setSpanCount(2);
                    if (itemDecoration != null && financeServiceRecycler != null) {
                        // Removing before adding keeps the decoration attached only once, however
                        // many times data arrives.
                        financeServiceRecycler.removeItemDecoration(itemDecoration);
                        financeServiceRecycler.addItemDecoration(itemDecoration);
                    }
                }
                if (financeServiceRecycler != null) {
                    financeServiceRecycler.setLayoutManager(manager);
                    financeServiceAdapter.setData(financeServiceData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFinanceServiceSmallItem(final List<BaseItem> financeItems) {
        // Unlike the finance list, small items are all passed to the adapter without a limit.
        if (financeItems != null && !financeItems.isEmpty()) {
            LogFactory.debug(TAG, "showFinanceServiceSmallItem financeItems = " + financeItems);
            smallServiceRecycler.setVisibility(View.VISIBLE);
            smallServiceAdapter.setData(financeItems);
        } else {
            smallServiceRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorView() {
        if (errorPageView != null) {
            // Retry shows the loading state and reloads with the same params. The refresh layout
            // stays hidden until showContent makes it visible again.
            errorPageView.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorPageView.showLoading(null);
                    presenter.loadWalletMain(params);
                }
            });
        }
        if (refreshLayout != null) {
            refreshLayout.e(true);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFinanceTitle(String title) {
        if (financeTitle != null && !TextUtils.isEmpty(title)) {
            financeTitle.setText(title);
        }
    }

    @Override
    public void refreshFinanceService() {
        if (financeServiceRecycler != null && financeServiceAdapter != null) {
            // The refresh runs only while the fragment is attached to its activity.
            if (isAdded()) {
                financeServiceAdapter.refresh();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // banner is null until onCreateView has run, hence the check. Starting here and stopping
        // in onStop ties the rotation to the visible part of the lifecycle.
        if (banner != null) {
            banner.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stop();
        }
    }

    @Override
    public void onSensitiveStateChanged() {
        // The finance cards read the hide flag when they bind, so they are bound again.
        if (financeServiceAdapter != null) {
            financeServiceAdapter.refresh();
        }
    }
}
