// Replacement: the name under which the MFE containers run the register com.didi.hummer.e.e.
package com.didi.hummer.bridge;

import com.didi.hummer.context.HummerContext;

public class e {

    public static void a(HummerContext hummerContext) {
        com.didi.hummer.e.e.a(hummerContext);
    }
}
