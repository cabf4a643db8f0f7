/*
 * Injects the hybridListener.js asset into a WebView, once per page address per view. It is
 * skipped when the engine is not ready, behavior detection is off, or the device is older than
 * KitKat.
 */
package com.didi.tr.script;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.didi.tr.common.TREngine;
import com.didi.tr.common.TrLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * 代码利用绑定了 url 和 WebView 之间关系
 */
public class TrJsLoader {

    /**
     * Keys are view hash codes and values hold the last injected address for that view. The map
     * only grows, since entries are cleared but never removed.
     */
    private static SparseArray<Set<String>> urlMap = new SparseArray<>();

    public static synchronized void inject(final WebView view, String url) {
        if (!TREngine.getManager().isReady()
                || !TREngine.getManager().isBehaviorDetection()
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // evaluateJavascript exists only from KitKat on, so older devices are skipped.
            return;
        }
        int hashCode = view.hashCode();
        Set<String> urls = urlMap.get(hashCode);
        int i = url.indexOf("?");
        if (i > 0) {
            url = url.substring(0, i);
        }
        if (urls != null && urls.contains(url)) {
            return;
        } else {
            if (urls == null) {
                urls = new HashSet<>();
                urlMap.put(hashCode, urls);
            } else {
                // Only the most recent address is remembered. Going from page A to B and back to A
                // therefore injects again.
                urls.clear();
            }
            urls.add(url);
        }

        String loadJs = loadJs(TREngine.getManager().getContext());

        TrLog.d("inject view load javascript... view = " + view + ",url = " + url);

        view.evaluateJavascript(loadJs, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * Reads the whole asset in 1024-byte chunks and decodes it with the platform default charset.
     * On any IOException it returns the empty string.
     */
    private static String loadJs(Context context) {
        String js = "";
        try {
            InputStream ins = context.getAssets().open("hybridListener.js");
            byte[] bytes = new byte[1024];
            ByteArrayOutputStream finio = new ByteArrayOutputStream();
            int i;
            while ((i = ins.read(bytes)) > 0) {
                finio.write(bytes, 0, i);
            }
            js = finio.toString();
            ins.close();
            finio.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return js;
    }

}
