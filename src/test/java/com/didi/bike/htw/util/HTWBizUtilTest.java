/*
 * Checks that HTWBizUtil.jumpPage, given the Riding order state, asks the business context's
 * navigation to open RideOnServiceFragment. A dynamic proxy implements INavigation and keeps the
 * Intent passed to transition, so the test reads the opened page's class from that Intent's
 * component.
 */
package com.didi.bike.htw.util;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.didi.ride.ui.onservice.RideOnServiceFragment;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.INavigation;
import com.quavinex.blackhorse.data.order.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/** jumpPage opens the page of the order state it is given. */
@RunWith(RobolectricTestRunner.class)
public class HTWBizUtilTest {

    @Test
    public void ridingStateOpensTheOnServicePage() {
        // A one-element array lets the lambda below store the Intent, because a lambda can only
        // capture effectively final locals.
        Intent[] opened = new Intent[1];
        INavigation navigation = (INavigation) Proxy.newProxyInstance(INavigation.class.getClassLoader(),
                new Class<?>[]{INavigation.class}, (proxy, method, args) -> {
                    if (method.getName().equals("transition")) {
                        // The second argument of transition is read as the Intent that names the
                        // page, and calls to any other method are ignored.
                        opened[0] = (Intent) args[1];
                    }
                    return null;
                });
        BusinessContext business = new BusinessContext();
        // jumpPage is expected to reach navigation through this context, so the proxy is
        // registered before the call.
        business.initContext(RuntimeEnvironment.getApplication(), navigation, null, null);

        HTWBizUtil.jumpPage(State.Riding, business);

        // If transition is never called, opened[0] stays null and this line fails with a
        // NullPointerException rather than an assertion error.
        assertEquals(RideOnServiceFragment.class.getName(), opened[0].getComponent().getClassName());
    }
}
