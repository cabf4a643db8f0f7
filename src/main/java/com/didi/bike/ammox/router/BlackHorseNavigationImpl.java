/*
 * A navigation service registered at priority 8 whose only working path is broadcasting.
 * attachContext stores the context, and navigateCompatBroadcast passes the intent to the
 * BroadcastSender obtained from that context. Every other navigate and back-stack call does
 * nothing, and both stack queries return false.
 */
package com.didi.bike.ammox.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.didi.bike.utils.BroadcastSender;
import com.didi.ride.navigation.Destination;
import com.didi.ride.navigation.INavigationService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(priority = 8, value = INavigationService.class)
public class BlackHorseNavigationImpl implements INavigationService {

    /**
     * Set only by attachContext and left untouched by onDetach. navigateCompatBroadcast reads it,
     * so attachContext must run before any broadcast.
     */
    private Context mContext;

    @Override public void attachContext(Context context) {
        this.mContext = context;
    }

    @Override public void navigate(Destination destination) {

    }

    @Override public void navigate(Intent intent) {

    }

    @Override public void navigate(Uri uri) {

    }

    @Override public void navigate(String s) {

    }

    @Override public void navigateCompatPush(Intent intent) {
    }

    @Override public void navigateCompatRouterHandler(Destination destination) {

    }

    @Override public void navigateCompatBroadcast(Intent intent) {
        // If attachContext has not run yet, mContext is still null when it reaches
        // BroadcastSender.getInstance.
        BroadcastSender.getInstance(mContext).sendBroadcast(intent);
    }

    @Override public void goBackRoot() {

    }

    @Override public void goBackRoot(Bundle bundle) {

    }

    @Override public void popBackStack() {

    }

    @Override public void popBackStack(Bundle bundle) {

    }

    @Override public void popBackStack(int i) {

    }

    @Override public void popBackStack(Destination destination) {

    }

    @Override
    public boolean pageExistInStack(String pageName) {
        // Always false, so callers treat no page as present, whatever pageName is.
        return false;
    }

    @Override public boolean isNewViewStack() {
        // Always false, so callers always take the existing-stack path.
        return false;
    }

    @Override public void popBackStack(int i, Bundle bundle) {

    }

    @Override public void popBackStack(String s, int i, Bundle bundle) {

    }

    @Override public void onDetach() {

    }
}
