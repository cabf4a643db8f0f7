// Replacement: the name under which the MFE containers run the register com.didi.hummer.e.g.
package com.didi.hummer.bridge;

import com.didi.hummer.context.HummerContext;

public class g {

    public static void a(HummerContext hummerContext) {
        com.didi.hummer.e.g.a(hummerContext);
    }
}
