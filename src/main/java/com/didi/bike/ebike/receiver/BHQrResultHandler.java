/*
 * Handles a scanned ebike code. It is registered under the "ebike" alias as a QrResultHandler. If
 * the user still needs certification, it first queries the cert info and then asks needCert again,
 * sending the user to the mainland_auth page or on to the redirect page. A user who needs no
 * certification goes straight to the redirect page with the scan text. Every redirect first sends
 * a trace event that records the login and certification stage.
 */
package com.didi.bike.ebike.receiver;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.base.receiver.BaseQrResultHandler;
import com.didi.bike.base.receiver.QrResultHandler;
import com.didi.bike.ebike.biz.cert.BHCertManager;
import com.didi.bike.ebike.biz.router.BHRouter;
import com.didi.bike.ebike.constant.BHTrace;
import com.didi.bike.ebike.data.cert.Callback;
import com.didi.bike.ebike.data.cert.UserCertInfo;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(alias = "ebike", value = QrResultHandler.class)
public class BHQrResultHandler extends BaseQrResultHandler {

    @Override
    protected void unlock(final BusinessContext businessContext, final String codeText) {
        final Context context = businessContext.getContext();

        // This first check decides whether a cert query round trip is needed at all; otherwise the
        // redirect happens at once.
        if (BHCertManager.getInstance().needCert(context)) {
            // 获取证书信息
            BHCertManager.getInstance().queryUserCertInfo(context, new Callback() {
                @Override
                public void success(UserCertInfo certInfo) {
                    // The route is decided by asking BHCertManager again, not by reading the
                    // certInfo argument, which is never used.
                    if(BHCertManager.getInstance().needCert(context)) {
                        doCert(businessContext);
                    } else {
                        gotoRedirect(businessContext, codeText);
                    }
                }

                @Override
                public void fail() {

                }
            });
        } else {
            gotoRedirect(businessContext, codeText);
        }

    }

    @Override
    protected void doCert(BusinessContext businessContext) {
        BHRouter.getInstance().showPage(businessContext, "mainland_auth");
    }

    @Override
    protected void gotoRedirect(BusinessContext businessContext, String codeText) {
        // The trace is sent before the page opens, so it reports the stage as it stands at scan
        // time.
        reportEbikeOutScan(businessContext.getContext());
        Bundle bundle = new Bundle();
        // The raw scan text goes to the redirect page with sub channel 100 and the map flag set to
        // false.
        bundle.putString("key_scan_result", codeText);
        bundle.putInt("key_sub_channel", 100);
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", false);
        BHRouter.getInstance().showPage(businessContext, "redirect", bundle);
    }

    private void reportEbikeOutScan(Context context) {
        BHTrace.Builder builder = BHTrace.Builder("ebike_p_out_scan");
        builder.addParams("uid", AmmoxBizService.getUserInfoService().getUid());
        // Stage values: 0 when the login is not valid; 1 when logged in and certification is still
        // needed; 2 when logged in and none is needed.
        int stage = 0;
        if (AmmoxBizService.getUserInfoService().isLoginValid()) {
            stage = BHCertManager.getInstance().needCert(context) ? 1 : 2;
        }
        builder.addParams("result", stage);
        builder.send(context);
    }
}
