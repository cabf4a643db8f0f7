// Replacement: the name under which the MFE containers run the register com.didi.hummer.e.f.
package com.didi.hummer.bridge;

import com.didi.hummer.context.HummerContext;

public class f {

    public static void a(HummerContext hummerContext) {
        com.didi.hummer.e.f.a(hummerContext);
    }
}
