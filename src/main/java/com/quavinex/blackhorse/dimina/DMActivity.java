/*
 * Hosts a Dimina mini program in a full-screen FrameLayout whose id is shared by the fragment
 * stack, the container helper and the key handlers. onCreate builds the container and calls
 * initDimina. initDimina asks the app's IDMService for a map view, fills a SecondPartyConfig from
 * the intent (start page, launch options) and launches a DMMina into the container. A later intent
 * relaunches the same mina at the new page instead of building a new one. Key events go to the
 * visible top fragment when it can take them, and onDestroy releases the service and detaches the
 * stack.
 */
package com.quavinex.blackhorse.dimina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.common.map.MapView;
import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.didi.dimina.container.DMConfig;
import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.Dimina;
import com.didi.dimina.container.jsengine.DiminaEngine;
import com.didi.dimina.container.jsengine.JSEngine;
import com.didi.dimina.container.mina.DMMinaFactory;
import com.didi.dimina.container.secondparty.SecondPartyConfig;
import com.didi.dimina.container.secondparty.bundle.manager.AssetBundleManager;
import com.didi.dimina.container.webengine.WebEngine;
import com.didi.dimina.d6.D6WebEngine;
import com.didi.dimina.webview.engine.DMWebEngine;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.R;
import com.didi.ride.dimina.IDMService;
import com.didi.ride.dimina.config.DiminaDidiConfig;
import com.quavinex.blackhorse.ui.base.FragmentStack;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@ServiceProvider(alias = "DMActivity")
public class DMActivity extends AppCompatActivity {

    private ContainerHelper containerHelper;
    private DMMina mina;
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Only a fresh start with Dimina already initialized builds the container; a recreated
        // activity (non-null saved state) or an uninitialized SDK is closed at once without a
        // transition animation.
        if (savedInstanceState == null && Dimina.isInitialized()) {
            StatusBarUtil.setStatusBarColor(DMActivity.this, true, 0);
            // Null is passed so the framework restores no saved fragments into a container that is
            // built from scratch here.
            super.onCreate(null);
            container = new FrameLayout(this);
            container.setId(R.id.dm_container_id);
            setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            initDimina();
        } else {
            super.onCreate(null);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // With no live mina or helper, everything is built again from the new intent; otherwise
        // the running mina and its helper are reused.
        if (mina == null || mina.isDestroyed() || containerHelper == null) {
            initDimina();
        } else {
            String initUrl = getInitPageUrl();
            // getInitPageUrl returns null when the intent has no extras, so an intent without a
            // start page closes the activity.
            if (TextUtils.isEmpty(initUrl)) {
                finish();
                return;
            }
            mina.relaunch(initUrl, containerHelper);
        }
    }

    private void initDimina() {
        // The app's Dimina service (BlackHorseDMServiceImpl) is the navigation service of this
        // activity: its map view, its web view flag, its native pages and its release.
        final IDMService dmService = AmmoxServiceManager.getInstance().getService(IDMService.class);
        final boolean d6WebView = dmService instanceof BlackHorseDMServiceImpl
                && ((BlackHorseDMServiceImpl) dmService).isD6WebViewEnabled();
        // The container's pages are kept by the fragment stack under the container id.
        FragmentStack.getInstance().attach(getSupportFragmentManager(), R.id.dm_container_id);

        // The service hands back the map through a callback, and addMapView ignores a null map.
        dmService.createMapView(this, mapView -> addMapView(mapView));
        final SecondPartyConfig builder = new SecondPartyConfig(this);
        builder.getLaunchConfig().setAppId("dd114e226f82ec37ce");
        // Bundles are read from the app's assets under dimina/local, matching the local mode set
        // below.
        builder.getLaunchConfig().setBundleManager(new AssetBundleManager("dimina/local"));
        String pagePath = getInitPageUrl();
        builder.getLaunchConfig().setInitPageUrl(pagePath);
        builder.getLaunchConfig().setLocalMode(true);
        builder.getLaunchConfig().setKeepAlive(true);
        builder.getLaunchConfig().setLaunchOptions(getLaunchOptions());
        builder.getUiConfig().setProgressBarColor(Color.parseColor(getString(R.string.bh_progress_color)));
        // Pages get a D6 web engine when the service reported the flag, and the default
        // DMWebEngine otherwise. The flag is read once per initDimina, so a change applies only at
        // the next full init.
        builder.getLaunchConfig().setRuntimeFactory(new DMConfig.RuntimeFactory() {
            @Override
            public WebEngine createWebEngine(Activity activity) {
                return d6WebView ? new D6WebEngine(activity) : new DMWebEngine(activity);
            }

            @Override
            public JSEngine createJSEngine() {
                return new DiminaEngine();
            }
        });
        // Native pages open over the mini program, in this activity's container.
        builder.getServiceConfig().setNavigator((pageClass, args) -> DMNativePage.show(this, pageClass, args));
        builder.getUiConfig().setShowNavigationBar(false);
        builder.getUiConfig().setUiAdapter(new DMUiAdapter());
        // Kept in a field because onNewIntent passes the same helper to relaunch; it must exist
        // before launch, which renders pages into the container id.
        containerHelper = new ContainerHelper(this, R.id.dm_container_id);
        mina = DMMinaFactory.create(this, builder);
        mina.launch(containerHelper);
    }

