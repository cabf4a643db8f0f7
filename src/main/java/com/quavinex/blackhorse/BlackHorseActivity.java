/*
 * Hosts the app's single main screen: a drawer layout over a main fragment frame, with a separate
 * drawer frame and a debug frame, and opens every page that BizRouter or ListenerHub asks for.
 * Only one instance does full setup at a time: the static launched flag makes any later instance
 * forward its intent through ListenerHub and finish during onCreate. The live instance builds the
 * business context and main-frame navigation, registers nine local broadcast receivers and two
 * view-model observers, and tears all of them down in onDestroy. Page requests land in the handle*
 * methods, which mostly try DiminaService first and fall back to RideRouter. Back and key events
 * are offered first to the drawer frame's top fragment, then to the drawer, then to the main
 * frame.
 */
package com.quavinex.blackhorse;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.userinfo.UserInfoService;
import com.didi.bike.ammox.travelend.TravelEndService;
import com.didi.bike.ammox.tech.router.Router;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.htw.data.unlock.AuthorizeRecordReq;
import com.didi.bike.htw.data.unlock.UnlockEmptyBase;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.preference.PreferenceService;
import com.didi.bike.services.storage.StorageService;
import com.didi.bike.utils.AsyncUtils;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didi.bike.utils.MainThreadHandler;
import com.didi.bike.utils.PageSourceTracker;
import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.didi.onecar.base.ActivityStack;
import com.didi.onecar.base.GlobalContext;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.TravelEndConfig;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.component.recognition.RidePreRidingPresenter;
import com.didi.ride.dimina.DiminaService;
import com.didi.ride.util.PTrackerKt;
import com.didi.ride.util.RideLog;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.NavigationImpl;
import com.didi.sdk.onehotpatch.commonstatic.PatchManager;
import com.didi.sdk.onehotpatch.commonstatic.bean.PatchModule;
import com.didi.sdk.util.HandlerUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.Toggle;
import com.didichuxing.dfbasesdk.utils.FileUtils;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.quavinex.blackhorse.baseservice.dialog.AlertCallback;
import com.quavinex.blackhorse.baseservice.dialog.DialogConfig;
import com.quavinex.blackhorse.baseservice.dialog.DialogHandle;
import com.quavinex.blackhorse.baseservice.impl.analytics.EventTracker;
import com.quavinex.blackhorse.baseservice.impl.map.location.HomePageChecker;
import com.quavinex.blackhorse.baseservice.impl.webview.WebViewHelper;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseui.dialog.DialogManager;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.intent.IntentFactory;
import com.quavinex.blackhorse.biz.listener.ListenerChain;
import com.quavinex.blackhorse.biz.listener.ListenerHub;
import com.quavinex.blackhorse.biz.order.OrderRecoveryManager;
import com.quavinex.blackhorse.biz.recovery.BikeRecoveryManager;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.biz.router.BizRouterDelegate;
import com.quavinex.blackhorse.ui.MainActivityDelegate;
import com.quavinex.blackhorse.ui.base.BaseActivity;
import com.quavinex.blackhorse.ui.base.DialogManagerImpl;
import com.quavinex.blackhorse.ui.base.DrawerStateHolder;
import com.quavinex.blackhorse.ui.base.FragmentStack;
import com.quavinex.blackhorse.ui.book.BookRuleFragment;
import com.quavinex.blackhorse.ui.didiendservice.DidiEndServiceFragment;
import com.quavinex.blackhorse.ui.didipayment.DidiBHPaymentFragment;
import com.quavinex.blackhorse.ui.didipayment.DidiHTWPaymentFragment;
import com.quavinex.blackhorse.ui.home.HomeFragment;
import com.quavinex.blackhorse.ui.home.LaunchFragment;
import com.quavinex.blackhorse.ui.imagepreview.ImagePreviewActivity;
import com.quavinex.blackhorse.ui.login.AutoIdentifyFragment;
import com.quavinex.blackhorse.ui.payment.AutoPayListFragment;
import com.quavinex.blackhorse.ui.personal.PersonalFragment;
import com.quavinex.blackhorse.ui.router.CommonUrlOverrider;
import com.quavinex.blackhorse.ui.search.SearchFragment;
import com.quavinex.blackhorse.ui.settings.SettingsFragment;
import com.quavinex.blackhorse.ui.smallface.SmallFaceFrame;
import com.quavinex.blackhorse.ui.taskdetails.RideTaskDetailsFragment;
import com.quavinex.blackhorse.ui.trips.TripSelection;
import com.quavinex.blackhorse.ui.trips.TripsFragment;
import com.quavinex.blackhorse.ui.unlock.UnlockIndicatorFragment;
import com.quavinex.blackhorse.ui.webview.WebViewActivity;
import com.quavinex.blackhorse.ui.webview.WebViewLauncher;
import com.quavinex.blackhorse.ui.webview.WebViewUrls;
import com.quavinex.blackhorse.ui.widgets.home.BHDrawerLayout;
import com.quavinex.blackhorse.utils.ChannelUtils;
import com.quavinex.blackhorse.utils.log.Logger;
import com.weltetor.webkit.URLUtil;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Plays four roles: drawer listener for its own drawer layout, home-page checker through
 * isHomePage, ListenerChain handler whose handle* methods open pages, and BizRouter delegate whose
 * show* methods map onto those handlers.
 */
public class BlackHorseActivity extends BaseActivity implements DrawerLayout.DrawerListener, HomePageChecker, ListenerChain, BizRouterDelegate {

    /**
     * Process-wide and shared by every instance. It is set by the first instance that passes the
     * repeat check, and cleared by onDestroy and by handleIntent. While it is true, each new
     * instance counts as a repeat launch.
     */
    private static boolean launched = false;
    /**
     * True only for an instance that finished inside onCreate; onDestroy reads it to skip cleanup
     * for state that instance never created.
     */
    private boolean repeatInstance;
    private MainActivityDelegate mainDelegate;

    private BHDrawerLayout drawerLayout;
    private NavigationImpl navigation;
    private DialogManager dialogManager;
    private BlackHorseViewModel viewModel;

    /**
     * Captured when the activity is constructed. The login-state listener recreates the home page
     * only when isLogin differs from this value, and then stores the new value, so repeated
     * reports of the same state do not reload the page.
     */
    boolean isFirstShow = BizServices.getShare().isLoggedOut();
    private UserInfoService.LoginStateListener loginStateListener;

