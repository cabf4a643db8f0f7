package com.didi.onehybrid.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.payment.base.view.webview.fusion.model.FusionBridgeModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The page bridge of the pay web pages: page script calls a native module through a
 * fusion:// url and gets the answer back, and native code calls page script and takes its reply.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewJavascriptBridgeTest {
    private FusionWebView webView;
    private WebViewJavascriptBridge bridge;

    /**
     * Runs before each test, so FusionBridgeModule is exported under its name before the web view
     * and its bridge are created.
     */
    @Before
    public void setUp() {
        // As PayFusionWebActivity exports it.
        BridgeModuleController.export(FusionBridgeModule.MODULE_NAME, FusionBridgeModule.class);
        webView = new FusionWebView(RuntimeEnvironment.getApplication());
        bridge = webView.getJavascriptBridge();
    }

    /**
     * The arguments are a URL-encoded JSON array whose last element is the callback id that the
     * answer is sent back with.
     */
    private static String invokeUrl(String method, String arguments) {
        return "fusion://invokeNative?module=FusionBridgeModule&method=" + method
                + "&arguments=" + android.net.Uri.encode(arguments) + "&trace_id=t1";
    }

    @Test
    public void pageCallsANativeModuleAndGetsItsAnswer() throws Exception {
        // getUserInfo reports these static fields, which the expected callback string echoes.
        FusionBridgeModule.PHONE = "13800138000";
        FusionBridgeModule.UID = "42";
        bridge.invokeNativeMethod(invokeUrl("getUserInfo", "[{}, \"cb7\"]"), "fusion");
        assertEquals("javascript:Fusion.callbackJS(\"cb7\", [{\"phone\":\"13800138000\",\"uid\":\"42\"}]);",
                shadowOf(webView).getLastEvaluatedJavascript());

        // A function that the hosting screen added is reached by name, with the page's params.
        List<String> seen = new ArrayList<>();
        ((FusionBridgeModule) webView.getExportModuleInstance(FusionBridgeModule.class))
                .addFunction("pay", new FusionBridgeModule.Function() {
                    @Override
                    public JSONObject execute(JSONObject param) {
                        seen.add(param.optString("amount"));
                        try {
                            return new JSONObject().put("ok", true);
                        } catch (Exception e) {
                            throw new AssertionError(e);
                        }
                    }
                });
        // The function comes from the module instance bound to this web view, and callHandler
        // reaches it by name. The arguments are the name, the params object and the callback id,
        // and the JSON the function returns becomes the callback payload.
        bridge.invokeNativeMethod(invokeUrl("callHandler", "[\"pay\", {\"amount\":\"5.00\"}, \"cb8\"]"), "fusion");
        assertEquals(Arrays.asList("5.00"), seen);
        assertEquals("javascript:Fusion.callbackJS(\"cb8\", [{\"ok\":true}]);",
                shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void nativeCallsThePageAndTakesOneReply() {
        List<Object> replies = new ArrayList<>();
        // The callback becomes the placeholder __${1}__, so the page's reply must carry
        // callback_id=1.
        bridge.invokeJSMethod("Page", "refresh", "x", (JsCallback) args -> replies.addAll(Arrays.asList(args)));
        assertEquals("javascript:Fusion.invokeJSMethod(\"Page\", \"refresh\", [\"x\",\"__${1}__\"]);",
                shadowOf(webView).getLastEvaluatedJavascript());

        String reply = "fusion://callbackNative?callback_id=1&arguments=" + android.net.Uri.encode("[\"done\"]");
        bridge.handleResponseFromJS(reply);
        // The same reply arrives twice but records "done" only once, because the first reply uses
        // the callback up.
        bridge.handleResponseFromJS(reply);
        assertEquals(Arrays.asList((Object) "done"), replies);
    }

    @Test
    public void aCallToNothingExportedRunsNothingAndAnswersNothing() {
        String unknown = "fusion://invokeNative?module=NoSuchModule&method=getUserInfo&arguments=%5B%5D";
        assertNull(bridge.invokeNativeMethod(unknown, "fusion"));
        // A known module with an unknown method also returns null and evaluates no script, even
        // when a callback id is given.
        assertNull(bridge.invokeNativeMethod(invokeUrl("noSuchMethod", "[\"cb9\"]"), "fusion"));
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
    }
}
