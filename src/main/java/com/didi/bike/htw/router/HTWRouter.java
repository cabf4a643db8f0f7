/*
 * Router subclass whose session ID, returned by getSID, is the fixed business name "ofo".
 */
package com.didi.bike.htw.router;

import com.didi.bike.base.router.BaseRouter;

public class HTWRouter extends BaseRouter{
    public static final String BIZ_NAME = "ofo";
    @Override
    protected String getSID() {
        return BIZ_NAME;
    }
}
