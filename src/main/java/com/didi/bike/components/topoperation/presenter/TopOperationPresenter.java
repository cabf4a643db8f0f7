/*
 * Shows a top card on the home page and handles what happens after login. On creation it reads the
 * riding card config from the feature loader and loads the config's image URL as a bitmap, which
 * goes to the view's showImage. A public login listener removes itself from LoginManager when
 * login ends. On success it opens the config's jump URL as a web page and sends a click trace
 * event. The config is loaded again at click time rather than kept from onCreate.
 */
package com.didi.bike.components.topoperation.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.image.BitmapCallback;
import com.didi.bike.components.topoperation.view.TopOperationView;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.config.HomeRidingCardConfig;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.onecar.base.IPresenter;
import com.didi.unifylogin.api.LoginManager;
import com.didi.unifylogin.listener.LoginListeners;

public class TopOperationPresenter extends IPresenter<TopOperationView> {

    public TopOperationPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeRidingCardConfig topActivityCardConfig = ApolloFeatureLoader.loadFeature(HomeRidingCardConfig.class);
        // The image URL and the jump URL opened after login come from the same config, so the card
        // and its target stay paired while the config is unchanged.
        TechServices.getImageService().loadBitmap(topActivityCardConfig.getImgUrl(), new BitmapCallback() {
            @Override
            public void onResult(Bitmap bitmap) {
                view.showImage(bitmap);
            }
        });
    }

    // Unregisters itself once login finishes; on success the riding card page is opened.
    public LoginListeners.LoginListener loginListener = new LoginListeners.LoginListener() {
        @Override
        public void onSuccess(Activity activity, String result) {
            LoginManager.getInstance().removeListener(loginListener);
            // Opening the page happens only here, so a cancelled login opens nothing and sends no
            // trace event.
            trackRidingCardClick();
        }

        @Override
        public void onCancel() {
            // A login that ends without success also removes the listener, so every attempt needs
            // its own registration.
            LoginManager.getInstance().removeListener(loginListener);
        }
    };

    private void trackRidingCardClick() {
        HomeRidingCardConfig topActivityCardConfig = ApolloFeatureLoader.loadFeature(HomeRidingCardConfig.class);
        HtwUrls.openWebPage(TopOperationPresenter.this.context, topActivityCardConfig.getJumpUrl(), "");
        Trace.create("bike_home_riding_card_ck").send();
    }
}
