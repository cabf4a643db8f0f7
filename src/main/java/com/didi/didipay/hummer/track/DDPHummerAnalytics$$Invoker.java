/*
 * Routes script calls named trackEvent, trackRequest and trackError to the static DidiPayTrack
 * methods of the same names, turning the untyped argument array into typed parameters.
 * createInstance builds a fresh DidiPayTrack, but invoke never touches that instance because every
 * call it routes is static. Unknown method names fall through the switch and, like every handled
 * call, yield null.
 */
package com.didi.didipay.hummer.track;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class DDPHummerAnalytics$$Invoker extends BaseInvoker<DidiPayTrack> {
    @Override
    public String getName() {
        return "DDPHummerAnalytics";
    }

    @Override
    protected DidiPayTrack createInstance(JSValue jsThis, Object[] args) {
        return new DidiPayTrack();
    }

    @Override
    protected Object invoke(DidiPayTrack instance, String method, Object[] args) {
        switch (method) {
            case "trackEvent": {
                // A missing or null argument becomes null, and any other value is turned into text
                // with String.valueOf. Arguments past the expected count are ignored.
                String param1 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String param2 = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                String param3 = args.length > 2 && args[2] != null ? String.valueOf(args[2]) : null;
                DidiPayTrack.trackEvent(param1, param2, param3);
                break;
            }
            case "trackRequest": {
                String param1 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String param2 = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                String param3 = args.length > 2 && args[2] != null ? String.valueOf(args[2]) : null;
                String param4 = args.length > 3 && args[3] != null ? String.valueOf(args[3]) : null;
                // Numeric slots must hold a Number: a missing or null one defaults to 0, and any
                // other type makes the cast throw ClassCastException. longValue truncates
                // fractions, so 12.7 arrives as 12.
                long param5 = args.length > 4 && args[4] != null ? ((Number) args[4]).longValue() : 0;
                long param6 = args.length > 5 && args[5] != null ? ((Number) args[5]).longValue() : 0;
                // Follows the same rule as the two longs above, but narrowed to int.
                int param7 = args.length > 6 && args[6] != null ? ((Number) args[6]).intValue() : 0;
                String param8 = args.length > 7 && args[7] != null ? String.valueOf(args[7]) : null;
                DidiPayTrack.trackRequest(param1, param2, param3, param4, param5, param6, param7, param8);
                break;
            }
            case "trackError": {
                String param1 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String param2 = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                String param3 = args.length > 2 && args[2] != null ? String.valueOf(args[2]) : null;
                String param4 = args.length > 3 && args[3] != null ? String.valueOf(args[3]) : null;
                DidiPayTrack.trackError(param1, param2, param3, param4);
                break;
            }
        }
        return null;
    }
}
