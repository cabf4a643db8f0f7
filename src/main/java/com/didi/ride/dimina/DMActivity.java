/*
 * Hosts a mini-program container in a full-screen frame layout. It takes a pooled mina for the
 * service's app id, or creates one, sets its launch from the intent extras and launches it into a
 * navigator bound to that layout. A map view from the service is placed beneath the pages. A new
 * intent either opens a page on the live mina or runs the init again, and a remote toggle can add
 * a launch-failure dialog whose buttons retry or open another mini program. Key events go to the
 * top back-stack fragment, bluetooth permission results drive a tip and a settings dialog, and a
 * local broadcast closes the activity.
 */
package com.didi.ride.dimina;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.intent.IntentHelper;
import com.didi.bike.utils.JsonUtils;
import com.didi.bike.utils.PageSourceTracker;
import com.didi.bike.utils.ServiceUtils;
import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.didi.common.map.MapView;
import com.didi.dimina.container.AppContextHolder;
import com.didi.dimina.container.DMConfig;
import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.bridge.plugin.exception.MinaBridgeModuleNotFoundException;
import com.didi.dimina.container.bridge.plugin.exception.MinaBridgeModuleRegisteredException;
import com.didi.dimina.container.concurrent.DMMinaPool;
import com.didi.dimina.container.jsengine.DiminaEngine;
import com.didi.dimina.container.jsengine.JSEngine;
import com.didi.dimina.container.secondparty.SecondPartyDMConfig;
import com.didi.dimina.container.util.JsonUtil2;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.dimina.config.DiminaDidiConfig;
import com.didi.ride.dimina.config.PageLoadingConfig;
import com.didi.ride.openh5.MiniProgramBean;
import com.didi.ride.openh5.OpenH5Utils;
import com.didi.ride.util.RideLog;
import com.didi.zxing.scan.util.PermissionTipView;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.Experiment;
import com.didichuxing.apollo.sdk.Toggle;
import com.didichuxing.dfbasesdk.utils.ResUtils;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@ServiceInfo(name = "DMActivity")
public class DMActivity extends AppCompatActivity implements StateListener {

    /**
     * Mina in use; initDimina replaces it, and onNewIntent checks it for null or destroyed state
     * before reusing it.
     */
    private DMMina dmMina;
    /**
     * Navigator the mina launches into; each initDimina call makes a new one, so a reinit never
     * reuses the old navigator.
     */
    private DMNavigator dmContainer;

    private FrameLayout containerLayout;
    /**
     * Created on the first bluetooth permission state and reused after that.
     */
    private PermissionTipView bluetoothPermissionTip;

