// Replacement: an obfuscated name under which some callers run HummerRegister$$mfe_hummer.init (the
// MFE page bridge and views).
package com.didi.hummer.e;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.register.HummerRegister$$mfe_hummer;

public class f {

    public static void a(HummerContext hummerContext) {
        HummerRegister$$mfe_hummer.init(hummerContext);
    }
}
