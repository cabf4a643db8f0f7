/*
 * Holds a process-wide business context and application context in static fields, and reports the
 * business id to OmegaUtils whenever a business context carrying business info is set.
 */
package com.didi.onecar.base;

import android.content.Context;

import com.didi.onecar.utils.OmegaUtils;
import com.didi.sdk.app.BusinessContext;

public class GlobalContext {

    private static BusinessContext mBizContext;

    private static Context mContext;

    public static BusinessContext getBusinessContext() {
        return mBizContext;
    }

    public static void setBusinessContext(BusinessContext bizContext) {
        mBizContext = bizContext;
        // Setting null, or a context without business info, leaves the previously reported
        // business id in place.
        if (mBizContext != null && mBizContext.getBusinessInfo() != null) {
            setBusinessId(mBizContext.getBusinessInfo().getBusinessId());
        }
    }

    public static Context getContext() {
        // An explicitly set context wins; otherwise the business context's context is used, and
        // null is returned when neither is set.
        if (mContext != null) {
            return mContext;
        } else if (mBizContext != null) {
            return mBizContext.getContext();
        }
        return null;
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    public static void setBusinessId(String id) {
        OmegaUtils.putGlobal("g_BizId", id);
    }

}
