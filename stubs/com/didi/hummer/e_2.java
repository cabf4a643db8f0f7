// Replacement for Hummer's page renderer (its package came without files), under its obfuscated
// name e_2, which HummerRender extends: it makes the page context in the container, fetches the page
// script (from a URL, a file or the assets) and hands it to the context's JS engine, then reports to
// the render callback. The engine and the renderer behind it are hosts (see the README): with the
// stand-in engine no script runs, so a page renders no views.
package com.didi.hummer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.hummer.HummerRender.HummerRenderCallback;
import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.style.HummerLayout;
import com.didichuxing.foundation.io.Streams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The renderer; {@link HummerRender} is the same class under its own name. Obfuscated names: a()
 * getHummerContext, a(callback) setRenderCallback, a(script) and c(script) render, b(url)
 * renderWithUrl, and the page's life b() onStart, c() onResume, d() onPause, e() onStop, f()
 * onDestroy, g() onBack.
 */
public class e_2 {

    /**
     * Twin of HummerRenderCallback.
     */
    public interface a {
        void a(HummerContext hummerContext, JSValue jsPage);

        void a(Exception e);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final HummerContext hummerContext;
    private NavPage pageInfo;
    private HummerRenderCallback renderCallback;

    private boolean appeared;

    public e_2(HummerLayout container) {
        this(container, HummerConfig.DEFAULT_NAMESPACE);
    }

    protected e_2(HummerLayout container, String namespace) {
        hummerContext = HummerSDK.createContext(container, namespace);
    }

    /**
     * The page context.
     */
    public HummerContext getHummerContext() {
        return hummerContext;
    }

    /**
     * The obfuscated name under which some callers ask {@link #getHummerContext()}.
     */
    public HummerContext a() {
        return getHummerContext();
    }

    /**
     * Renders the page at url and tells callback how it ended (obfuscated name).
     */
    public void a(String url, HummerRenderCallback callback) {
        setRenderCallback(callback);
        renderWithUrl(url);
    }

    /**
     * The obfuscated name under which some callers run {@link #render(String, String)} on a page
     * script that has no source path.
     */
    public void c(String script) {
        render(script);
    }

    public void a(final a callback) {
        setRenderCallback(new HummerRenderCallback() {
            @Override
            public void onSucceed(HummerContext hummerContext, JSValue jsPage) {
                callback.a(hummerContext, jsPage);
            }

            @Override
            public void onFailed(Exception e) {
                callback.a(e);
            }
        });
    }

    public void a(String script) {
        render(script);
    }

    public void b(String url) {
        renderWithUrl(url);
    }

    public void b() {
        onStart();
    }

    public void c() {
        onResume();
    }

    public void d() {
        onPause();
    }

    public void e() {
        onStop();
    }

    public void f() {
        onDestroy();
    }

    public boolean g() {
        return onBack();
    }

    /**
     * The page whose data the script reads as Hummer.pageInfo.
     */
    public void setJsPageInfo(NavPage page) {
        pageInfo = page;
        if (page != null) {
            hummerContext.getJsContext().getJSValue("Hummer").set("pageInfo", page);
        }
    }

    public NavPage getJsPageInfo() {
        return pageInfo;
    }

    public void setRenderCallback(HummerRenderCallback callback) {
        renderCallback = callback;
    }

    /**
     * Runs script as the page, a script that has no source path.
     */
    public void render(String script) {
        render(script, "");
    }

    /**
     * Runs script as the page, named sourcePath in the engine's errors.
     */
    public void render(String script, String sourcePath) {
        try {
            hummerContext.evaluateJavaScript(script, sourcePath);
        } catch (RuntimeException e) {
            fail(e);
            return;
        }
        if (renderCallback != null) {
            renderCallback.onSucceed(hummerContext, hummerContext.getJsPage());
        }
    }

    public void renderWithUrl(final String url) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> fail(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful() || response.body() == null) {
                    MAIN.post(() -> fail(new IOException("page " + url + ": HTTP " + response.code())));
                    return;
                }
                final String script = response.body().string();
                MAIN.post(() -> render(script, url));
            }
        });
    }

    public void renderWithFile(String path) {
        try (InputStream in = new FileInputStream(new File(path))) {
            render(read(in), path);
        } catch (IOException e) {
            fail(e);
        }
    }

    public void renderWithAssets(String assetsPath) {
        Context context = hummerContext.getContext();
        try (InputStream in = context.getAssets().open(assetsPath)) {
            render(read(in), assetsPath);
        } catch (IOException e) {
            fail(e);
        }
    }

    /**
     * The page shows (started, resumed, or rendered while shown): the script hears onAppear once
     * until it is hidden again.
     */
    public void onStart() {
        appear();
    }

    public void onResume() {
        appear();
    }

    /**
     * The page is hidden (paused or stopped): the script hears onDisappear once until it shows
     * again.
     */
    public void onPause() {
        disappear();
    }

    public void onStop() {
        disappear();
    }

    /**
     * The page is gone: the script hears onDestroy, then the page context lets go of what it holds.
     */
    public void onDestroy() {
        callPage("onDestroy");
        hummerContext.onDestroy();
    }

    /**
     * Whether the page handled the back key itself.
     */
    public boolean onBack() {
        JSValue page = hummerContext.getJsPage();
        return page != null && Boolean.TRUE.equals(page.callFunction("onBack"));
    }

    private void appear() {
        if (!appeared) {
            appeared = true;
            callPage("onAppear");
        }
    }

    private void disappear() {
        if (appeared) {
            appeared = false;
            callPage("onDisappear");
        }
    }

    private void callPage(String function) {
        JSValue page = hummerContext.getJsPage();
        if (page != null) {
            page.callFunction(function);
        }
    }

    private void fail(Exception e) {
        HummerSDK.onException(hummerContext.getNamespace(), e);
        if (renderCallback != null) {
            renderCallback.onFailed(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        return new String(Streams.readFully(in), StandardCharsets.UTF_8);
    }
}
