/*
 * Script calls on a card carousel arrive here by method name and go to the matching
 * MFECardScrollView method. Their arguments are turned into floats, an int index, a callback or
 * card views. Missing or wrongly typed arguments become 0 or null rather than errors, and every
 * call returns null to the script.
 */
package com.valrelin.hummer.view;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Maps the JS class MFECardScrollView to MFECardScrollView; cards arrive as the ids of their
 * script objects, and unknown method names are ignored.
 */
public class MFECardScrollView$$Invoker extends BaseInvoker<MFECardScrollView> {

    @Override
    public String getName() {
        return "MFECardScrollView";
    }

    @Override
    protected MFECardScrollView createInstance(JSValue jsThis, Object[] args) {
        // The first argument, when present, becomes the view id as text; otherwise the id is null.
        String viewId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new MFECardScrollView(mHummerContext, jsThis, viewId);
    }

    @Override
    protected Object invoke(MFECardScrollView instance, String methodName, Object[] args) {
        switch (methodName) {
            case "initParams":
                instance.initParams(number(args, 0), number(args, 1));
                break;
            case "addViews": {
                // The cards come one per argument or as one list.
                List<?> ids = args.length == 1 && args[0] instanceof List ? (List<?>) args[0] : Arrays.asList(args);
                List<HMBase> cards = new ArrayList<>();
                for (Object id : ids) {
                    // Each id is looked up in mInstanceManager by its long value. Ids that are not
                    // numbers, or that do not name an HMBase, are skipped.
                    Object card = id instanceof Number ? mInstanceManager.get(((Number) id).longValue()) : null;
                    if (card instanceof HMBase) {
                        cards.add((HMBase) card);
                    }
                }
                instance.addViews(cards);
                break;
            }
            case "scrollViewDidScrollToJS":
                instance.scrollViewDidScrollToJS(args.length > 0 && args[0] instanceof JSCallback
                        ? (JSCallback) args[0] : null);
                break;
            case "scrollViewToIndex":
                // The float is cast to int, so 2.7 scrolls to card 2 and a missing index scrolls
                // to card 0.
                instance.scrollViewToIndex((int) number(args, 0));
                break;
            default:
                break;
        }
        return null;
    }

    private static float number(Object[] args, int i) {
        return args.length > i && args[i] instanceof Number ? ((Number) args[i]).floatValue() : 0f;
    }
}