    /**
     * Set only on the normal onCreate path; onDestroy unregisters it.
     */
    private CloseReceiver closeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The container runs only on a fresh launch once the app context holder is initialised; a
        // restored instance or an uninitialised holder is finished at once with no transition
        // animation.
        if (savedInstanceState == null && AppContextHolder.isInitialized()) {
            StatusBarUtil.setStatusBarStyle(this, true, 0);
            super.onCreate(null);
            containerLayout = new FrameLayout(this);
            // The fixed id lets DMNavigator locate this layout as its host view.
            containerLayout.setId(R.id.dm_container_id);
            setContentView(containerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // containerLayout must exist before initDimina, because the map view callback adds the
            // map to it.
            initDimina();

            closeReceiver = new CloseReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_close_dm_activity");
            // Any in-process component can end this activity by sending a local broadcast with
            // this action; CloseReceiver handles it.
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(closeReceiver, intentFilter);
        } else {
            // Null is passed here as well, so no saved fragments are restored into an activity
            // that is about to finish.
            super.onCreate(null);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored first because getInitPagePath reads its extras through
        // getIntent().
        setIntent(intent);
        // A missing or destroyed mina, or one with no navigator, needs the full init. Otherwise
        // the new page opens on the existing navigator, and an empty resolved path closes the
        // activity instead.
        if (dmMina == null || dmMina.isDestroyed() || dmContainer == null) {
            initDimina();
        } else {
            String initPagePath = getInitPagePath();
            if (TextUtils.isEmpty(initPagePath)) {
                finish();
                return;
            }
            dmMina.open(initPagePath, dmContainer);
        }
    }

    /**
     * Service, pool lookup and config all change on each call, and the config is rewritten every
     * time before launch. The method runs from onCreate, from onNewIntent when the mina is
     * unusable, and from the launch-failure retry, so every step has to work on a reused mina too.
     */
    private void initDimina() {
        final DiminaService service = AmmoxServiceManager.getInstance().getService(DiminaService.class);
        // The map view comes back through a callback at an unknown time; attachMapView ignores a
        // null view and one already in the layout.
        service.requestMapView(this, mapView -> attachMapView(mapView));
        dmMina = DMMinaPool.getMina(service.getAppId());
        // A pooled mina that is still alive is only bound to this activity again; its config is
        // overwritten below.
        if (dmMina == null || dmMina.isDestroyed()) {
            DMConfig dmConfig = new SecondPartyDMConfig(this);
            dmConfig.getLaunchConfig().setAppId(service.getAppId());
            dmConfig.getLaunchConfig().setBundleManager(new com.didi.dimina.container.secondparty.bundle.local.LocalBundleManager("dimina/bike"));
            dmMina = DMMinaPool.createMina(this, dmConfig);
        } else {
            dmMina.attachActivity(this);
        }
        final DMConfig dmConfig = dmMina.getConfig();
        final String initPagePath = getInitPagePath();
        // The launch path comes from the current intent, so a reinit after onNewIntent starts at
        // the new page.
        dmConfig.getLaunchConfig().setLaunchPath(initPagePath);
        dmConfig.getLaunchConfig().setKeepAlive(true);
        dmConfig.getLaunchConfig().setLaunchOptions(buildLaunchOptions());
        dmConfig.getLaunchConfig().setPageListener(new DiminaPageListener());
        dmConfig.getLaunchConfig().setPreload(true);
        dmConfig.getUIConfig().setProgressColor(ContextCompat.getColor(this, R.color.bh_progress_color));
        // The service creates web engines, and each JS engine request gets a new DiminaEngine.
        dmConfig.getLaunchConfig().setEngineFactory(new DMConfig.EngineFactory() {
            @Override
            public  com.didi.dimina.container.webengine.WebEngine createWebEngine(Activity activity) {
                return service.createWebEngine(activity);
            }

            @Override
            public JSEngine createJSEngine() {
                return new DiminaEngine();
            }
        });
        // Adds a failure dialog only when the remote toggle supplies one; otherwise the config has
        // none.
        loadLaunchFailConfig(dmConfig);
        dmConfig.getAdapterConfig().setServiceAdapter(service);
        dmConfig.getUIConfig().setShowLoading(false);
        dmConfig.getUIConfig().setLaunchListener(new DiminaLaunchListener());
        dmContainer = new DMNavigator(this, R.id.dm_container_id);
        // Each part's bridge modules; a module already registered on a reused mina throws, that is
        // logged and launch goes ahead.
        for (DiminaModule module : ServiceUtils.getServices(DiminaModule.class)) {
            try {
                module.registerModules(dmMina);
            } catch (MinaBridgeModuleNotFoundException | MinaBridgeModuleRegisteredException e) {
                Log.e("DMActivity", "startLocalDimina: " + e);
            }
        }
        // Launch comes last, so the mina starts with every setting and bridge module above in
        // place.
        dmMina.launch(dmContainer);
    }

    /**
     * Moves the map view into this layout at index 0 so it is drawn beneath the mina's pages. The
     * view is first removed from any earlier parent, because a view can have only one parent and
     * addView throws if it already has one.
     */
    private void attachMapView(MapView mapView) {
        if (mapView != null && mapView.getParent() != containerLayout) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewParent viewParent = mapView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(mapView);
            }
            containerLayout.addView(mapView, 0, lp);
        }
    }

    /**
     * Reads a failure dialog from a remote toggle, which must be allowed and carry an experiment;
     * title or desc must be non-empty, and triggerTime is 5 when absent. A button is shown only
     * when its JSON has non-empty text: btn1 {"text":"Retry"} shows a first button labelled Retry,
     * while an empty btn2 leaves the second hidden. Any exception, such as unparsable button JSON,
     * is printed and no dialog is set, because setLaunchFailConfig is the last step.
     */
    private void loadLaunchFailConfig(DMConfig dmConfig) {
        Toggle launchFailConfig = Apollo.getToggle("app_hm_dimina_loading_config");
        if (launchFailConfig != null && launchFailConfig.isAllowed() && launchFailConfig.getExperiment() != null) {
            try {
                Experiment param = launchFailConfig.getExperiment();
                String title = param.getParam("title", "");
                String desc = param.getParam("desc", "");
                int triggerTime = param.getParam("triggerTime", 5);
                String btn1 = param.getParam("btn1", "");
                String btn2 = param.getParam("btn2", "");
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
                    return;
                }
                DMConfig.LaunchFailConfig launchFailConfig2 = new DMConfig.LaunchFailConfig();
                launchFailConfig2.setTriggerTime(triggerTime);
                launchFailConfig2.setDesc(desc);
                launchFailConfig2.setTitle(title);
                if (!TextUtils.isEmpty(btn1)) {
                    JSONObject btn1Param = JsonUtils.fromJson(btn1, JSONObject.class);
                    String text = btn1Param.optString("text");
                    btn1Param.optInt("action");
                    if (!TextUtils.isEmpty(text)) {
                        launchFailConfig2.setShowFirstButton(true);
                        launchFailConfig2.setFirstButtonText(text);
                    }
                }
                if (!TextUtils.isEmpty(btn2)) {
                    JSONObject btn2Param = JsonUtils.fromJson(btn2, JSONObject.class);
                    String text = btn2Param.optString("text");
                    btn2Param.optInt("action");
                    if (!TextUtils.isEmpty(text)) {
                        launchFailConfig2.setShowSecondButton(true);
                        launchFailConfig2.setSecondButtonText(text);
                        launchFailConfig2.setSecondButtonColor("#00000000");
                    }
                }
                DMConfig.LaunchFailClickListener mClickListeners = new DMConfig.LaunchFailClickListener() {
                    @Override
                    public void onFirstButtonClick() {
                        if (dmMina != null) {
                            // Destroying the current mina makes the retry build a new one instead
                            // of taking the same one from the pool.
                            DMMinaPool.destroyMina(dmMina.getMinaIndex(), true);
                        }
                        // The retry waits 1000 ms and goes through retryInit, which does nothing
                        // if the activity is finishing or destroyed by then.
                        containerLayout.postDelayed(() -> retryInit(), 1000);
                        // Both buttons report this event, told apart by action 1 or 2, together
                        // with the app id and launch path.
                        RideTrace.createEvent("qj_tech_saga_loading_failed_ck")
                                .addParam("action", 1)
                                .addParam("pub_jsapp_id", dmConfig.getLaunchConfig().getAppId())
                                .addParam("launch_path", dmConfig.getLaunchConfig().getLaunchPath())
                                .report();
                    }

                    @Override
                    public void onSecondButtonClick() {
                        RideTrace.createEvent("qj_tech_saga_loading_failed_ck")
                                .addParam("action", 2)
                                .addParam("pub_jsapp_id", dmConfig.getLaunchConfig().getAppId())
                                .addParam("launch_path", dmConfig.getLaunchConfig().getLaunchPath())
                                .report();
                        // This fallback opens another mini program at the resolved init page and
                        // then closes this container.
                        final MiniProgramBean miniProgram = new MiniProgramBean();
                        miniProgram.linkType = 2;
                        miniProgram.appId = "gh_000000000000";
                        miniProgram.path = DiminaDidiConfig.getPagePath("didi_pages_init_init");
                        OpenH5Utils.openMiniProgram(DMActivity.this, JsonUtils.toJson(miniProgram), false);
                        if (dmContainer != null) {
                            dmContainer.closeDimina();
                        }
                    }

                    private void retryInit() {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        initDimina();
                    }
                };
                launchFailConfig2.setClickListener(mClickListeners);
                dmConfig.setLaunchFailConfig(launchFailConfig2);
                Log.e("DMActivity", "setLaunchFailConfig: ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves init_page_path through DiminaDidiConfig.getPagePath and fills its format specifiers
     * with init_page_args, each URL-encoded as UTF-8. For example, args "a b" and "x&y" become
     * "a+b" and "x%26y" before String.format. An arg that fails to encode stays null and prints as
     * "null". Without extras the result is null, and a missing path key becomes "".
     */
    private String getInitPagePath() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            String initPath = getIntent().getExtras().getString("init_page_path", "");
            String[] pagePartArray = getIntent().getExtras().getStringArray("init_page_args");
            int pageParamCount = pagePartArray == null ? 0 : pagePartArray.length;
            Object[] args = new Object[pageParamCount];
            if (pagePartArray != null && pagePartArray.length > 0) {
                for (int i = 0; i < pagePartArray.length; i++) {
                    try {
                        args[i] = URLEncoder.encode(pagePartArray[i].toString(), "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            initPath = String.format(DiminaDidiConfig.getPagePath(initPath), args);
            return initPath;
        }
        return null;
    }

    /**
     * Starts from the page source parameters, adds the page loading, network fix and insurance
     * protocol flags, and passes the object to ScanPerformance. A HashMap in extra_launch_options
     * is then merged in; any other type is ignored, and a failure while merging keeps the object
     * built so far.
     */
    private JSONObject buildLaunchOptions() {
        JSONObject jsonObject = PageSourceTracker.buildJsonParams();
        JsonUtil2.put(jsonObject, "diminaUsePageloading", PageLoadingConfig.isPageLoadingEnabled());
        JsonUtil2.put(jsonObject, "diminaUseOmegaReport", NetworkFixUtil.isNetworkFixEnabled());
        JsonUtil2.put(jsonObject, "agreeInsuranceProtocol", AmmoxBizService.getUserInfoService().agreeInsuranceProtocols());
        ScanPerformance.reportPerformance(jsonObject);
        ScanPerformance.reportRebuildInfo(jsonObject);
        try {
            Serializable serializable = getIntent().getSerializableExtra("extra_launch_options");
            if (serializable instanceof HashMap) {
                jsonObject = JsonUtil2.merge(jsonObject, new JSONObject((Map) serializable));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Finds the top fragment by using the last back-stack entry's name as a tag, so it works only
     * when a fragment is pushed with the same back-stack name and tag. Returns null for an empty
     * stack, a tag with no fragment, or any exception.
     */
    private Fragment getTopFragment() {
        try {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            int backStackCount = supportFragmentManager.getBackStackEntryCount();
            if (backStackCount <= 0) {
                return null;
            }
            String topTag = supportFragmentManager.getBackStackEntryAt(backStackCount - 1).getName();
            Fragment topFragment = supportFragmentManager.findFragmentByTag(topTag);
            return topFragment;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A top fragment that implements KeyEvent.Callback takes the key entirely and its return
        // value stands; the activity's default handling does not run.
        Fragment topFragment = getTopFragment();
        if (topFragment instanceof KeyEvent.Callback) {
            return ((KeyEvent.Callback) topFragment).onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Routed the same way as onKeyDown.
        Fragment topFragment = getTopFragment();
        if (topFragment instanceof KeyEvent.Callback) {
            return ((KeyEvent.Callback) topFragment).onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onStateChanged(int state) {
        // Every state is logged, but only the one checked below shows the tip.
        RideLog.log("DMActivity", "onRequestPermission(), permission: " + state);

        // 5 is the bluetooth permission request
        if (state == 5) {
            if (bluetoothPermissionTip == null) {
                // The tip sits in containerLayout, offset by the title bar top margin.
                bluetoothPermissionTip = new PermissionTipView(containerLayout,
                        ResUtils.getDimen(R.dimen.ride_common_title_bar_top_margin));
            }
            bluetoothPermissionTip.show(R.string.ride_bluetooth_permission_use_title,
                    R.string.ride_bluetooth_permission_use_content, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        RideLog.log("DMActivity", "onRequestPermissionsResult(), requestCode: " + requestCode
                + ", permissions: " + Arrays.toString(permissions)
                + ", grantResults: " + Arrays.toString(grantResults));

        // The settings dialog appears only when request 5 ends without the permission and the
        // system will not show a rationale for BLUETOOTH_CONNECT, as after a permanent denial.
        // Every other result only hides the tip.
        if (requestCode == 5
                && !TechServices.getPermissionService().hasPermission(5)
                && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                "android.permission.BLUETOOTH_CONNECT")) {
            try {
                // The dialog cannot be cancelled, so the user must pick one of the two buttons,
                // and each hides the tip. A failure while building or showing it is printed and
                // ignored.
                new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert)
                        .setTitle(R.string.ride_open_bluetooth_permission_title)
                        .setMessage(R.string.ride_goto_settings_open_bluetooth_permission_tips)
                        .setCancelable(false)
                        .setNegativeButton(R.string.ride_cancel,
                                (dialog, which) -> onPermissionDialogNegative(dialog, which))
                        .setPositiveButton(R.string.ride_permission_setting,
                                (dialog, which) -> onPermissionDialogPositive(dialog, which))
                        .create().show();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            if (bluetoothPermissionTip != null) {
                bluetoothPermissionTip.hide();
            }
        }
    }

    private void onPermissionDialogNegative(DialogInterface dialog, int which) {
        if (bluetoothPermissionTip != null) {
            bluetoothPermissionTip.hide();
        }
    }

    private void onPermissionDialogPositive(DialogInterface dialog, int which) {
        if (bluetoothPermissionTip != null) {
            bluetoothPermissionTip.hide();
        }
        try {
            // Starts the app settings intent from IntentHelper; a failure to start it is printed
            // and ignored.
            startActivity(IntentHelper.appSettingsIntent(this));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The navigator exists only after initDimina, so a resume after the early finish in
        // onCreate does nothing here.
        if (dmContainer != null) {
            dmContainer.onDMActivityResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The service is destroyed on every exit, including the early-finish path in onCreate. An
        // unregister failure is swallowed so super.onDestroy still runs.
        final DiminaService service = AmmoxServiceManager.getInstance().getService(DiminaService.class);
        service.destroy();
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(closeReceiver);
        } catch (Exception ignore) {
        }
        super.onDestroy();
    }

    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent in-process through it
     * arrive, and the close action finishes the activity.
     */
    private class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), "action_close_dm_activity")) {
                finish();
            }
        }
    }

}
