/*
 * Chooses the map-line presenter for a component host. The business category in the host extras
 * picks a stage table: "bike" and "ofo" share one, "ebike" has its own, and each table maps the
 * host's stage number to a new presenter or to null. For ebike stage 2011 the presenter also
 * depends on a popup type read from the unlock model in the same extras. An unknown category or
 * stage returns null.
 */
package com.didi.bike.components.mapline;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.components.mapline.display.BHMapDisplayPresenter;
import com.didi.bike.components.mapline.end.BHEndServiceMapLinePresenter;
import com.didi.bike.components.mapline.end.BikeEndServiceMapLinePresenter;
import com.didi.bike.components.mapline.infoconfirm.BHEducationEdgeAreaInfoConfirmPresenter;
import com.didi.bike.components.mapline.infoconfirm.BHEducationOutOfAreaAllowInfoConfirmPresenter;
import com.didi.bike.components.mapline.infoconfirm.BHEducationParkSpotCancelInfoConfirmPresenter;
import com.didi.bike.components.mapline.infoconfirm.BHEducationPlatformInfoConfirmPresenter;
import com.didi.bike.components.mapline.onservice.BHOnServiceMapLinePresenter;
import com.didi.bike.components.mapline.onservice.HTWOnServiceMapLinePresenter;
import com.didi.bike.components.mapline.search.BHSearchResultMapPresenter;
import com.didi.bike.components.mapline.search.HTWSearchResultMapLinePresenter;
import com.didi.bike.components.mapline.unlockoutofareaguide.BHUnlockOutOfAreaGuideMapLinePresenter;
import com.didi.bike.components.mapline.waitrsp.BHWaitRspMapLinePresenter;
import com.didi.bike.components.mapline.waitrsp.BikeWaitRspMapLinePresenter;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.mapline.base.AbsMapLinePresenter;
import com.didi.ride.component.mapline.base.AbsMapLineScene;
import com.didi.sdk.app.BusinessContext;

/**
 * Map-line scene whose presenter depends on category, stage and, for one stage, the unlock data.
 */
public class BikeMapLinePresenterFactory extends AbsMapLineScene {

    @Override
    protected IPresenter onCreatePresenter(final ComponentHost host) {
        // Delegates to the protected createPresenter, so a subclass can swap the whole selection
        // by overriding that one method.
        return createPresenter(host);
    }

    protected AbsMapLinePresenter createPresenter(final ComponentHost host) {
        // The extras are read without a null check, so every host reaching this method must carry
        // a Bundle.
        final Bundle scenceParms = host.extras;
        String category = scenceParms.getString("key_biz_type");

        // "bike" and "ofo" give the same result. Any other value, including a missing key read as
        // null, falls through to null.
        if ("bike".equals(category) || "ofo".equals(category)) {
            return createHtwPresenter(host.businessContext.getContext(), host.businessContext, host.stage, host.productId, HtwHelper.isHtwFlag(scenceParms));
        } else if ("ebike".equals(category)) {
            return createBhPresenter(host.businessContext.getContext(), host.businessContext, host.stage, host.productId, HtwHelper.isHtwFlag(scenceParms));
        }
        return null;
    }

    private AbsMapLinePresenter createHtwPresenter(Context applicationContext, BusinessContext businessContext, int curStage, String productId, boolean isHTWUser) {
        // Stage 1001 gets no presenter, the same result as a stage missing from this table.
        if (1001 == curStage) {
            return null;
        } else if (1005 == curStage) {
            return new BikeWaitRspMapLinePresenter(applicationContext, businessContext);
        } else if (1010 == curStage) {
            return new HTWOnServiceMapLinePresenter(applicationContext, businessContext);
        } else if (1015 == curStage) {
            return new BikeEndServiceMapLinePresenter(applicationContext, businessContext);
        } else if (2012 == curStage) {
            return new HTWSearchResultMapLinePresenter(applicationContext, businessContext);
        }
        return null;
    }

    /**
     * The ebike table also covers stages 2010, 2011 and 2013, which the bike table lacks, and uses
     * its own presenters for the shared stages 1005, 1010, 1015 and 2012.
     */
    private AbsMapLinePresenter createBhPresenter(Context applicationContext, BusinessContext businessContext, int curStage, String productId, boolean isHTWUser) {
        if (1001 == curStage) {
            return null;
        } else if (1005 == curStage) {
            return new BHWaitRspMapLinePresenter(applicationContext, businessContext);
        } else if (1010 == curStage) {
            return new BHOnServiceMapLinePresenter(applicationContext, businessContext);
        } else if (1015 == curStage) {
            return new BHEndServiceMapLinePresenter(applicationContext, businessContext);
        } else if (2010 == curStage) {
            return new BHMapDisplayPresenter(applicationContext, businessContext);
        } else if (2011 == curStage) {
            //返回不同类型的presenter
            int type = getUnlockPopupType();
            // Types 2 to 5 each have their own confirm presenter. Any other value falls back to
            // the type 4 presenter, including the 0 that getUnlockPopupType returns when data is
            // missing. For example, a host without "key_bundle_unlock_data" gets type 0 and then
            // the type 4 presenter.
            if (type == 2) {
                return new BHEducationOutOfAreaAllowInfoConfirmPresenter(applicationContext, businessContext);
            } else if (type == 3) {
                return new BHEducationParkSpotCancelInfoConfirmPresenter(applicationContext, businessContext);
            } else if (type == 4) {
                return new BHEducationPlatformInfoConfirmPresenter(applicationContext, businessContext);
            } else if (type == 5) {
                return new BHEducationEdgeAreaInfoConfirmPresenter(applicationContext, businessContext);
            } else {
                return new BHEducationPlatformInfoConfirmPresenter(applicationContext, businessContext);
            }
        } else if (2012 == curStage) {
            return new BHSearchResultMapPresenter(applicationContext, businessContext);
        } else if (2013 == curStage) {
            return new BHUnlockOutOfAreaGuideMapLinePresenter(applicationContext, businessContext);
        }
        return null;
    }


    /**
     * Reads from getHost(), not from the host passed to createPresenter. It returns 0 when the
     * host, its extras or the unlock model is absent. The cast expects a ReadyUnlockModel under
     * the key and throws ClassCastException for any other Serializable.
     */
    private int getUnlockPopupType() {
        if (getHost() == null) {
            return 0;
        }
        Bundle arg = getHost().extras;
        if (arg == null) {
            return 0;
        }
        ReadyUnlockModel vecInfo = (ReadyUnlockModel) arg.getSerializable("key_bundle_unlock_data");
        if (vecInfo == null) {
            return 0;
        }
        return vecInfo.popupWindow;
    }
}
