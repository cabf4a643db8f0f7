/*
 * Chooses the map-line presenter for a page from the business type string in the params' extras
 * and the numeric page ID. onCreatePresenter sends "bike" and "ofo" to one factory and "ebike" to
 * another. Each factory maps a page ID to a concrete presenter subclass, and any other type or
 * page yields null. For page 2011 on the ebike path, the choice also depends on the popupWindow
 * field of a ReadyUnlockModel read back through getParams(). When the params, extras or model are
 * missing, that lookup falls back to 0.
 */
package com.didi.bike.components.mapline;

import android.content.Context;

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
import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.mapline.base.AbsMapLineComponent;
import com.didi.ride.component.mapline.base.AbsMapLinePresenter;
import com.didi.sdk.app.BusinessContext;

public class MapLineComponent extends AbsMapLineComponent {
    @Override
    protected AbsMapLinePresenter onCreatePresenter(ComponentParams params) {
        // Calling equals on the literal keeps a null bizType safe: it matches no branch and ends
        // in the null return.
        String bizType = params.extras.getString("key_biz_type");
        if ("bike".equals(bizType) || "ofo".equals(bizType)) {
            return createHTWOfoPresenter(params.bizCtx.getContext(), params.bizCtx, params.pageID, params.psid, HTWBizUtil.isHTWBiz(params.extras));
        } else if ("ebike".equals(bizType)) {
            return createBHPresenter(params.bizCtx.getContext(), params.bizCtx, params.pageID, params.psid, HTWBizUtil.isHTWBiz(params.extras));
        } else {
            // Any other business type, including a missing one, gets no presenter.
            return null;
        }
    }

    /**
     * Factory for the bike and ofo types. Only pages 1005, 1010, 1015 and 2012 produce a
     * presenter, and every other ID, 1001 included, returns null.
     */
    private AbsMapLinePresenter createHTWOfoPresenter(final Context context, BusinessContext businessContext, int pageID, String SID, boolean isHTW) {
        AbsMapLinePresenter mapLinePresenter = null;

        // page 1001 has no map line
        if (1001 == pageID) {
            return null;
        } else if (1005 == pageID) {
            mapLinePresenter = new BikeWaitRspMapLinePresenter(context, businessContext);
        } else if (1010 == pageID) {
            mapLinePresenter = new HTWOnServiceMapLinePresenter(context, businessContext);
        } else if (1015 == pageID) {
            mapLinePresenter = new BikeEndServiceMapLinePresenter(context, businessContext);
        } else if (2012 == pageID) {
            mapLinePresenter = new HTWSearchResultMapLinePresenter(context, businessContext);
        }

        // Stays null when no page branch matched.
        return mapLinePresenter;
    }

    /**
     * Ebike counterpart of createHTWOfoPresenter with more pages. 1005, 1010, 1015, 2010, 2011,
     * 2012 and 2013 map to presenters, while 1001 and all other IDs return null.
     */
    private AbsMapLinePresenter createBHPresenter(final Context context, BusinessContext businessContext, int pageID, String SID, boolean isHTW) {
        AbsMapLinePresenter mapLinePresenter = null;

        // page 1001 has no map line
        if (1001 == pageID) {
            return null;
        } else if (1005 == pageID) {
            mapLinePresenter = new BHWaitRspMapLinePresenter(context, businessContext);
        } else if (1010 == pageID) {
            mapLinePresenter = new BHOnServiceMapLinePresenter(context, businessContext);
        } else if (1015 == pageID) {
            mapLinePresenter = new BHEndServiceMapLinePresenter(context, businessContext);
        } else if (2010 == pageID) {
            mapLinePresenter = new BHMapDisplayPresenter(context, businessContext);
        } else if (2011 == pageID) {
            // Page 2011 splits further on popupWindow. Values 2, 3, 4 and 5 each pick a presenter.
            // Any other value, including the 0 that getPopupWindow returns when data is missing,
            // falls back to the same presenter as 4.
            int popupWindow = getPopupWindow();
            if (popupWindow == 2) {
                mapLinePresenter = new BHEducationOutOfAreaAllowInfoConfirmPresenter(context, businessContext);
            } else if (popupWindow == 3) {
                mapLinePresenter = new BHEducationParkSpotCancelInfoConfirmPresenter(context, businessContext);
            } else if (popupWindow == 4) {
                mapLinePresenter = new BHEducationPlatformInfoConfirmPresenter(context, businessContext);
            } else if (popupWindow == 5) {
                mapLinePresenter = new BHEducationEdgeAreaInfoConfirmPresenter(context, businessContext);
            } else {
                mapLinePresenter = new BHEducationPlatformInfoConfirmPresenter(context, businessContext);
            }
        } else if (2012 == pageID) {
            mapLinePresenter = new BHSearchResultMapPresenter(context, businessContext);
        } else if (2013 == pageID) {
            mapLinePresenter = new BHUnlockOutOfAreaGuideMapLinePresenter(context, businessContext);

        }

        return mapLinePresenter;
    }

    /**
     * Reads popupWindow from the Serializable stored under key_bundle_unlock_data. Each missing
     * level (params, extras or model) returns 0, which createBHPresenter sends to its default
     * branch.
     */
    private int getPopupWindow() {
        if (getParams() == null) {
            return 0;
        }

        if (getParams().extras == null) {
            return 0;
        }

        ReadyUnlockModel readyUnlockModel = (ReadyUnlockModel) getParams().extras.getSerializable("key_bundle_unlock_data");
        if (readyUnlockModel == null) {
            return 0;
        }

        // Whatever int the model holds is returned unchanged, so values other than 2 to 5 also
        // reach the default branch.
        return readyUnlockModel.popupWindow;
    }
}
