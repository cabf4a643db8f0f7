/*
 * Runs the side-menu drawer: a header of personal, riding-total and card views plus a RecyclerView
 * of menu entries, all fed from a SideMenuViewModel scoped to this fragment. Local broadcasts
 * registered in onCreate ask the ViewModel to reload, and the LiveData observers set up from
 * onViewCreated update the header or rebuild the entry list through refreshMenuItems. Each entry
 * is a MenuEntryConfig whose level holds a menu ID; a click logs an analytics event, may clear the
 * entry's red dot, and is routed to every MenuItem with the same getMenuId, which opens a web
 * page, a Dimina page or a fragment. A parent back-stack listener updates the page-source tracker
 * when a fragment named HomeFragment is last in the parent manager.
 */
package com.quavinex.blackhorse.ui.sidemenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.utils.PageSourceTracker;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.dimina.DMLauncher;
import com.didi.ride.dimina.DiminaService;
import com.didi.ride.openh5.OpenH5Utils;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.card.CardManager;
import com.quavinex.blackhorse.biz.sidemenu.MenuEntryConfig;
import com.quavinex.blackhorse.biz.sidemenu.RidingInfo;
import com.quavinex.blackhorse.biz.sidemenu.SideMenuViewModel;
import com.quavinex.blackhorse.biz.util.UrlBuilder;
import com.quavinex.blackhorse.data.behaviorscore.BehaviorScoreResp;
import com.quavinex.blackhorse.data.recommend.DisplayRecommendRsp;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.base.FragmentRequest;
import com.quavinex.blackhorse.ui.sidemenu.item.BehaviorScoreItem;
import com.quavinex.blackhorse.ui.sidemenu.item.CustomServiceItem;
import com.quavinex.blackhorse.ui.sidemenu.item.MenuItem;
import com.quavinex.blackhorse.ui.sidemenu.item.PriceRulesItem;
import com.quavinex.blackhorse.ui.sidemenu.item.RecommendItem;
import com.quavinex.blackhorse.ui.sidemenu.item.RepairHistoryEntranceSwitch;
import com.quavinex.blackhorse.ui.sidemenu.item.SafeCenterItem;
import com.quavinex.blackhorse.ui.sidemenu.item.SettingsItem;
import com.quavinex.blackhorse.ui.sidemenu.item.ShowDoubleListAllItem;
import com.quavinex.blackhorse.ui.sidemenu.item.ShowDoubleListSummaryItem;
import com.quavinex.blackhorse.ui.sidemenu.item.ShowDoubleListThirdPartyItem;
import com.quavinex.blackhorse.ui.sidemenu.item.TripsItem;
import com.quavinex.blackhorse.ui.sidemenu.item.WalletItem;
import com.quavinex.blackhorse.ui.webview.WebViewUrls;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsRecyclerAdapter;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsViewBinder;
import com.quavinex.blackhorse.ui.widgets.sidemenu.CardInfoView;
import com.quavinex.blackhorse.ui.widgets.sidemenu.PersonalInfoView;
import com.quavinex.blackhorse.ui.widgets.sidemenu.TotalRidingInfoView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SideMenuFragment extends BaseFragment {

    /**
     * Click handlers built in onCreate; onItemClick matches them to entries by getMenuId, so their
     * order here affects only the order in which matching handlers run, not the on-screen order,
     * which refreshMenuItems sets.
     */
    private List<MenuItem> menuItems;

    /**
     * Assigned only in onRetryClick2, so refreshMenuItems and the click handler both rely on the
     * view having been created.
     */
    private MenuAdapter adapter;

    private SideMenuViewModel viewModel;
    private PersonalInfoView personalInfoView;
    private TotalRidingInfoView totalRidingInfoView;
    private CardInfoView cardInfoView;

    /**
     * On a drawer-open broadcast, asks the ViewModel to recheck the popup and reload riding
     * totals, the card guide, recommendations and the behavior score; the init methods observe the
     * matching LiveData and update the views from it.
     */
    private BroadcastReceiver drawerOpenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            viewModel.checkPopupDisplay(getContext());
            viewModel.loadRidingInfo(getContext(), true);
            viewModel.checkGuide(getContext());
            viewModel.loadRecommend(getContext());
            viewModel.loadBehaviorScore(getContext());
        }
    };

    /**
     * A paid card only needs the guide rechecked; the guide observer in initCardInfo then shows or
     * hides the card view.
     */
    private BroadcastReceiver cardPaidReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            viewModel.checkGuide(getContext());
        }
    };

    /**
     * Rebuilds every entry so the red-dot flags read from the ViewModel are current.
     */
    private BroadcastReceiver dotRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshMenuItems();
        }
    };

    /**
     * Refreshes the header number once a login broadcast arrives.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            personalInfoView.setNumber(viewModel.getUserName(getContext()));
        }
    };

    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Riding totals are cleared before the header is rewritten for the signed-out user.
            viewModel.clearRidingInfo();
            // the signed-out header: no phone
            personalInfoView.setNumber(viewModel.getUserName(getContext()));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the receivers below are registered, since each of them calls the
        // ViewModel.
        viewModel = ViewModelProviders.of(this).get(SideMenuViewModel.class);
        menuItems = new ArrayList<>();
        menuItems.add(new WalletItem());
        menuItems.add(new TripsItem());
        menuItems.add(new SafeCenterItem());
        menuItems.add(new RepairsMenuItem());
        menuItems.add(new CustomServiceItem());
        menuItems.add(new PriceRulesItem());
        menuItems.add(new SettingsItem());
        menuItems.add(new RecommendItem());

        menuItems.add(new ShowDoubleListAllItem());
        menuItems.add(new ShowDoubleListThirdPartyItem());
        menuItems.add(new ShowDoubleListSummaryItem());

        menuItems.add(new BehaviorScoreItem());
        // Each registration here is paired with an unregisterLocalReceiver call in onDestroy; the
        // action strings must match what senders broadcast.
        registerLocalReceiver(drawerOpenReceiver, new String[]{"action_drawer_open"});
        registerLocalReceiver(logoutReceiver, new String[]{"action_logout"});
        registerLocalReceiver(loginReceiver, new String[]{"action_login"});
        registerLocalReceiver(cardPaidReceiver, new String[]{"action_card_paid"});
        registerLocalReceiver(dotRefreshReceiver, new String[]{"action_dot_refresh"});
        // Attached to the parent manager, whose back stack decides which page is on top; removed
        // again in onDestroy.
        getParentFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_side_menu_layout;
    }

    /**
     * Order matters: the header helpers look up their views before registering observers that use
     * them, and onRetryClick2 must create the adapter before its first refreshMenuItems call.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        onCancelClick();
        initPersonalInfo();
        initTotalRidingInfo();
        initCardInfo();
        onRetryClick2();
    }

    /**
     * The member-info click logs an event and opens the growth-system page; behavior-score changes
     * only rebuild the menu, and popup changes refresh the member info whatever Boolean they
     * carry.
     */
    private void initPersonalInfo() {
        personalInfoView = (PersonalInfoView) findView(R.id.personal_info);
        personalInfoView.setNumber(viewModel.getUserName(getContext()));
        personalInfoView.setMemberInfoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.newEvent("bicy_p_user_member_ck").send(getContext());
                startWebView(UrlBuilder.getGrowthSystemUrl());
            }
        });

        viewModel.getBehaviorScoreLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleBehaviorScore((BehaviorScoreResp) o);
            }

            private void handleBehaviorScore(BehaviorScoreResp behaviorScoreResp) {
                refreshMenuItems();//车行分小红点
            }
        });

        viewModel.getPopupLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handlePopup((Boolean) o);
            }

            private void handlePopup(Boolean needShowPopup) {
                personalInfoView.refreshMemberInfo();
            }
        });
    }

    /**
     * A null RidingInfo shows the loading state; a non-null one sets hours from ridingMinutes and
     * distance from ridingMiles before hiding it.
     */
    private void initTotalRidingInfo() {
        totalRidingInfoView = (TotalRidingInfoView) findView(R.id.total_riding_info);
        viewModel.getRidingInfoLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleRidingInfo((RidingInfo) o);
            }

            private void handleRidingInfo(RidingInfo ridingInfo) {
                if (ridingInfo == null) {
                    totalRidingInfoView.showLoading();
                } else {
                    totalRidingInfoView.setHours(ridingInfo.ridingMinutes);
                    totalRidingInfoView.setDistance(ridingInfo.ridingMiles);
                    totalRidingInfoView.hideLoading();
                }
            }
        });
    }

    /**
     * The pay button logs an event and opens the card center link. The guide Boolean is ignored:
     * visibility depends only on CardManager.hasRecommendLink, and INVISIBLE keeps the view's
     * space in the layout.
     */
    private void initCardInfo() {
        cardInfoView = (CardInfoView) findView(R.id.card_info_view);
        cardInfoView.setCardPayListener(new CardInfoView.CardPayListener() {
            @Override
            public void onPayClick() {
                Analytics.newEvent("bicy_p_user_card_ck").send(getContext());
                startWebView(WebViewUrls.centerLinkUrl());
            }
        });
        viewModel.getGuideLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleCardGuide((Boolean) o);
            }

            private void handleCardGuide(Boolean showGuide) {
                if (CardManager.getInstance().hasRecommendLink()) {
                    cardInfoView.setVisibility(View.VISIBLE);
                    cardInfoView.refresh();
                } else {
                    cardInfoView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void onCancelClick() {
        // 拦截触摸事件，避免穿透到下层页面
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Sets up the vertical entry list and fills it immediately, so entries show before any
     * LiveData arrives; each later recommendation response rebuilds the list.
     */
    private void onRetryClick2() {
        RecyclerView menuItemList = (RecyclerView) findView(R.id.side_menu_list);
        menuItemList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new MenuAdapter(getContext());
        menuItemList.setAdapter(adapter);
        refreshMenuItems();
        viewModel.getRecommendLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleRecommend((DisplayRecommendRsp) o);
            }

            private void handleRecommend(DisplayRecommendRsp recommendRsp) {
                refreshMenuItems();
            }
        });
    }

    /**
     * Builds the full entry list from scratch in display order and hands it to the adapter, so
     * every dot is recomputed from the ViewModel flags. Wallet, trips, safe center, customer
     * service, price rules, the three double-list entries and settings are always present;
     * repairs, behavior score and recommend depend on their switches. Example: with all three
     * switches off the list has 9 entries, with all on it has 12.
     */
    private void refreshMenuItems() {
        // Wallet dot follows the home-banner flag, which the wallet click sets to false so the dot
        // stays off on later rebuilds.
        boolean showWalletDot = viewModel.isHomeBannerShown(getContext());
        // Same pattern for the behavior-score dot, cleared by setHomeIconShown on click.
        boolean iconShown = viewModel.isHomeIconShown(getContext());
        ArrayList<MenuEntryConfig> configs = new ArrayList<>();
        // Only the wallet entry passes a description string; the other entries use the shorter
        // constructor.
        configs.add(new MenuEntryConfig(R.id.bh_menu_wallet,
                R.drawable.bh_wallet,
                R.string.bh_wallet,
                R.string.bh_wallet_desc_auto_pay,
                showWalletDot
        ));
        configs.add(new MenuEntryConfig(R.id.bh_menu_trips,
                R.drawable.bh_trips,
                R.string.bh_trips,
                false
        ));
        configs.add(new MenuEntryConfig(R.id.bh_menu_safe_center,
                R.drawable.bh_icon_safe,
                R.string.bh_safe,
                false
        ));
        // The repairs row appears only when the entrance switch is on; its click is handled
        // through Dimina in onItemClick.
        if (RepairHistoryEntranceSwitch.isRepairHistoryEntranceEnabled()) {
            configs.add(new MenuEntryConfig(R.id.bh_menu_repairs,
                    R.drawable.bh_icon_repairs,
                    R.string.bh_repairs,
                    false
            ));

        }
        if (viewModel.isBehaviorScoreOn()) {
            configs.add(new MenuEntryConfig(R.id.bh_menu_behavior_score,
                    R.drawable.bh_behavior_score,
                    R.string.bh_menu_behavior_score,
                    iconShown
            ));
        }
        if (viewModel.isNewHomeEnabled(getContext())) {
            configs.add(new MenuEntryConfig(R.id.bh_menu_recommend,
                    R.drawable.bh_recommend,
                    R.string.bh_recommend,
                    false
            ));
        }
        configs.add(new MenuEntryConfig(R.id.bh_menu_custom_service,
                R.drawable.bh_custom_service,
                R.string.bh_custom_service,
                false
        ));
        configs.add(new MenuEntryConfig(R.id.bh_price_rules,
                R.drawable.bh_price_rules,
                R.string.bh_price_rules,
                false
        ));
        configs.add(new MenuEntryConfig(R.id.bh_setting_show_double_list_all,
                R.drawable.bh_double_list_icon,
                R.string.bh_setting_show_double_list_all,
                false
        ));
        configs.add(new MenuEntryConfig(R.id.bh_setting_show_double_list_third_party,
                R.drawable.bh_double_list_icon,
                R.string.bh_setting_show_double_list_third_party,
                false
        ));
        configs.add(new MenuEntryConfig(R.id.bh_setting_show_double_list_summary,
                R.drawable.bh_double_list_icon,
                R.string.bh_setting_show_double_list_summary,
                false
        ));
        configs.add(new MenuEntryConfig(R.id.bh_menu_settings,
                R.drawable.bh_setting,
                R.string.bh_settings,
                false
        ));
        adapter.setData(configs);
    }

    /**
     * Undoes every registration from onCreate: all five receivers and the back-stack listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLocalReceiver(drawerOpenReceiver);
        unregisterLocalReceiver(logoutReceiver);
        unregisterLocalReceiver(loginReceiver);
        unregisterLocalReceiver(cardPaidReceiver);
        unregisterLocalReceiver(dotRefreshReceiver);
        getParentFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }

    /**
     * Whenever the parent back stack changes, checks the last fragment in the parent manager's
     * list and, if its simple class name is HomeFragment, records a fixed page label in
     * PageSourceTracker. Matching is by simple name only, so a class with that name in any package
     * counts.
     */
    private final FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            try {
                List<Fragment> fragments = getParentFragmentManager().getFragments();
                // An empty fragment list makes this index -1; the resulting
                // IndexOutOfBoundsException is caught below and only printed.
                Fragment aTop = fragments.get(fragments.size() - 1);
                if (TextUtils.equals(aTop.getClass().getSimpleName(), "HomeFragment")) {
                    PageSourceTracker.setCurrentPage("\u9996\u9875");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Every view type inflates the same bh_menu_item_view layout and gets a MenuItemBinder;
     * createBinder just delegates to newBinder.
     */
    private class MenuAdapter extends AbsRecyclerAdapter {

        public MenuAdapter(Context context) {
            super(context);
        }

        protected MenuItemBinder newBinder(View itemView, int viewType) {
            return new MenuItemBinder(itemView);
        }

        @Override
        protected AbsViewBinder createBinder(View itemView, int viewType) {
            return newBinder(itemView, viewType);
        }

        @Override
        protected View inflateItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.bh_menu_item_view, parent, false);
        }
    }

    /**
     * Binds one MenuEntryConfig: count is used as the icon drawable, total as the title string,
     * extra as the description string, enabled as the dot flag and level as the menu ID compared
     * in onItemClick.
     */
    private class MenuItemBinder extends AbsViewBinder<MenuEntryConfig> {

        private ImageView iconView;
        private TextView nameView;
        private View dotView;
        private TextView descView;

        public MenuItemBinder(View itemView) {
            super(itemView);
        }

        @Override
        protected void init() {
            iconView = (ImageView) findView(R.id.icon);
            nameView = (TextView) findView(R.id.name);
            dotView = findView(R.id.dot);
            descView = (TextView) findView(R.id.desc);
        }

        @Override
        public void bind(MenuEntryConfig config) {
            // A 0 resource skips its setter, so a recycled row keeps whatever icon or text it
            // showed before.
            if (config.count > 0) {
                iconView.setImageResource(config.count);
            }
            if (config.total > 0) {
                nameView.setText(config.total);
            }
            if (config.extra > 0) {
                descView.setText(config.extra);
            }
            // Dot and description share the enabled flag; GONE removes both from the layout, so
            // the wallet description appears only while its dot does.
            dotView.setVisibility(!config.enabled ? View.GONE : View.VISIBLE);
            descView.setVisibility(!config.enabled ? View.GONE : View.VISIBLE);
        }

        /**
         * Returns early when the fragment has no context, such as after detaching. Wallet,
         * recommend and behavior-score clicks clear the dot in place and redraw; only wallet and
         * behavior score also persist the cleared flag through the ViewModel, so their dots stay
         * off after the next refreshMenuItems.
         */
        @Override
        protected void onItemClick(View view, MenuEntryConfig config) {
            Context context = SideMenuFragment.this.getContext();
            if (context == null) {
                return;
            }
            if (R.id.bh_menu_wallet == config.level) {
                Analytics.newEvent("bicy_p_user_wallet_ck").send(context);
                config.enabled = false;
                adapter.notifyDataSetChanged();
                viewModel.setHomeBannerShown(context, false);
            } else if (R.id.bh_menu_trips == config.level) {
                Analytics.newEvent("bicy_p_user_trip_ck").send(context);
            } else if (R.id.bh_price_rules == config.level) {
                Analytics.newEvent("bicy_p_user_rule_ck").send(context);
            } else if (R.id.bh_menu_settings == config.level) {
                Analytics.newEvent("bicy_p_user_set_ck").send(context);
            } else if (R.id.bh_menu_recommend == config.level) {
                Analytics.newEvent("bicy_p_user_invite_ck").send(context);
                config.enabled = false;
                adapter.notifyDataSetChanged();
            } else if (R.id.bh_menu_behavior_score == config.level) {
                Analytics.newEvent("bicy_p_user_conduct_ck").send(context);
                config.enabled = false;
                adapter.notifyDataSetChanged();
                viewModel.setHomeIconShown(context, false);
            }
            // Loops without a break, so every MenuItem with this ID runs; an entry with no
            // matching item gets only the analytics event above. The arguments bundle is built
            // before the branch, but the repairs branch never reads it.
            for (MenuItem item : menuItems) {
                if (item.getMenuId() == config.level) {
                    Bundle bundle = item.buildArguments(context);
                    //客服
                    if (config.level == R.id.bh_menu_custom_service) {
                        // Customer service opens an H5 page from the bundle's key_url, so its item
                        // must return a bundle carrying that key.
                        OpenH5Utils.openH5Url(context, bundle.getString("key_url"));
                    } else if (config.level == R.id.bh_menu_repairs) {
                        //我的维修通过Dimina打开
                        RideTrace.createEvent("qj_homepage_record_ck").send();
                        // Starts the Dimina page keyed my_stroke_repairs with an empty data map
                        // and no string array; the service is looked up from AmmoxServiceManager
                        // on each click.
                        Bundle diminaData = DMLauncher.createInitData(SideMenuFragment.this.getContext(), new HashMap<String, Serializable>(), "my_stroke_repairs", (String[]) null);
                        DiminaService diminaService = AmmoxServiceManager.getInstance().getService(DiminaService.class);
                        diminaService.openActivity(SideMenuFragment.this.getContext(), diminaData);
                    } else {
                        // Every other matched entry opens the item's fragment class with the
                        // bundle as its arguments.
                        FragmentRequest request = new FragmentRequest();
                        request.targetClass = item.getFragmentClass();
                        request.args = bundle;
                        startFragment(request);
                    }
                }
            }
        }

    }
}
