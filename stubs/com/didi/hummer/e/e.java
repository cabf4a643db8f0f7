// Replacement: an obfuscated name under which some callers run
// HummerRegister$$mfe_bridge_hummer.init (the MFE bridge modules).
package com.didi.hummer.e;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.register.HummerRegister$$mfe_bridge_hummer;

public class e {

    public static void a(HummerContext hummerContext) {
        HummerRegister$$mfe_bridge_hummer.init(hummerContext);
    }
}
