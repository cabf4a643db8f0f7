/*
 * Declares one factory method for each SDK delegate or receiver type that a business plugin
 * supplies, each returning an object of that type.
 */
package com.didi.onecar.plugin;

import com.didi.onecar.recover.BaseRecoverProtocol;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.DidiBroadcastReceiver;
import com.didi.sdk.app.delegate.ActivityDelegate;
import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didi.sdk.app.delegate.BusinessSwitcher;
import com.didi.sdk.app.delegate.BusinessVisibilityDelegate;
import com.didi.sdk.app.delegate.DepartureAddressChangeDelegate;

public interface IDelegateFactory {

    BusinessVisibilityDelegate createBusinessVisibilityDelegate();

    DepartureAddressChangeDelegate createDepartureAddressChangeDelegate();

    DidiBroadcastReceiver createDidiBroadcastReceiver();

    ActivityDelegate createActivityDelegate();

    ApplicationDelegate createApplicationDelegate();

    /**
     * The only method that takes an input: the BusinessContext the recover protocol is built for.
     */
    BaseRecoverProtocol createBaseRecoverProtocol(BusinessContext businessContext);

    BusinessSwitcher createBusinessSwitcher();
}
