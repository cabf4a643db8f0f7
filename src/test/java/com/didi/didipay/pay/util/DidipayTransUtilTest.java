/*
 * Checks how DidipayTransUtil.getPageParams turns a JSON request into page params. Listed scene
 * numbers map to the page type with the same number, and scene 1 yields sign-card params filled
 * from the request fields and extInfo. An unlisted scene, a missing scene and a null request are
 * each checked separately.
 */
package com.didi.didipay.pay.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.didi.didipay.pay.model.pay.DDPSDKPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.PageType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet entries' page request: the scene names the wallet page that opens. */
@RunWith(RobolectricTestRunner.class)
public class DidipayTransUtilTest {
    @Test
    public void eachSceneOpensThePageOfTheSameNumber() throws Exception {
        // Scenes 5 and 8 are not in this loop. Scene 5 is checked in the last test.
        for (int scene : new int[]{0, 1, 2, 3, 4, 6, 7, 9, 10}) {
            DDPSDKPageParams params = DidipayTransUtil.getPageParams(new JSONObject().put("scene", scene));
            // The message names the scene and the page it opened, so a failure shows which mapping
            // is off.
            assertEquals("scene " + scene + " opened " + params.pageType, scene, params.pageType.getType());
        }
    }

    @Test
    public void signCardSceneCarriesTheMerchantAgreementAndExtras() throws Exception {
        // extInfo arrives as a JSON string, and the params hold it parsed into a map.
        JSONObject data = new JSONObject()
                .put("scene", 1)
                .put("token", "tk")
                .put("merchant_id", "m1")
                .put("sign", "")
                .put("extInfo", "{\"channelId\":\"2914\",\"scene\":\"x\"}");

        DDPSDKSignCardPageParams params = (DDPSDKSignCardPageParams) DidipayTransUtil.getPageParams(data);

        assertEquals("tk", params.token);
        assertEquals("m1", params.merchantId);
        assertNull("an empty field is left out", params.sign);
        assertEquals("2914", params.extInfo.get("channelId"));
        // Trace: extInfo's own "scene":"x" is replaced by the request's scene 1, stored as the
        // string "1".
        assertEquals("1", params.extInfo.get("scene"));
    }

    @Test
    public void unlistedSceneFallsBackAndMissingDataOpensNothing() throws Exception {
        // An unlisted scene 5 gives UNKNOW, a request with no scene key gives BINDCARD, and a null
        // request gives null params.
        assertEquals(PageType.UNKNOW, DidipayTransUtil.getPageParams(new JSONObject().put("scene", 5)).pageType);
        assertEquals(PageType.BINDCARD, DidipayTransUtil.getPageParams(new JSONObject()).pageType);
        assertNull(DidipayTransUtil.getPageParams(null));
    }
}