    /**
     * Closes the start drawer only if it is open, so calling it on a closed drawer does nothing.
     */
    private void closeDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Handles "action_show_home": empties the drawer frame and closes the drawer, leaving the main
     * frame visible.
     */
    private BroadcastReceiver showHomeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetDrawer();
        }
    };

    /**
     * Handles "action_logout": refreshes storage, empties and closes the drawer, and tears down
     * the small-face view that initSmallFace attached.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The service lookup can return null; in that case the storage refresh is skipped but
            // the drawer and small-face cleanup still run.
            final StorageService service = ServiceManager.getInstance().getService(getApplicationContext(), StorageService.class);
            if (service != null) {
                service.update();
            }

            resetDrawer();
            destroySmallFace();
        }
    };

    /**
     * handleBack opens the drawer only when it is closed. The broadcast that follows is sent in
     * either case, so listeners hear a drawer-open event even if the drawer was already open.
     */
    private void returnToHome() {
        handleBack();
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(IntentFactory.drawerOpenIntent);
    }

    /**
     * Handles "action_login": refreshes storage, then sends an authorize-record request whose
     * success and failure results are not acted on here.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final StorageService service = ServiceManager.getInstance().getService(getApplicationContext(), StorageService.class);
            if (service != null) {
                service.update();
            }
            BizServices.getKop().request(new AuthorizeRecordReq(),
                    new KopCallback<UnlockEmptyBase>() {
                        @Override
                        public void onFailure(int code, String msg) {

                        }

                        @Override
                        public void onSuccess(UnlockEmptyBase response) {

                        }
                    });

        }
    };

    /**
     * Handles "action_recovery_bh". The drawer is closed and its frame emptied first, so recovery
     * starts from the main frame. The order is read as a Serializable extra and cast, so an extra
     * of any other type throws a ClassCastException in the cast.
     */
    private BroadcastReceiver recoveryBhReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            closeDrawer();
            FragmentStack.getInstance().clearFrame(R.id.bh_drawer_frame);

            final BHOrder order = (BHOrder) intent.getSerializableExtra("key_order");
            OrderRecoveryManager.getInstance().doRecovery(context, order);
        }
    };

    private BroadcastReceiver recoveryHtwReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            closeDrawer();
            FragmentStack.getInstance().clearFrame(R.id.bh_drawer_frame);

            // A missing extra yields -1, and that value is passed to doRecovery unchanged.
            final long orderId = intent.getLongExtra("key_order", -1L);
            final BikeRecoveryManager bikeRecoveryManager = new BikeRecoveryManager();
            bikeRecoveryManager.doRecovery(orderId);
        }
    };

    /**
     * Handles "action_back_to_home", but acts only while the drawer frame holds at least one
     * fragment; otherwise the broadcast has no effect.
     */
    private BroadcastReceiver backToHomeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (FragmentStack.getInstance().getCount(R.id.bh_drawer_frame) > 0) {
                returnToHome();
            }
        }
    };

    /**
     * Handles "action_token_expire": refreshes the token, then posts the primary event. The
     * observer registered in onCreate shows the token-expiry dialog, and LiveData delivers the
     * event only while this activity is at least started.
     */
    private BroadcastReceiver tokenExpireReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ServiceManager.getInstance().getService(context, LoginService.class).refreshToken();
            viewModel.postPrimaryEvent();
        }
    };

    /**
     * Handles "action_account_log_off" in the same way, but posts the secondary event, which shows
     * the log-off dialog.
     */
    private BroadcastReceiver logOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ServiceManager.getInstance().getService(context, LoginService.class).refreshToken();
            viewModel.postSecondaryEvent();
        }
    };

    /**
     * Handles "action_account_recall": deletes the app's data first, then shows a dialog whose
     * confirm button ends the process. The user can no longer keep the data by dismissing the
     * dialog.
     */
    private BroadcastReceiver recallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            clearAppData();
            final DialogConfig.DialogConfigBuilder builder = new DialogConfig.DialogConfigBuilder(getApplicationContext());
            builder.setTitleRes(R.string.bh_recall_title);
            builder.setMessageRes(R.string.bh_recall_content);
            builder.setNegativeRes(R.string.bh_got_it);
            builder.setListener(new AlertCallback() {
                @Override
                public boolean onConfirm() {
                    exitApp();
                    return super.onConfirm();
                }
            });

            // The dialog is built 100 ms later on the handler and stored in currentDialog. While
            // it shows, the token and log-off observers skip their own dialogs.
            HandlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentDialog = dialogManager.buildDialog(builder.build());
                }
            }, 100L);
        }
    };

    /**
     * The parent of getFilesDir() is the app's private data directory, so the delete covers the
     * files directory and its sibling directories under it, such as those holding preferences and
     * databases.
     */
    private void clearAppData() {
        File path = new File(getApplicationContext().getFilesDir().getParent());
        if (path.exists() && path.isDirectory()) {
            FileUtils.deleteDir(path);
        }
    }

    /**
     * Runs the action only after the drawer is fully closed. When the drawer is open, a one-shot
     * listener runs the action in onDrawerClosed and then removes itself; when it is already
     * closed, the action runs at once on the caller's thread.
     */
    private void runAfterDrawerClosed(final Runnable action) {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerClosed(View drawerView) {
                    action.run();
                    drawerLayout.removeDrawerListener(this);
                }
            });
        } else {
            action.run();
        }
    }

    /**
     * Empties the drawer frame before closing the drawer, so onDrawerClosed and currentFragment
     * already see no drawer pages.
     */
    private void resetDrawer() {
        FragmentStack.getInstance().clearFrame(R.id.bh_drawer_frame);
        if(drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status-bar mode is applied before any layout and again in every onResume.
        StatusBarUtil.setStatusBarMode(this, true, -1);
        // The map service is looked up before init so its context can be logged; it is used again
        // below for the business context.
        MapService map = ServiceManager.getInstance().getService(this, MapService.class);
        Application app = this.getApplication();

        RideLog.info("BHAct#onCreate() called, app===" + app + ", map.context=" + map.getContext());

        // Both init calls run for every instance, including a repeat one that finishes right
        // after.
        InitManager.getInstance().initApp(app);
        InitManager.getInstance().init(app);
        ActivityStack.push(this);

        // The listener is added before the repeat check, so each instance registers here;
        // onDestroy removes it before it checks repeatInstance.
        ListenerHub.getInstance().addListener(this);

        // A second instance while one is live forwards its intent through ListenerHub and stops
        // here; super.onCreate still runs because Activity requires it, but nothing else is set up
        // for that instance and it finishes.
        if (isRepeatLaunch(getIntent())) {
            repeatInstance = true;
            super.onCreate(null);
            finish();
            return;
        }

        // Set only after the repeat check has passed, so this instance becomes the one that any
        // later instance forwards its intent to.
        launched = true;

        // The base class receives null, so the fragment manager restores no fragments from a
        // previous process. The frames are rebuilt from scratch by FragmentStack below.
        removeFragmentState(savedInstanceState);
        super.onCreate(null);
        Logger.info("BlackHorse", "onCreate");

        EventTracker.getInstance().start();
        EventTracker.getInstance().startTimer("main_launching");

        if (BlackHorseApplicationDelegate.getDelegate() != null) {
            final boolean isHotLaunch = BlackHorseApplicationDelegate.getDelegate().isHotLaunch();
            EventTracker.getInstance().setHotLaunch(isHotLaunch);
        }

        PreferenceService preferenceService = ServiceManager.getInstance().getService(this, PreferenceService.class);
        // The flag defaults to true, so the install event is tracked on the first run with fresh
        // preferences. The flag is written false even when tracking threw, so a failed report is
        // not retried on a later launch.
        if (preferenceService.getBoolean("hm_first_open_app", true)) {
            try {
                Analytics.newEvent("bicy_p_install")
                        .putString("channel", ChannelUtils.getChannel(BlackHorseActivity.this))
                        .track(BlackHorseActivity.this);
                Logger.info("BlackHorse", "report channel " + ChannelUtils.getChannel(BlackHorseActivity.this));
            } catch (Throwable e) {
                Logger.error("BlackHorse", e);
            }

            preferenceService.setBoolean("hm_first_open_app", false);
        }


        // The delegate observes this activity's lifecycle from here on.
        mainDelegate = new MainActivityDelegate(this);
        getLifecycle().addObserver(mainDelegate);

        setContentView(R.layout.main_activity);
        // The container comes from another module's R class; an empty View is added to it and not
        // referenced again.
        FrameLayout fakeStatusBar = (FrameLayout) findViewById(com.didi.pay.R.id.container);
        View statusBar = new View(this);
        fakeStatusBar.addView(statusBar);

        drawerLayout = (BHDrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, the drawer cannot be swiped open. onDrawerOpened unlocks it and
        // onDrawerClosed locks it again, so it opens only through openDrawer, as in handleBack.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(this);
        // The interceptor reports true while the drawer frame holds any fragment, and false when
        // that frame is empty.
        drawerLayout.setInterceptor(new BHDrawerLayout.Interceptor() {
            @Override
            public boolean intercept() {
                return FragmentStack.getInstance().getCount(R.id.bh_drawer_frame) > 0;
            }
        });

        // The frame must be initialized before a navigation is created for it; the navigation is
        // kept for onResume and onPause and passed into the business context.
        FragmentStack.getInstance().initFrame(R.id.bh_main_frame);
        navigation = FragmentStack.getInstance().createNavigation(getSupportFragmentManager(), R.id.bh_main_frame);

        // An existing current context from ActivityStack is reused; otherwise a new one is made.
        // Either way it is rebound to this navigation and map before it is published.
        BusinessContext context = ActivityStack.getCurrent();
        if (context == null) {
            context = new BusinessContext();
        }
        context.initContext(ActivityStack.getContext(), navigation, map.getMap(), null);
        ActivityStack.setCurrent(context);
        // The pages' components (map lines, map service) read it from GlobalContext.
        GlobalContext.setBusinessContext(context);

        // Matches the holder to the drawer, which starts closed and locked.
        DrawerStateHolder.getInstance().setDrawerOpen(false);

        // Page requests made through BizRouter open here, once the drawer and the main frame's
        // navigation exist; onDestroy removes this delegate again.
        BizRouter.getInstance().addDelegate(this);

        // showDebugFrame may make the debug frame visible under the device flag. initSmallFace can
        // make it visible on its own when a feedback URL is stored.
        showDebugFrame();
        initSmallFace();

        // Created before the receivers are registered, because the recall receiver and both
        // observers build their dialogs through it.
        dialogManager = new DialogManagerImpl(getApplicationContext(), getSupportFragmentManager());

        // All nine receivers use the application context's LocalBroadcastManager and receive only
        // in-process broadcasts. onDestroy unregisters the same nine.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(logoutReceiver, new IntentFilter("action_logout"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(loginReceiver, new IntentFilter("action_login"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(recoveryBhReceiver, new IntentFilter("action_recovery_bh"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(recoveryHtwReceiver, new IntentFilter("action_recovery_htw"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(tokenExpireReceiver, new IntentFilter("action_token_expire"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(logOffReceiver, new IntentFilter("action_account_log_off"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(recallReceiver, new IntentFilter("action_account_recall"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(showHomeReceiver, new IntentFilter("action_show_home"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(backToHomeReceiver, new IntentFilter("action_back_to_home"));

        // Scoped to this activity, so the same view model and its events survive a configuration
        // change.
        viewModel = ViewModelProviders.of(this).get(BlackHorseViewModel.class);
        viewModel.getPrimaryEvent().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // handle the token expired here
                if (o == null) {
                    return;
                }

                // Only one such dialog shows at a time; an event that arrives while a dialog is
                // showing is dropped, not queued.
                if (currentDialog == null || !currentDialog.isShowing()) {
                    final DialogConfig.DialogConfigBuilder builder = new DialogConfig.DialogConfigBuilder(getApplicationContext());
                    builder.setMessageRes(R.string.bh_token_expire);
                    builder.setNegativeRes(R.string.bh_got_it);
                    builder.setListener(new AlertCallback() {
                        @Override
                        public boolean onConfirm() {
                            // On confirm the drawer closes first. Only after it has finished
                            // closing are login success notified, the drawer frame emptied and the
                            // debug frame cleared.
                            runAfterDrawerClosed(new Runnable() {
                                @Override
                                public void run() {
                                    BizServices.getShare().notifyLoginSuccess();
                                    FragmentStack.getInstance().clearFrame(R.id.bh_drawer_frame);
                                    hideDebugFrame();
                                }
                            });

                            return super.onConfirm();
                        }
                    });

                    currentDialog = dialogManager.buildDialog(builder.build());
                }
            }
        });

        viewModel.getSecondaryEvent().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // handle the account log off here
                if (o == null) {
                    return;
                }

                if (currentDialog == null || !currentDialog.isShowing()) {
                    final DialogConfig.DialogConfigBuilder builder = new DialogConfig.DialogConfigBuilder(getApplicationContext());
                    builder.setMessageRes(R.string.bh_log_off);
                    builder.setNegativeRes(R.string.bh_got_it);
                    builder.setListener(new AlertCallback() {
                        @Override
                        public boolean onConfirm() {
                            // Same flow as the token dialog, except that login success is posted
                            // to the main thread after the frames are cleared, so it runs on a
                            // later loop pass.
                            runAfterDrawerClosed(new Runnable() {
                                @Override
                                public void run() {
                                    FragmentStack.getInstance().clearFrame(R.id.bh_drawer_frame);
                                    hideDebugFrame();
                                    MainThreadHandler.post(() -> BizServices.getShare().notifyLoginSuccess());
                                }
                            });

                            return super.onConfirm();
                        }
                    });

                    currentDialog = dialogManager.buildDialog(builder.build());
                }
            }
        });

        getWindow().getDecorView().setBackgroundColor(Color.WHITE);

        // Handles a link in the launching intent; intents delivered to this live instance later go
        // through onNewIntent.
        handleLinkIntent(getIntent());
        OmegaSDK.addBlackPage(this.getClass().getName());

        initHook();
        onAttachCompat(this);

        // Runs after the business context, navigation and dialog manager exist, because
        // handleCreate and RideRouter read ActivityStack.getCurrent().
        showFirstPage();

        // Kept in a field so onDestroy can remove this exact listener. A change of login state
        // recreates the home page through the recreate_home_page branch of handleCreate.
        BizServices.getShare().addStateListener(loginStateListener = new UserInfoService.LoginStateListener() {
            @Override
            public void onLoginStateChanged(boolean isLogin) {
                if (isFirstShow != isLogin) {
                    isFirstShow = isLogin;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("recreate_home_page", true);
                    handleCreate(bundle);
                }
            }
        });
        reportPatchIfEnabled();
    }

    /**
     * Logged out: opens the entrance page through handleCreate with key_is_first_show and no page
     * animation. Logged in: adds a LaunchFragment to the main frame and commits it synchronously,
     * allowing state loss.
     */
    private void showFirstPage() {
        if (BizServices.getShare().isLoggedOut()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_is_first_show", true);
            handleCreate(bundle);
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.bh_main_frame, new LaunchFragment()).commitNowAllowingStateLoss();
        }
    }

    /**
     * The toggle defaults to off, and a null toggle also means no report. When it is enabled, the
     * report runs on a background thread through AsyncUtils.
     */
    private void reportPatchIfEnabled() {
        Log.e("qj_bicy_patch_event_sw", "reportPatch enter");
        Toggle patchReportSw = Apollo.getToggle("hm_app_patch_report", false);
        if (patchReportSw != null && patchReportSw.allow()) {
            Log.e("qj_bicy_patch_event_sw", "reportPatch apollo enable");
            AsyncUtils.execute(() -> reportPatchInfo());
        }
    }

    /**
     * Sends one event with the loaded patch's app version, version, module code and ext. A null
     * module sends nothing, and any exception is logged and swallowed, so a failed report never
     * reaches the caller.
     */
    private void reportPatchInfo() {
        try {
            PatchModule moduleInfo = PatchManager.getLoadPatch(BlackHorseActivity.this);
            if (moduleInfo != null) {
                Log.e("qj_bicy_patch_event_sw", "reportPatch moduleInfo" + moduleInfo);
                RideTrace.createEventWithEnvPrefix("qj_bicy_patch_event_sw", false).putString("patch_app_version", moduleInfo.appVersion)
                        .putString("patch_version", moduleInfo.version)
                        .putString("patch_module_code", moduleInfo.moduleCode)
                        .putString("patch_ext", moduleInfo.ext)
                        .send();
            }
        } catch (Exception e) {
            Log.e("qj_bicy_patch_event_sw", "reportPatch exception");
            e.printStackTrace();
        }
    }

    /**
     * navigation is null when onCreate returned early for a repeat instance, hence the check here
     * and in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.setStatusBarMode(this, true, -1);
        EventTracker.getInstance().resume();
        EventTracker.getInstance().startTimer("main_render_time");
        if (navigation != null) {
            navigation.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (navigation != null) {
            navigation.onPause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventTracker.getInstance().onStart();
    }

    /**
     * Runs on every gain of window focus, not only the first. The storage key is read right away,
     * and 5 seconds later the tracker either records and reports the launch or cancels, depending
     * on that value.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            PTrackerKt.endSection(PTrackerKt.Performance.LAUNCH);
            EventTracker.getInstance().stopTimer("main_render_time");
            EventTracker.getInstance().stopTimer("main_launching");

            final boolean hasLaunchAnalysis = ServiceManager.getInstance().getService(this, StorageService.class).hasKey("hm_launch_time_analysis");
            HandlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hasLaunchAnalysis) {
                        EventTracker.getInstance().recordLaunch(getApplicationContext());
                        EventTracker.getInstance().report();
                    } else {
                        EventTracker.getInstance().cancel();
                    }
                }
            }, 5000L);
        }
    }

    /**
     * Removes the support library's saved fragment state key from the bundle; a null bundle is
     * left alone.
     */
    private void removeFragmentState(Bundle bundle) {
        if (bundle != null) {
            final String FRAGMENT_STATE = "android:support:fragments";
            bundle.remove(FRAGMENT_STATE);
        }
    }

    // region debug frame for small face

    private void showDebugFrame() {
        if (!DeviceInfoUtils.isEnabledByFlag(getApplicationContext())) {
            return;
        }

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.debug_frame);
        frameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Pops every fragment from the debug frame under the same flag, but does not change its
     * visibility.
     */
    private void hideDebugFrame() {
        if (!DeviceInfoUtils.isEnabledByFlag(getApplicationContext())) {
            return;
        }

        FragmentStack.getInstance().clearFrame(R.id.debug_frame);
    }

    /**
     * Registered in initSmallFace and removed in onDestroy; its onChanged body is empty.
     */
    private StorageService.StorageListener feedbackListener = new StorageService.StorageListener() {
        @Override
        public void onChanged() {
        }
    };

    /**
     * The listener is added before the stored value is checked, so it stays registered even when
     * the small face is torn down. A missing storage service, a missing key or an empty URL each
     * tear the view down instead of showing it.
     */
    private void initSmallFace() {
        final StorageService storageService = ServiceManager.getInstance().getService(getApplicationContext(), StorageService.class);
        if (storageService == null) {
            destroySmallFace();
            return;
        }

        storageService.addListener(feedbackListener);
        final String feedbackUrl = storageService.getString("hm_small_face_feedback", "feedback_url");
        if (!storageService.hasKey("hm_small_face_feedback") || TextUtils.isEmpty(feedbackUrl)) {
            destroySmallFace();
            return;
        }

        // With no SmallFaceFrame service, nothing is attached and the debug frame keeps its
        // current visibility.
        final SmallFaceFrame smallFaceFrame = ServiceManager.getInstance().getService(getApplicationContext(), SmallFaceFrame.class);
        if (smallFaceFrame == null) {
            return;
        }

        smallFaceFrame.setUrl(feedbackUrl);
        getLifecycle().addObserver(smallFaceFrame);
        smallFaceFrame.setBusinessId(R.id.debug_frame);

        // The view is sized to its content and pinned to the right edge, centred vertically. The
        // debug frame is made visible here whether or not the device flag is enabled.
        FrameLayout debugFrame = (FrameLayout) findViewById(R.id.debug_frame);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

        debugFrame.addView(smallFaceFrame.getView(), layoutParams);
        debugFrame.setVisibility(View.VISIBLE);
    }

    private void destroySmallFace() {
        final SmallFaceFrame smallFaceFrame = ServiceManager.getInstance().getService(getApplicationContext(), SmallFaceFrame.class);
        if (smallFaceFrame == null) {
            return;
        }

        smallFaceFrame.onDestroy(this);
    }

    // endregion

    @Override
    protected void onDestroy() {
        // A finished repeat instance only drops its listener; the cleanup below belongs to the
        // live one.
        super.onDestroy();
        Logger.info("BlackHorse", "onDestroy");

        // Removed for every instance, including a repeat one, because each instance added itself
        // in onCreate before the repeat check.
        ListenerHub.getInstance().removeListener(this);
        if (repeatInstance) {
            return;
        }
        // Everything from here on was set up only by the live instance.
        BizRouter.getInstance().removeDelegate(this);
        BizServices.getShare().removeStateListener(loginStateListener);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(logoutReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(loginReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(recoveryBhReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(recoveryHtwReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(tokenExpireReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(logOffReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(recallReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(showHomeReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(backToHomeReceiver);

        // Clears every frame that FragmentStack tracks, so a later instance starts with empty
        // stacks.
        FragmentStack.getInstance().clearAll();

        final StorageService storageService = ServiceManager.getInstance().getService(getApplicationContext(), StorageService.class);
        if (storageService != null) {
            storageService.removeListener(feedbackListener);
        }

        EventTracker.getInstance().release();

        // Reset before the patch check so that the next instance to be created is treated as a
        // first launch.
        launched = false;
        PatchManager.checkHasNewPatchAndKillProcess(this);
    }

    /**
     * Back goes to the first layer that can take it: the debug frame's pages, then the drawer
     * frame's pages, then the open drawer, then the main frame's pages. Only when all are empty
     * does the default finish run. Example: with the drawer open and one settings page pushed, the
     * first back pops the page and the second closes the drawer.
     */
    @Override
    public void onBackPressed() {
        Logger.info("BlackHorse", "onBackPressed");

        // intercept by debug frame
        if (FragmentStack.getInstance().getCount(R.id.debug_frame) > 0) {
            FragmentStack.getInstance().popFrame(R.id.debug_frame);
            return;
        }

        // push/pop out of side menu
        if (FragmentStack.getInstance().getCount(R.id.bh_drawer_frame) > 0) {
            FragmentStack.getInstance().popFrame(R.id.bh_drawer_frame);
            return;
        }

        // close the side menu
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }

        if (FragmentStack.getInstance().getCount(R.id.bh_main_frame) > 0) {
            FragmentStack.getInstance().popFrame(R.id.bh_main_frame);
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.info("BlackHorse", "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.info("BlackHorse", "onRestoreInstanceState");
    }

    /**
     * Opens the drawer and returns true only when the drawer exists and is closed. It returns
     * false when the drawer is already open or when onCreate returned early and never set it.
     */
    @Override
    public boolean handleBack() {
        if (drawerLayout != null && !drawerLayout.isDrawerOpen(Gravity.START)) {
            Logger.info("BlackHorse", "show side menu");
            drawerLayout.openDrawer(Gravity.START);
            return true;
        }

        return false;
    }

    /**
     * Closes the drawer through BHDrawerLayout and always reports the request as handled.
     */
    @Override
    public boolean handleResume() {
        Logger.info("BlackHorse", "hide side menu");
        drawerLayout.closeOpenDrawer();
        return true;
    }

    /**
     * A null bundle becomes an empty one, so showHomePage() with no arguments takes the exitToHost
     * branch. The recreate branch clears the main navigation with clearTo(2), opens the entrance
     * page without animation, and returns before the broadcast below.
     */
    @Override
    public boolean handleCreate(Bundle intentBundle) {
        if (intentBundle == null) intentBundle = new Bundle();

        if (intentBundle.getBoolean("recreate_home_page", false)) {
            NavigationImpl navigation = FragmentStack.getInstance().getNavigation(R.id.bh_main_frame);
            if (navigation != null) {
                navigation.clearTo(2);
            }
            intentBundle.putBoolean("BUNDLE_KEY_NO_PAGE_ANIMATION", true);
            RideRouter.getInstance().startPage(ActivityStack.getCurrent(), "entrance", intentBundle);
            return true;
        } else if (intentBundle.getBoolean("key_is_first_show")) {
            intentBundle.putBoolean("BUNDLE_KEY_NO_PAGE_ANIMATION", true);
            RideRouter.getInstance().startPage(ActivityStack.getCurrent(), "entrance", intentBundle);
        } else {
            RideRouter.getInstance().exitToHost(ActivityStack.getCurrent(), intentBundle);
        }

        // If any of the three return keys is present, both the finish and pay flags are set to
        // true on the broadcast. Example: a bundle holding only key_return_from_riding still sends
        // finish=true and pay=true.
        if (intentBundle != null && (intentBundle.containsKey("key_return_from_pay") || intentBundle.containsKey("key_return_from_finish") || intentBundle.containsKey("key_return_from_riding"))) {
            Intent intent = new Intent(IntentFactory.backToHomeIntent);
            intent.putExtra("key_return_from_finish", true);
            intent.putExtra("key_return_from_pay", true);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }

        return true;
    }

    /**
     * Tries the "search" page through DiminaService first. If that is declined, the key code is
     * passed to openSearch as the source-page ordinal.
     */
    @Override
    public boolean handleKeyCode(int keyCode) {
        DiminaService diminaService = AmmoxServiceManager.getInstance().getService(DiminaService.class);
        if (diminaService.openPage(this, "search", null, null)) {
            return true;
        } else {
            return openSearch(keyCode, false);
        }
    }

    /**
     * Puts the ordinal under key_search_from_page and opens SearchFragment; it always reports the
     * request as handled.
     */
    public boolean openSearch(int ordinal, boolean withTransaction) {
        Bundle args = new Bundle();
        args.putInt("key_search_from_page", ordinal);

        RideRouter.getInstance().startFragment(ActivityStack.getCurrent(), SearchFragment.class, args);
        return true;
    }

    /**
     * Opens UnlockIndicatorFragment with the caller's bundle; showScannerPage maps here.
     */
    @Override
    public boolean handleSaveState(Bundle bundle) {
        RideRouter.getInstance().startFragment(ActivityStack.getCurrent(), UnlockIndicatorFragment.class, bundle);
        return true;
    }

    /**
     * After DiminaService declines, a BH current order with order detail whose face-recognition
     * info needs a check runs that flow first. ride_on_service then opens with the bundle the flow
     * delivers instead of the caller's bundle. Any other case opens ride_on_service at once with
     * the caller's bundle.
     */
    @Override
    public boolean handleRestore(Bundle bundle) {
        DiminaService diminaService = AmmoxServiceManager.getInstance().getService(DiminaService.class);
        if (diminaService.openPage(this, "ride_on_service", bundle, null)) {
            return true;
        }

        RideBaseOrder currentOrder = RideOrderManager.getInstance().getCurrentOrder();
        if (RideOrderManager.getInstance().getOrderDetail() != null && currentOrder instanceof BHOrder) {
            BHOrder bhOrder = (BHOrder) currentOrder;
            if (RidePreRidingPresenter.needsFaceRecognition(bhOrder.faceRecognitionInfo)) {
                // The raw Observer casts its value to Bundle, so a flow that delivers anything
                // else throws a ClassCastException in onChanged.
                RidePreRidingPresenter.launchFlow(bhOrder.faceRecognitionInfo, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        openRideOnService((Bundle) o);
                    }

                    public void openRideOnService(Bundle o) {
                        RideRouter.getInstance().startPage(ActivityStack.getCurrent(), "ride_on_service", o);
                    }

                });
                return true;
            }
        }
        RideRouter.getInstance().startPage(ActivityStack.getCurrent(), "ride_on_service", bundle);
        return true;
    }

    /**
     * Opens the BH payment page through DiminaService, or DidiBHPaymentFragment when that is
     * declined.
     */
    @Override
    public boolean handleStart(Bundle bundle) {
        DiminaService diminaService = AmmoxServiceManager.getInstance().getService(DiminaService.class);
        if (diminaService.openPage(this, "ride_bh_payment", bundle, null)) {
            return true;
        }

        RideRouter.getInstance().startFragment(ActivityStack.getCurrent(), DidiBHPaymentFragment.class, bundle);
        return true;
    }

    @Override
    public boolean handleLoad(Bundle bundle) {
        // flag_is_htw is stamped before either route is tried, so both receive it. A null bundle
        // is passed through to both routes without the flag.
        if (bundle != null) {
            bundle.putBoolean("flag_is_htw", true);
        }
        DiminaService diminaService = AmmoxServiceManager.getInstance().getService(DiminaService.class);
        if (diminaService.openPage(this, "ride_ht_payment", bundle, null)) {
            return true;
        }

        RideRouter.getInstance().startFragment(ActivityStack.getCurrent(), DidiHTWPaymentFragment.class, bundle);
        return true;
    }

    /**
     * A payment started with a "pay_param" bundle (an HT order's outTradeId) opens the HT payment
     * page, as handleLoad does.
     */
    @Override
    public boolean handleDestroy(Bundle bundle) {
        return handleLoad(bundle);
    }

    /**
     * Opens the BH end-service page, tried in three steps: DiminaService when it is available and
     * there is a current order, then the travel-end service when its feature is on, then
     * DidiEndServiceFragment. Bundle changes made for DiminaService stay in the bundle that
     * reaches the fragment.
     */
    @Override
    public boolean handleReload(Bundle bundle) {
        if (bundle == null) bundle = new Bundle();

        DiminaService diminaService = AmmoxServiceManager.getInstance().getService(DiminaService.class);
        RideBaseOrder order = RideOrderManager.getInstance().getCurrentOrder();
        if (diminaService.isAvailable() && order != null) {
            // flag_from_history is the opposite of key_from_payment. Example: key_from_payment
            // true gives false; a missing key reads as false and gives true.
            boolean flagFromHistory = !bundle.getBoolean("key_from_payment");
            bundle.putBoolean("flag_is_htw", false);
            bundle.putBoolean("flag_from_history", flagFromHistory);

            HashMap<String, Serializable> props = new HashMap<String, Serializable>();
            // routeStatistic is sent as the text "true" or "false" of whether the order is
            // selected; repairs holds the containsId result for the same order id.
            props.put("routeStatistic", String.valueOf(TripSelection.getInstance().isSelected(order.orderId)));
            props.put("repairs", TripSelection.getInstance().containsId(order.orderId));
            if (diminaService.openPage(this, "ride_end_service", bundle, props)) {
                return true;
            }
        }

        // The travel-end path ignores the bundle and passes null for its first two arguments.
        if (ApolloFeatureLoader.loadFeature(TravelEndConfig.class).isEnabled()) {
            AmmoxServiceManager.getInstance().getService(TravelEndService.class).onTravelEnd(null, null, true);
            return true;
        }
        RideRouter.getInstance().startFragment(ActivityStack.getCurrent(), DidiEndServiceFragment.class, bundle);
        return true;
    }

    /**
     * Same three-step route as handleReload; the only difference is that flag_is_htw is set to
     * true.
     */
    @Override
    public boolean handleConfigChange(Bundle bundle) {
        if (bundle == null) bundle = new Bundle();

        DiminaService diminaService = AmmoxServiceManager.getInstance().getService(DiminaService.class);
        RideBaseOrder order = RideOrderManager.getInstance().getCurrentOrder();
        if (diminaService.isAvailable() && order != null) {
            boolean flagFromHistory = !bundle.getBoolean("key_from_payment");
            bundle.putBoolean("flag_is_htw", true);
            bundle.putBoolean("flag_from_history", flagFromHistory);

            HashMap<String, Serializable> props = new HashMap<String, Serializable>();
            props.put("routeStatistic", String.valueOf(TripSelection.getInstance().isSelected(order.orderId)));
            props.put("repairs", TripSelection.getInstance().containsId(order.orderId));
            if (diminaService.openPage(this, "ride_end_service", bundle, props)) {
                return true;
            }
        }

        if (ApolloFeatureLoader.loadFeature(TravelEndConfig.class).isEnabled()) {
            AmmoxServiceManager.getInstance().getService(TravelEndService.class).onTravelEnd(null, null, true);
            return true;
        }
        RideRouter.getInstance().startFragment(ActivityStack.getCurrent(), DidiEndServiceFragment.class, bundle);
        return true;
    }

    /**
     * Moves the whole task to the background whether or not this activity is the task root; the
     * activity is not finished.
     */
    @Override
    public boolean handlePause() {
        moveTaskToBack(true);
        return true;
    }

    /**
     * Clears the process-wide launched flag without reading the intent, so the next instance
     * created passes the repeat check.
     */
    @Override
    public boolean handleIntent(Intent intent) {
        launched = false;
        return true;
    }

    /**
     * finish() is followed at once by killing this process, so lifecycle callbacks that would
     * follow finish, such as onDestroy, may not run.
     */
    public boolean exitApp() {
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        return true;
    }

    /**
     * Opens ride_unlock through DiminaService, or through RideRouter when DiminaService declines.
     */
    @Override
    public boolean handleError(Bundle bundle) {
        DiminaService diminaService = AmmoxServiceManager.getInstance().getService(DiminaService.class);
        if (diminaService.openPage(this, "ride_unlock", bundle, null)) {
            return true;
        }

        RideRouter.getInstance().startPage(ActivityStack.getCurrent(), "ride_unlock", bundle);
        return true;
    }

    @Override
    public boolean handleStop() {
        RideRouter.getInstance().startFragment(ActivityStack.getCurrent(), TripsFragment.class);
        return true;
    }

    /**
     * The visible argument is not read; every call opens the H5 root through RideRouter.
     */
    @Override
    public boolean handleVisibility(boolean visible) {
        RideRouter.openH5Root(ActivityStack.getCurrent());
        return true;
    }

    @Override
    public boolean handleFinish() {
        RideRouter.getInstance().startFragment(ActivityStack.getCurrent(), AutoIdentifyFragment.class);
        return true;
    }

    /**
     * Checks the account with a null argument. When the check fails, it logs out and still reports
     * the request as handled. Otherwise it builds the index URL from the phone number, the map
     * camera's latitude and longitude, and the given url, and opens it as a web page through
     * ListenerHub.
     */
    @Override
    public boolean handleUrl(String url) {
        final LoginService loginService = ServiceManager.getInstance().getService(this, LoginService.class);
        if (!loginService.checkAccount((String) null)) {
            BizServices.getShare().logout();
            return true;
        }

        final MapService map = ServiceManager.getInstance().getService(this, MapService.class);
        final Bundle bundle = WebViewLauncher.createBundle(WebViewUrls.buildIndexUrl(loginService.getPhone(),
                map.getCameraPosition().latitude, map.getCameraPosition().longitude, url));

        ListenerHub.getInstance().handleUpdate(bundle);
        return true;
    }

    /**
     * A null bundle is replaced so that both routes receive a non-null bundle.
     */
    @Override
    public boolean handleLoadBook(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        final DiminaService diminaService = AmmoxServiceManager.getInstance().getService(DiminaService.class);
        if (diminaService.openPage(this, "ride_book", bundle, null)) {
            return true;
        }

        RideRouter.getInstance().startPage(ActivityStack.getCurrent(), "ride_book", bundle);
        return true;
    }

    @Override
    public boolean handleEvent(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        final DiminaService diminaService = AmmoxServiceManager.getInstance().getService(DiminaService.class);
        if (diminaService.openPage(this, "ride_booking", bundle, null)) {
            return true;
        }

        RideRouter.getInstance().startPage(ActivityStack.getCurrent(), "ride_booking", bundle);
        return true;
    }

    /**
     * Goes straight to RideRouter; unlike most handlers, no DiminaService page is tried first.
     */
    @Override
    public boolean handleCommand(Bundle bundle) {
        RideRouter.getInstance().startPage(ActivityStack.getCurrent(), "ride_redirect", bundle);
        return true;
    }

    /**
     * Opens a separate WebViewActivity with the whole bundle nested under key_bundle_extra, rather
     * than adding a fragment inside this activity.
     */
    @Override
    public boolean handleUpdate(Bundle bundle) {
        Intent intent = new Intent(BlackHorseActivity.this, WebViewActivity.class);
        intent.putExtra("key_bundle_extra", bundle);
        startActivity(intent);
        return true;
    }

    @Override
    public boolean handleRefresh(Bundle bundle) {
        if (bundle == null) bundle = new Bundle();

        // These two values overwrite any values the caller put under the same keys.
        bundle.putString("key_biz_type", "ebike");
        bundle.putInt("key_current_biz", 2);
        RideRouter.getInstance().startFragment(ActivityStack.getCurrent(), RideTaskDetailsFragment.class, bundle);
        return true;
    }


    // region BizRouterDelegate: each page request opens through the ListenerChain handler that
    // holds that page's code; false declines, so the next delegate may take it.

    @Override
    public boolean showSideMenu() {
        return handleBack();
    }

    @Override
    public boolean hideSideMenu() {
        return handleResume();
    }

    @Override
    public void showHomePage() {
        // Passes null, which handleCreate turns into an empty bundle and routes to exitToHost.
        handleCreate(null);
    }

    @Override
    public boolean showHomePage(Bundle args) {
        return handleCreate(args);
    }

    @Override
    public boolean showSearchPage(int act) {
        return handleKeyCode(act);
    }

    @Override
    public boolean showSearchPage(int act, boolean isForBooking) {
        // Goes to openSearch directly, so unlike the one-argument overload it never tries the
        // DiminaService search page.
        return openSearch(act, isForBooking);
    }

    @Override
    public boolean showScannerPage(Bundle args) {
        return handleSaveState(args);
    }

    @Override
    public boolean showBookSearchGuide(Bundle args) {
        RideRouter.getInstance().startPage(ActivityStack.getCurrent(), "search_guide", args);
        return true;
    }

    @Override
    public boolean showRidingPage(Bundle args) {
        return handleRestore(args);
    }

    @Override
    public boolean showBHPaymentPage(Bundle args) {
        return handleStart(args);
    }

    @Override
    public boolean showHTWPaymentPage(Bundle bundle) {
        return handleLoad(bundle);
    }

    @Override
    public boolean showBHEndServicePage(Bundle bundle) {
        return handleReload(bundle);
    }

    @Override
    public boolean showHTWEndServicePage(Bundle args) {
        return handleConfigChange(args);
    }

    @Override
    public boolean showPersonalPage() {
        RideRouter.getInstance().startFragment(ActivityStack.getCurrent(), PersonalFragment.class);
        return true;
    }

    /**
     * Declines: nothing here restarts the app with another activity's intent.
     */
    @Override
    public boolean restartApp(Intent anotherActIntent) {
        return false;
    }

    /**
     * Declines: this activity only ends the app through exitApp.
     */
    @Override
    public boolean finishApp() {
        return false;
    }

    /**
     * Declines: the manual input page opens only as a child page of the unlock container.
     */
    @Override
    public boolean showManualInputPage(Bundle args) {
        return false;
    }

    @Override
    public boolean showUnlockingPage(Bundle args) {
        return handleError(args);
    }

    @Override
    public boolean showTripsPage() {
        return handleStop();
    }

    @Override
    public boolean showSettingPage() {
        RideRouter.getInstance().startFragment(ActivityStack.getCurrent(), SettingsFragment.class);
        return true;
    }

    /**
     * Declines: no wallet page is opened from this activity.
     */
    @Override
    public boolean showWalletPage() {
        return false;
    }

    @Override
    public boolean showLaunchPage() {
        // Adds a LaunchFragment on top of whatever the main frame holds, without replacing it, and
        // commits synchronously.
        getSupportFragmentManager().beginTransaction().add(R.id.bh_main_frame, new LaunchFragment()).commitNowAllowingStateLoss();
        return true;
    }

    @Override
    public boolean showCertAndDepositPage(boolean checkForRide) {
        // The checkForRide value reaches handleVisibility, which does not read it.
        return handleVisibility(checkForRide);
    }

    @Override
    public boolean showAutoIdentifyPage() {
        return handleFinish();
    }

    @Override
    public boolean showCustomerServicePage(String prevPage) {
        // prevPage is passed on as the url part of the customer-service index URL.
        return handleUrl(prevPage);
    }

    @Override
    public boolean showAutoPayList() {
        RideRouter.getInstance().startFragment(ActivityStack.getCurrent(), AutoPayListFragment.class);
        return true;
    }

    @Override
    public boolean showBookRule(Bundle bundle) {
        RideRouter.getInstance().startFragment(ActivityStack.getCurrent(), BookRuleFragment.class, bundle);
        return true;
    }

    @Override
    public boolean showBookPage(Bundle bundle) {
        return handleLoadBook(bundle);
    }

    @Override
    public boolean showBookingPage(Bundle bundle) {
        return handleEvent(bundle);
    }

    @Override
    public Intent newImagePreviewActivity(Context context) {
        // Only builds the intent; the caller decides whether to start it.
        return new Intent(context, ImagePreviewActivity.class);
    }

    @Override
    public boolean showRedirectPage(Bundle bundle) {
        return handleCommand(bundle);
    }

    @Override
    public boolean showWebPage(Bundle args) {
        return handleUpdate(args);
    }

    @Override
    public boolean showTaskDetailsPage(Bundle bundle) {
        return handleRefresh(bundle);
    }

    // endregion

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    /**
     * Unlocks the drawer so it can be swiped closed while open, records the open state, and asks
     * the map to zoom to fit.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
        DrawerStateHolder.getInstance().setDrawerOpen(true);
        ServiceManager.getInstance().getService(this, MapService.class).zoomToFit();
    }

    /**
     * Tells local listeners the drawer closed, locks the drawer closed again so it cannot be
     * swiped open, records the closed state, and asks the map to show buildings.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        PageSourceTracker.setCurrentPage("\u9996\u9875");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(IntentFactory.drawerCloseIntent);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        DrawerStateHolder.getInstance().setDrawerOpen(false);
        ServiceManager.getInstance().getService(this, MapService.class).showBuildings();
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Intents delivered to the live instance get the same link handling as the launching intent,
     * plus the pay-callback check.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleLinkIntent(intent);
        handlePayCallback(intent);
    }

    /**
     * Matches only the exact full URI string, so any added query or a different letter case does
     * not trigger the bank-poll broadcast.
     */
    private void handlePayCallback(Intent intent) {
        Uri data = intent.getData();
        if (data != null && "blackhorse://didipay/callback".equals(data.toString())) {
            Intent callback = new Intent();
            callback.setAction("com.garmetro.action.bankPollAction");
            LocalBroadcastManager.getInstance(this).sendBroadcast(callback);
        }
    }

    /**
     * If reading the extra throws, the method returns before the scheme handlers at its end run.
     * The two rejections below also return early, so a rejected bhLinkUrl skips the roadbit and
     * blackhorse data URI too.
     */
    private void handleLinkIntent(Intent intent) {
        String url;
        try {
            url = intent.getStringExtra("bhLinkUrl");
        }catch (Exception e){
            // ignore unreadable extras
            return;
        }

        if (!TextUtils.isEmpty(url) && URLUtil.isJavaScriptUrl(url)) {
            Logger.warn("BlackHorse", "The external pull type is javascript, not executed");
            return;
        }

        if (!TextUtils.isEmpty(url) && !WebViewHelper.isWhitelisted(url)) {
            Logger.warn("BlackHorse", "The external pull type is url,but not in the whitelist,not executed");
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            closeDrawer();

            // Only these two exact prefixes go to Router; every other whitelisted URL opens as a
            // web page through ListenerHub.
            if (url.startsWith("blackhorse") || url.startsWith("BlackHorse")) {
                Router.openRoute(this, url);
            } else {
                ListenerHub.getInstance().handleUpdate(WebViewLauncher.createBundle(url));
            }
        }

        // With no bhLinkUrl extra, only these two scheme handlers act, each keyed on the intent's
        // data URI.
        handleRoadbitScheme(intent);
        handleBlackhorseScheme(intent);
    }

    /**
     * Acts only when the intent's scheme is exactly "blackhorse". Network URLs must be
     * whitelisted; any other data string goes to CommonUrlOverrider.
     */
    private void handleBlackhorseScheme(Intent intent) {
        if (intent == null) {
            return;
        }

        // url 白名单拦截
        final Uri data = intent.getData();
        if (data == null) {
            return;
        }

        if (!TextUtils.equals(intent.getScheme(), "blackhorse")) {
            return;
        }

        String url = data.toString();

        if (URLUtil.isNetworkUrl(url) && !WebViewHelper.isWhitelisted(url)) {
            Logger.warn("BlackHorse", "The external pull type is url,schema = blackhorse,but not in the whitelist,not executed");
        } else {
            Logger.info("morning", "data is =" + data);
            CommonUrlOverrider.getInstance().openRoute(this, url);
        }
    }

    /**
     * Acts only on the "roadbit" scheme with a non-empty bhcmd query parameter.
     */
    private void handleRoadbitScheme(Intent intent) {
        if (intent == null) {
            return;
        }

        // url 白名单拦截
        final Uri data = intent.getData();
        if (data == null) {
            return;
        }

        if (!TextUtils.equals(intent.getScheme(), "roadbit")) {
            return;
        }

        String cmd = data.getQueryParameter("bhcmd");
        if (TextUtils.isEmpty(cmd)) {
            return;
        }

        // openUrl is the only command acted on. The whitelist check runs on the raw parameter,
        // and again on the URL after decoding.
        if ("openUrl".equals(cmd)) {
            String url = data.getQueryParameter("url");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (!WebViewHelper.isWhitelisted(url)) {
                Logger.warn("BlackHorse", "The external pull type is url,schema = roadbit,but not in the whitelist,not executed");
            } else {
                try {
                    // getQueryParameter has already decoded the value once, and URLDecoder decodes
                    // it again, also turning '+' into a space. Example: a query value written as
                    // %2520 reads as %20 here and becomes a single space after this call.
                    final String targetUrl = URLDecoder.decode(url, "UTF-8");
                    if (!WebViewHelper.isWhitelisted(targetUrl)) {
                        Logger.warn("BlackHorse", "The external pull type is url,schema = roadbit,but not in the whitelist,not executed");
                        return;
                    }
                    ListenerHub.getInstance().handleUpdate(WebViewLauncher.createBundle(targetUrl));

                    Analytics.newEvent("bicy_p_app_open_url").track(this);
                } catch (UnsupportedEncodingException e) {
                    Logger.warn("BlackHorse", e.toString());
                }
            }
        }
    }

    /**
     * When an instance is already live, it tracks the repeat event and forwards the intent, or an
     * empty Intent if the intent is null, through ListenerHub, then reports a repeat.
     */
    private boolean isRepeatLaunch(Intent intent) {
        if (launched) {
            Analytics.newEvent("bicy_p_repeat_launch_research").track(this);
            ListenerHub.getInstance().handleIntent(intent == null ? new Intent() : intent);
            return true;
        }

        return false;
    }

    /**
     * The last dialog built by an observer or by the recall receiver. The two observers skip
     * building a new dialog while this one is showing.
     */
    private DialogHandle currentDialog;

    /**
     * Set on every key down that reaches this activity and cleared on the next key up. A key up
     * with no down seen here goes straight to the default handling without being offered to a
     * fragment.
     */
    private boolean keyDownPending;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        keyDownPending = true;

        // The visible fragment gets first refusal when it implements KeyEvent.Callback; the
        // default handling runs only if it declines.
        final Fragment fragment = currentFragment();
        if (fragment instanceof KeyEvent.Callback) {
            final KeyEvent.Callback callback = (KeyEvent.Callback) fragment;
            if (callback.onKeyDown(keyCode, event)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isHomePage() {
        // False when the drawer is open with an empty drawer frame, because currentFragment then
        // returns null.
        return currentFragment() instanceof HomeFragment;
    }

    /**
     * A drawer-frame page wins whenever one exists. Otherwise the main frame's top fragment counts
     * only while the drawer is closed, so an open drawer with no pages gives null.
     */
    public Fragment currentFragment() {
        if (FragmentStack.getInstance().getCount(R.id.bh_drawer_frame) > 0) {
            return FragmentStack.getInstance().getFragment(R.id.bh_drawer_frame);
        }

        if (!drawerLayout.isDrawerOpen(Gravity.START)) {
            return FragmentStack.getInstance().getFragment(R.id.bh_main_frame);
        }

        return null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!keyDownPending) {
            return super.onKeyUp(keyCode, event);
        }

        keyDownPending = false;

        final Fragment fragment = currentFragment();
        if (fragment instanceof KeyEvent.Callback) {
            final KeyEvent.Callback callback = (KeyEvent.Callback) fragment;
            if (callback.onKeyUp(keyCode, event)) {
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Offers long presses and multiple-key events to the same fragment, with no check of the
        // key-down flag.
        final Fragment fragment = currentFragment();
        if (fragment instanceof KeyEvent.Callback) {
            final KeyEvent.Callback callback = (KeyEvent.Callback) fragment;
            if (callback.onKeyLongPress(keyCode, event)) {
                return true;
            }
        }

        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        final Fragment fragment = currentFragment();
        if (fragment instanceof KeyEvent.Callback) {
            final KeyEvent.Callback callback = (KeyEvent.Callback) fragment;
            if (callback.onKeyMultiple(keyCode, repeatCount, event)) {
                return true;
            }
        }

        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void initHook() {

    }

    private void onAttachCompat(Context base) {

    }
}
