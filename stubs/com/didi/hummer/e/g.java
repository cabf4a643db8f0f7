// Replacement: an obfuscated name under which some callers run HummerRegister$$mfe_info_hummer.init
// (MFEContext).
package com.didi.hummer.e;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.register.HummerRegister$$mfe_info_hummer;

public class g {

    public static void a(HummerContext hummerContext) {
        HummerRegister$$mfe_info_hummer.init(hummerContext);
    }
}
