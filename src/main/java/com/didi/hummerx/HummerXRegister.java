/*
 * Passes a HummerContext to HummerRegister$$hummerx.init, the one step this class performs.
 */
package com.didi.hummerx;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.register.HummerRegister$$hummerx;

public class HummerXRegister {

    public static void init(HummerContext context) {
        HummerRegister$$hummerx.init(context);
    }

}
