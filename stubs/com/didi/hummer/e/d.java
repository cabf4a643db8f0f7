// Replacement: an obfuscated name under which some callers run HummerRegister$$hummerbase.init (the
// pay pages' hummerbase library; UPHMManager runs the named form where HummerManager runs d).
package com.didi.hummer.e;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.register.HummerRegister$$hummerbase;

public class d {

    public static void a(HummerContext hummerContext) {
        HummerRegister$$hummerbase.init(hummerContext);
    }
}
