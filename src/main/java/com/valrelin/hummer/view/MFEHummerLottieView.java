package com.valrelin.hummer.view;

import android.content.Context;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;

/**
 * The pages' Lottie animation (script name MFELottieView): plays a Lottie file from a url or from
 * the app's assets, once or looping, right away when auto-play is on.
 */
public class MFEHummerLottieView extends HMBase<LottieAnimationView> {

    private boolean autoPlay;
    private boolean hasSource;

    public MFEHummerLottieView(HummerContext context, JSValue jsValue, String url) {
        super(context, jsValue, null);
        if (!TextUtils.isEmpty(url)) {
            setSource(url);
        }
    }

    @Override
    protected LottieAnimationView createViewInstance(Context context) {
        return new LottieAnimationView(context);
    }

    /** A url (http or https) loads from the network; anything else names a file in the assets. */
    public void setSource(String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        if (source.startsWith("http://") || source.startsWith("https://")) {
            getView().setAnimationFromUrl(source);
        } else {
            getView().setAnimation(source);
        }
        hasSource = true;
        if (autoPlay) {
            play();
        }
    }

    public void setLoop(boolean loop) {
        getView().setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay && hasSource) {
            play();
        }
    }

    public void setImageAssetsFolder(String folder) {
        getView().setImageAssetsFolder(folder);
    }

    public void play() {
        getView().playAnimation();
    }

    /** Stops the animation and goes back to its first frame. */
    public void reset() {
        getView().cancelAnimation();
        getView().setProgress(0f);
    }

    public void pause() {
        getView().pauseAnimation();
    }

    public void resume() {
        getView().resumeAnimation();
    }
}
