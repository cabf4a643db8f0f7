/*
 * Feeds raw bodies to a KopResponseHandler built on a RequestHolder for UserBanResult and records,
 * as one string, what reaches the holder's KopCallback. answer makes a fresh holder and handler
 * for each body and sends the body to onSuccess, or to onFailure for a transport failure. It then
 * idles the main looper so anything posted there has run before the log is read.
 */
package com.didi.bike.ammox.biz.kop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.htw.data.cert.UserBanResult;
import com.didi.bike.utils.handler.MainThreadHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A KOP answer (the user-info query's ban part) reaching the request's callback, as KopClientImpl hands it on. */
@RunWith(RobolectricTestRunner.class)
public class KopResponseHandlerTest {
    private final List<String> delivered = new ArrayList<>();

    private String answer(String body, boolean transportFailed) {
        AmmoxServiceManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        RequestHolder<UserBanResult> holder = new RequestHolder<>();
        holder.context = RuntimeEnvironment.getApplication();
        holder.api = "htw.fa.anonRideXTime";
        holder.product = "ofo";
        holder.resultType = UserBanResult.class;
        holder.statsCollector = new MainThreadHandler();
        holder.callback = new KopCallback<UserBanResult>() {
            @Override
            public void onSuccess(UserBanResult result) {
                delivered.add("ok:" + result.banStatus + ":" + result.banNotes);
            }

            @Override
            public void onFailure(int code, String msg) {
                delivered.add("fail:" + code + ":" + msg);
            }
        };
        KopResponseHandler<UserBanResult> handler =
                new KopResponseHandler<>(holder, "[]", "{}", 0, Lifecycle.Event.ON_RESUME, 200);
        if (transportFailed) {
            handler.onFailure(body);
        } else {
            handler.onSuccess(body);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // remove(0) returns the answer and empties the log again; with the final size check this
        // shows each body gave exactly one delivery.
        return delivered.remove(0);
    }

    @Test
    public void serverCodeDecidesBetweenTheParsedDataAndItsError() {
        assertEquals("ok:2:blocked", answer("{\"code\":200,\"data\":{\"banStatus\":2,\"banNotes\":\"blocked\"}}", false));
        // A success code without data still reaches onSuccess, with banStatus 0 and banNotes null.
        assertEquals("ok:0:null", answer("{\"code\":200}", false));
        assertEquals("fail:800008:no cert", answer("{\"code\":800008,\"msg\":\"no cert\"}", false));
        // A body that is not JSON becomes failure -1001 with an empty message; a transport failure
        // becomes -1 carrying its text.
        assertEquals("fail:-1001:", answer("<html>bad gateway</html>", false));
        assertEquals("fail:-1:timeout", answer("timeout", true));
        assertEquals(0, delivered.size());
    }
}
