/*
 * Bridges the JS component "MFELottieView" to MFEHummerLottieView. createInstance builds the view
 * with an optional source url, and invoke maps each JS method name to a setter or a playback call
 * on that instance.
 */
package com.valrelin.hummer.view;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class MFELottieView$$Invoker extends BaseInvoker<MFEHummerLottieView> {

    @Override
    public String getName() {
        return "MFELottieView";
    }

    @Override
    protected MFEHummerLottieView createInstance(JSValue jsThis, Object[] args) {
        // The first argument, if present and non-null, becomes a String through String.valueOf;
        // otherwise the url stays null.
        String url = null;
        if (args.length > 0 && args[0] != null) url = String.valueOf(args[0]);
        return new MFEHummerLottieView(mHummerContext, jsThis, url);
    }

    @Override
    protected Object invoke(MFEHummerLottieView instance, String methodName, Object[] args) {

        switch (methodName) {
            case "setSource": {
                String source = null;
                if (args.length > 0 && args[0] != null) source = String.valueOf(args[0]);
                instance.setSource(source);
                break;
            }
            case "setLoop": {
                boolean isLoop = false;
                // A present, non-null argument is cast straight to boolean, so a non-Boolean value
                // throws ClassCastException; a missing or null one gives false.
                if (args.length > 0 && args[0] != null) isLoop = (boolean) args[0];
                instance.setLoop(isLoop);
                break;
            }
            case "setAutoPlay": {
                boolean isAutoPlay = false;
                if (args.length > 0 && args[0] != null) isAutoPlay = (boolean) args[0];
                instance.setAutoPlay(isAutoPlay);
                break;
            }
            // As with setSource, the folder argument becomes a String, or null when absent.
            case "setImageAssetsFolder":
                String image = null;
                if (args.length > 0 && args[0] != null) image = String.valueOf(args[0]);
                instance.setImageAssetsFolder(image);
                break;
            case "play":
                instance.play();
                break;
            case "reset":
                instance.reset();
                break;
            case "pause":
                instance.pause();
                break;
            case "resume":
                instance.resume();
                break;
            // Unknown method names are ignored, and invoke returns null for every method.
            default:
                break;
        }
        return null;
    }

}
