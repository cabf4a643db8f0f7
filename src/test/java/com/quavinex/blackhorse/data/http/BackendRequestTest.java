/*
 * Starts the whole program with consent through ProgramRun, with MMKV shadowed, and checks where
 * requests and web pages are addressed. For each request, the product id from its KopApi
 * annotation selects a RequestBuilder loaded through SpiUtil and that product's host provider. The
 * URL those build must begin with the gateway path on the backend named in resources. The H5 page
 * addresses must begin with the same backend's /h5 root.
 */
package com.quavinex.blackhorse.data.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.bike.ammox.biz.kop.RequestBuilder;
import com.didi.bike.htw.util.HTWH5UrlUtil;
import com.didi.bike.utils.SpiUtil;
import com.didi.ride.biz.data.homerelated.RideNearbyVehicleReq;
import com.didi.ride.util.RideWebUrls;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.R;
import com.quavinex.blackhorse.ShadowMMKV;
import com.quavinex.blackhorse.data.search.NearbyParkingSpotsReq;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Business requests of each product and the H5 pages are addressed to the backend of the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BackendRequestTest {

    @After
    public void endProgram() {
        // Each test starts the program itself, so it is stopped after every test to let the next
        // one start fresh.
        ProgramRun.stop();
    }

    /** http://host:port of the settings (res/values/backend.xml). */
    private static String backend(Context app) {
        return "http://" + app.getString(R.string.bh_backend_host) + ":" + app.getResources().getInteger(R.integer.bh_backend_port);
    }

    @Test
    public void eachProductsRequestsAreAddressedToTheGatewayOfTheSettings() {
        Context app = ProgramRun.startWithConsent().getApplicationContext();
        Request<?>[] requests = {new RideNearbyVehicleReq(), new NearbyParkingSpotsReq()};
        for (Request<?> request : requests) {
            ApiAnnotation annotation = ApiAnnotation.Values.of(request.getClass().getAnnotation(KopApi.class));
            String product = ApiAnnotation.Values.productId(annotation);
            RequestBuilder builder = SpiUtil.load(RequestBuilder.class, product);
            builder.apply(app, annotation, request);
            // The expected prefix ends in "&", so the api parameter must be followed by further
            // query parameters.
            String url = builder.buildUrl(AmmoxBizService.getNetworkEnvService().getHostProvider(product));
            assertTrue(product + ": " + url, url.startsWith(backend(app) + "/gateway?api=" + annotation.api() + "&"));
        }
    }

    @Test
    public void pageAddressesAreBuiltFromTheBikeProductsHost() {
        String root = backend(ProgramRun.startWithConsent().getApplicationContext()) + "/h5";

        // The common URL is exactly the root, while the URL prefix extends it with /m/.
        assertEquals(root, HTWH5UrlUtil.getCommonURL());
        assertTrue(HTWH5UrlUtil.getURLPrefix().startsWith(root + "/m/"));
        assertTrue(RideWebUrls.getCertificate().startsWith(root));
    }
}