    /**
     * 添加地图视图
     */
    private void addMapView(final MapView map) {
        if (map == null) {
            return;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A view can have only one parent, so a map still attached elsewhere is detached first;
        // addView would throw otherwise.
        ViewParent parent = map.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(map);
        }
        container.addView(map, lp);
    }

    /**
     * 解析intent中的启动参数
     */
    private JSONObject getLaunchOptions() {
        JSONObject result = new JSONObject();
        try {
            // Only a HashMap extra becomes the launch options; any other type, a missing extra or
            // a conversion error leaves the empty object.
            Serializable data = getIntent().getSerializableExtra("extra_launch_options");
            if (data instanceof HashMap) {
                Map map = (Map) data;
                result = new JSONObject(map);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 解析初始化页面url
     */
    private String getInitPageUrl() {
        String url = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            String path = getIntent().getExtras().getString("init_page_path", "");
            String[] args = getIntent().getExtras().getStringArray("init_page_args");
            // Each argument is URL-encoded before it is formatted into the page path, so an
            // argument "a b" becomes "a+b". An argument whose encoding throws stays null in its
            // slot.
            Object[] finalArgs = new Object[(args == null) ? 0 : args.length];

            if (args != null && args.length > 0) {
                for (int i = 0; i < args.length; i++) {
                    try {
                        finalArgs[i] = URLEncoder.encode(args[i].toString(), "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The result of getPagePath is used as the format pattern, and its placeholders take
            // the encoded arguments in order.
            url = String.format(DiminaDidiConfig.getPagePath(path), finalArgs);
        }
        return url;
    }

    private Fragment getVisibleFragment() {

        // 仅当容器顶部的Fragment可见时才返回它
        Fragment fragment = FragmentStack.getInstance().getTopFragment(R.id.dm_container_id);
        if (getSupportFragmentManager() == null) {
            return fragment;
        }
        // The stack's top is returned only if the fragment manager also lists it and it is
        // visible. A hidden or removed top, or an empty list, yields null, and the key handlers
        // then fall back to the activity.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.size() > 0) {
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment f = fragments.get(i);
                if (f.isVisible() && f == fragment) {
                    return fragment;
                }
            }
        }
        return null;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getVisibleFragment();
        // A fragment implementing KeyEvent.Callback takes the event, and its return value is
        // final; the activity's own handling then does not run.
        if (fragment instanceof KeyEvent.Callback) {
            return ((KeyEvent.Callback) fragment).onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Fragment fragment = getVisibleFragment();
        if (fragment instanceof KeyEvent.Callback) {
            return ((KeyEvent.Callback) fragment).onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The container is removed from the fragment stack after the service releases its map, so
        // its entries do not outlive this activity.
        AmmoxServiceManager.getInstance().getService(IDMService.class).onDestroy();
        FragmentStack.getInstance().detach(R.id.dm_container_id);
    }
}
