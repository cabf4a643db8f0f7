/*
 * Covers both ends of a WeChat share. Without WeChat on the Robolectric device,
 * WechatPlatform.share reports to its callback right away. WXEntryHandler turns WeChat's response
 * codes into callbacks on the listener held by the ShareCallbackBridge singleton, for the platform
 * stored in its static field, and finishes the entry activity each time. Recorder logs every
 * callback as a string so that order and arguments can be compared.
 */
package com.didi.onekeyshare.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.callback.ShareCallbackBridge;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.sdk.wxapi.WXEntryHandler;
import com.didi.share.ErrorCode;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sharing a ride link to WeChat, and WeChat's answer coming back to the share page. */
@RunWith(RobolectricTestRunner.class)
public class WechatPlatformTest {

    private static class Recorder implements ICallback.IPlatformShareCallback2 {
        final List<String> events = new ArrayList<>();

        @Override public void onComplete(SharePlatform platform) { events.add("complete " + platform); }
        @Override public void onError(SharePlatform platform) { events.add("error " + platform); }
        @Override public void onCancel(SharePlatform platform) { events.add("cancel " + platform); }
        /**
         * The two-argument onError logs only the code, so one failure can show up as two entries.
         */
        @Override public void onError(SharePlatform platform, int errorCode) { events.add("code " + errorCode); }
    }

    @Test
    public void withoutWeChatTheShareFailsAsNotInstalled() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.platform = SharePlatform.WXCHAT_PLATFORM;
        info.title = "Ride with me";
        info.url = "https://example.org/invite";
        Recorder recorder = new Recorder();

        new WechatPlatform().share(page, info, recorder);

        // There are exactly two events, in this order: the plain error, then the not-installed
        // code.
        assertEquals(2, recorder.events.size());
        assertEquals("error " + SharePlatform.WXCHAT_PLATFORM, recorder.events.get(0));
        assertEquals("code " + ErrorCode.ERR_UNINSTALL, recorder.events.get(1));
    }

    @Test
    public void weChatsAnswerIsToldToTheSharePageAndTheEntryScreenCloses() {
        Recorder recorder = new Recorder();
        ShareCallbackBridge.getInstance().setPlatformListener(recorder);
        // The platform is static, so it is set back to WXCHAT_PLATFORM after the loop.
        WXEntryHandler.setPlatform(SharePlatform.WXMOMENTS_PLATFORM);
        int[] codes = {0, -2, -4};
        for (int code : codes) {
            Activity entry = Robolectric.buildActivity(Activity.class).setup().get();
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = code;
            new WXEntryHandler().onResp(resp, entry);
            assertTrue(entry.isFinishing());
        }
        WXEntryHandler.setPlatform(SharePlatform.WXCHAT_PLATFORM);

        SharePlatform moments = SharePlatform.WXMOMENTS_PLATFORM;
        // Code 0 gives complete and -2 gives cancel, while -4 gives an error followed by its code,
        // so three responses make four events.
        assertEquals(List.of("complete " + moments, "cancel " + moments, "error " + moments, "code -4"),
                recorder.events);
    }
}
