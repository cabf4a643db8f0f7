/*
 * Registers through @ServiceProvider as the DebugService implementation. In init it installs the
 * DoraemonKit debug panel with a fixed list of custom kits, and it sends URLs opened from the
 * panel's web door to the app's WebViewActivity. showDoKit only calls DoraemonKit.show, so it
 * shows whatever init installed. showPage opens a fragment through RideRouter using the
 * BusinessContext last given to setBusinessContext. setContainer and getContainer only store and
 * return an int.
 */
package com.quavinex.blackhorse.debug;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.ride.base.RideRouter;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.doraemonkit.DoraemonKit;
import com.didichuxing.doraemonkit.kit.IKit;
import com.didichuxing.doraemonkit.kit.webdoor.WebDoorManager;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.debug.DebugService;
import com.quavinex.blackhorse.debug.kit.AdbLogKit;
import com.quavinex.blackhorse.debug.kit.BTControllerTestKit;
import com.quavinex.blackhorse.debug.kit.BeatlesZipDevKit;
import com.quavinex.blackhorse.debug.kit.CacheClearKit;
import com.quavinex.blackhorse.debug.kit.DebugSwitchKit;
import com.quavinex.blackhorse.debug.kit.DialogTestKit;
import com.quavinex.blackhorse.debug.kit.EnvSwitchKit;
import com.quavinex.blackhorse.debug.kit.H5PerformanceDevKit;
import com.quavinex.blackhorse.debug.kit.HTWCloseOrderKit;
import com.quavinex.blackhorse.debug.kit.LegoDevKit;
import com.quavinex.blackhorse.debug.kit.LocationKit;
import com.quavinex.blackhorse.debug.kit.PageStackKit;
import com.quavinex.blackhorse.debug.kit.PageTestKit;
import com.quavinex.blackhorse.debug.kit.PerformanceDevKit;
import com.quavinex.blackhorse.debug.kit.PermissionKit;
import com.quavinex.blackhorse.debug.kit.PhoneInfoKit;
import com.quavinex.blackhorse.debug.kit.PrismKit;
import com.quavinex.blackhorse.debug.kit.PushTestKit;
import com.quavinex.blackhorse.debug.kit.RequestLogKit;
import com.quavinex.blackhorse.debug.kit.SafetyAssistantTestKit;
import com.quavinex.blackhorse.debug.kit.UIComponentKit;
import com.quavinex.blackhorse.debug.kit.WebViewTestKit;
import com.quavinex.blackhorse.debug.kit.loginInfoKit;
import com.quavinex.blackhorse.ui.webview.WebViewActivity;
import com.quavinex.blackhorse.ui.webview.WebViewUtil;

import java.util.ArrayList;
import java.util.List;

@ServiceProvider(DebugService.class)
public class DebugServiceImpl implements DebugService {

    /**
     * Only setContainer writes it and only getContainer reads it; it stays 0 until setContainer
     * runs.
     */
    private int mContainer;
    /**
     * Written by setBusinessContext and read by showPage; it stays null until setBusinessContext
     * is called.
     */
    private BusinessContext mBusinessContext;

    @Override
    public void init(final Application application) {
        // The whole list goes to DoraemonKit in one install call, so a new kit must be added here,
        // before that call, to be registered.
        List<IKit> kits = new ArrayList<>();
        kits.add(new PrismKit());
        kits.add(new EnvSwitchKit());
        kits.add(new AdbLogKit());
        kits.add(new RequestLogKit());
        kits.add(new PageTestKit());
        kits.add(new WebViewTestKit());
        kits.add(new PermissionKit());
        kits.add(new BTControllerTestKit());
        kits.add(new UIComponentKit());
        kits.add(new CacheClearKit());
        kits.add(new PageStackKit());
        kits.add(new LocationKit());
        kits.add(new PhoneInfoKit());
        kits.add(new loginInfoKit());
        kits.add(new DebugSwitchKit());
        kits.add(new PushTestKit());
        kits.add(new SafetyAssistantTestKit());
        kits.add(new DialogTestKit());
        kits.add(new HTWCloseOrderKit());
        kits.add(new LegoDevKit());
        kits.add(new BeatlesZipDevKit());
        kits.add(new H5PerformanceDevKit());
        kits.add(new PerformanceDevKit());

        DoraemonKit.install(application, kits);

        // Called for each URL opened from the web door. The Context argument is ignored, and every
        // launch uses the Application instead.
        DoraemonKit.setWebDoorCallback(new WebDoorManager.WebDoorCallback() {
            @Override
            public void overrideUrlLoading(Context context, String s) {
                // WebViewUtil turns the raw URL string into a Bundle, and WebViewActivity receives
                // it under the key_bundle_extra extra.
                Bundle bundle = WebViewUtil.getBundle(s);
                //  立即跳转到默认的Web落地页
                Intent intent = new Intent();
                intent.setClass(application.getApplicationContext(), WebViewActivity.class);
                intent.setAction("action_web_view");
                intent.putExtra("key_bundle_extra", bundle);
                // The flag is needed because startActivity is called on the Application, not an
                // Activity, and Android requires a new task when starting from a non-Activity
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }
        });
    }

    @Override
    public void showDoKit() {
        DoraemonKit.show();
    }

    @Override
    public void attachContext(Context context) {
    }

    @Override
    public void setContainer(int container) {
        mContainer = container;
    }

    @Override
    public int getContainer() {
        return mContainer;
    }

    @Override
    public void setBusinessContext(BusinessContext context) {
        mBusinessContext = context;
    }

    @Override
    public void showPage(Class<? extends Fragment> page) {
        // Passes mBusinessContext as it stands, which is null if setBusinessContext was never
        // called.
        RideRouter.getInstance().startFragment(mBusinessContext, page);
    }
}
