package com.didi.onehybrid.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.didi.onehybrid.api.core.IWebView;
import com.didi.onehybrid.devmode.FusionRuntimeInfo;
import com.didi.onehybrid.util.log.FusionLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks whether a page shows nothing but white at a given moment of its load: the web view is
 * drawn small and its pixels are counted; a blank page is logged and tracked.
 */
public class WhiteCheckUtil {

    private static final String TAG = "WhiteCheckUtil";
    /**
     * Side of the square that the page is scaled into before counting.
     */
    private static final int SAMPLE_SIZE = 64;
    /**
     * A page with fewer than this share of non-white pixels counts as blank.
     */
    private static final float BLANK_RATIO = 0.01f;

    public enum CheckScene {
        DOM_CONTENT_LOADED
    }

    public void startCheck(final IWebView webView, final CheckScene scene, final String url, final FusionRuntimeInfo runtimeInfo) {
        final View view = webView == null ? null : webView.getView();
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                    return;
                }
                boolean blank = isBlank(view);
                FusionLog.log(TAG, "scene " + scene + ", blank " + blank + ", url " + url);
                if (blank) {
                    Map<String, Object> attrs = new HashMap<>();
                    attrs.put("url", url);
                    attrs.put("scene", scene.name());
                    FusionUtilKt.trackEvent("tech_fusion_white_screen", attrs);
                }
            }
        });
    }

    static boolean isBlank(View view) {
        Bitmap bitmap = Bitmap.createBitmap(SAMPLE_SIZE, SAMPLE_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(SAMPLE_SIZE / (float) view.getWidth(), SAMPLE_SIZE / (float) view.getHeight());
        view.draw(canvas);
        int[] pixels = new int[SAMPLE_SIZE * SAMPLE_SIZE];
        bitmap.getPixels(pixels, 0, SAMPLE_SIZE, 0, 0, SAMPLE_SIZE, SAMPLE_SIZE);
        bitmap.recycle();
        int colored = 0;
        for (int pixel : pixels) {
            if (Color.alpha(pixel) != 0 && (pixel | 0xFF000000) != Color.WHITE) {
                colored++;
            }
        }
        return colored < pixels.length * BLANK_RATIO;
    }
}
