// Replacement: an obfuscated name under which some callers run HummerRegister$$pay.init (the pay
// widgets; HummerPay runs the named form where HummerPayManager runs h).
package com.didi.hummer.e;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.register.HummerRegister$$pay;

public class h {

    public static void a(HummerContext hummerContext) {
        HummerRegister$$pay.init(hummerContext);
    }
}
