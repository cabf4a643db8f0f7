package com.didi.ride.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the ride flow's events for a host that embeds it; the host reports back through
 * RideCallback. A listener that is not enabled is not told anything.
 */
public interface RideListener {

    void init(Context context);

    boolean isEnabled();

    void onStateChanged(int type, Bundle extras);

    void onFinanceData(Bundle financeData);

    void setCallback(RideCallback callback);

    void onStart();

    void onStop();

    void onNewIntent(Intent intent);
}
