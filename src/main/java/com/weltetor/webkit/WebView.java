/*
 * Wraps one android.webkit.WebView that fills this frame, forwarding loads, lifecycle calls and
 * settings to it. Anonymous adapters translate the system client callbacks into this package's
 * client, request, response and error types. Static methods keep process-wide state: setDexPath
 * records in a volatile flag whether WebViewFactory produced a provider, and each constructor
 * records that a system view exists. Cookie and service worker access use the provider only when
 * the view is not on the system WebView and the core is loaded; otherwise they wrap the system
 * singletons.
 */
package com.weltetor.webkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weltetor.webkit.extension.XJDexPath;
import com.weltetor.webkit.extension.XJLogger;

import java.util.Map;

/**
 * The app's web view. It runs on the downloadable browser core once WebViewFactory has loaded one
 * from setDexPath, else on the system WebView that it holds. The core's own views come from the
 * core, a host that is not shipped (see the README): a view made here is always the system one.
 */
public class WebView extends FrameLayout {

    /**
     * Set only by setDexPath. It is true only when WebViewFactory reported a non-null provider,
     * and volatile so that a load on one thread is seen on others.
     */
    private static volatile boolean d6Loaded;
    /**
     * Becomes true once any instance is constructed and is never reset, not even by destroy.
     */
    private static volatile boolean systemWebLoaded;

    /**
     * Assigned in the constructor. The forwarding methods below call it without a null check.
     */
    private final android.webkit.WebView systemWebView;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system view gets only the context, so attrs style this frame and not the inner
        // WebView. MATCH_PARENT in both directions makes it fill the frame.
        systemWebView = new android.webkit.WebView(context);
        addView(systemWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        systemWebLoaded = true;
    }

    /**
     * Loads the browser core at dexPath. A core that can't be loaded is logged, and the views
     * stay on the system WebView. WebViewFactory builds the core's factory at once, so preload
     * changes nothing.
     */
    public static void setDexPath(XJDexPath dexPath, boolean preload) {
        // Any RuntimeException from loading the core or building its provider is logged and leaves
        // the flag false.
        try {
            WebViewFactory.initDexPath(dexPath);
            // A load that returns normally but yields no provider also counts as not loaded.
            d6Loaded = WebViewFactory.getProvider() != null;
        } catch (RuntimeException e) {
            XJLogger.logException(e);
            d6Loaded = false;
        }
    }

    /**
     * Same as passing preload false.
     */
    public static void setDexPath(XJDexPath dexPath) {
        setDexPath(dexPath, false);
    }

    /**
     * Lets desktop tools debug the pages of this process.
     */
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /**
     * The data folder suffix of this process, for the core and for the system WebView; only
     * before the first web view is made.
     */
    public static void setDataDirectorySuffix(String suffix) {
        // The factory gets the suffix on every API level. The system WebView gets it only from
        // Android P, the level that added its setDataDirectorySuffix.
        WebViewFactory.setDataDirectorySuffix(suffix);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            android.webkit.WebView.setDataDirectorySuffix(suffix);
        }
    }

    /**
     * Whether the downloadable browser core is loaded in this process.
     */
    public static boolean hasD6Loaded() {
        return d6Loaded;
    }

    /**
     * Whether a system WebView has been made in this process.
     */
    public static boolean hasSystemWebLoaded() {
        return systemWebLoaded;
    }

    /**
     * Whether this view runs on the system WebView.
     */
    public boolean useSysWebView() {
        return systemWebView != null;
    }

    public android.webkit.WebView getSystemWebView() {
        return systemWebView;
    }

    public void loadUrl(String url) {
        systemWebView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        systemWebView.loadUrl(url, additionalHttpHeaders);
    }

    public void reload() {
        systemWebView.reload();
    }

    public void stopLoading() {
        systemWebView.stopLoading();
    }

    public void clearHistory() {
        systemWebView.clearHistory();
    }

    public String getUrl() {
        return systemWebView.getUrl();
    }

    public String getTitle() {
        return systemWebView.getTitle();
    }

    public int getContentHeight() {
        return systemWebView.getContentHeight();
    }

    public void onResume() {
        systemWebView.onResume();
    }

    public void onPause() {
        systemWebView.onPause();
    }

    public void destroy() {
        // The inner view is detached from the frame before it is destroyed. The other methods
        // still forward to it, so this instance must not be used afterwards.
        removeView(systemWebView);
        systemWebView.destroy();
    }

    /**
     * Each call builds a new wrapper, and every wrapper writes through to the settings of this
     * view's system WebView.
     */
    public WebSettings getSettings() {
        final android.webkit.WebSettings settings = systemWebView.getSettings();
        return new WebSettings() {
            @Override
            public void setJavaScriptEnabled(boolean flag) {
                settings.setJavaScriptEnabled(flag);
            }

            @Override
            public void setCacheMode(int mode) {
                settings.setCacheMode(mode);
            }

            @Override
            public String getUserAgentString() {
                return settings.getUserAgentString();
            }

            @Override
            public void setUserAgentString(String ua) {
                settings.setUserAgentString(ua);
            }
        };
    }

    /**
     * The client is told of this view's loads, in this package's types.
     */
    public void setWebViewClient(final WebViewClient client) {
        if (client == null) {
            systemWebView.setWebViewClient(new android.webkit.WebViewClient());
            return;
        }
        // Every callback passes this wrapper instead of the inner system view, so clients see the
        // app's WebView type.
        systemWebView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
                // The system calls either this overload or the String one below, depending on its
                // version. Both forward to the client, so both must be kept.
                return client.shouldOverrideUrlLoading(WebView.this, request(request));
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onLoadResource(android.webkit.WebView view, String url) {
                client.onLoadResource(WebView.this, url);
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                                                                            android.webkit.WebResourceRequest request) {
                WebResourceResponse response = client.shouldInterceptRequest(WebView.this, request(request));
                // A null answer from the client lets the system load the resource itself.
                // Otherwise the answer is converted by toSystem, which can throw for an invalid
                // status or reason.
                return response == null ? null : response.toSystem();
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                        final android.webkit.WebResourceError error) {
                // The system error is not copied: the description and code are read from it on
                // each call.
                client.onReceivedError(WebView.this, request(request), new WebResourceError() {
                    @Override
                    public CharSequence getDescription() {
                        return error.getDescription();
                    }

                    @Override
                    public int getErrorCode() {
                        return error.getErrorCode();
                    }
                });
            }

            @Override
            public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                            android.webkit.WebResourceResponse errorResponse) {
                // Unlike the error above, the HTTP error response is copied field by field into a
                // new response, with the same data stream object.
                client.onReceivedHttpError(WebView.this, request(request),
                        new WebResourceResponse(errorResponse.getMimeType(), errorResponse.getEncoding(),
                                errorResponse.getStatusCode(), errorResponse.getReasonPhrase(),
                                errorResponse.getResponseHeaders(), errorResponse.getData()));
            }

            @Override
            public boolean onRenderProcessGone(android.webkit.WebView view, final android.webkit.RenderProcessGoneDetail detail) {
                // The client's answer goes back to the system. Returning false lets the system end
                // the app's process after the renderer is gone.
                return client.onRenderProcessGone(WebView.this, new RenderProcessGoneDetail() {
                    @Override
                    public boolean didCrash() {
                        return detail.didCrash();
                    }

                    @Override
                    public int rendererPriorityAtExit() {
                        return detail.rendererPriorityAtExit();
                    }
                });
            }
        });
    }

    /**
     * The client is told of this view's page UI events, in this package's types.
     */
    public void setWebChromeClient(final WebChromeClient client) {
        if (client == null) {
            // Unlike setWebViewClient, a null client here clears the chrome client on the system
            // view.
            systemWebView.setWebChromeClient(null);
            return;
        }
        systemWebView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public boolean onConsoleMessage(android.webkit.ConsoleMessage message) {
                // The level is converted through its constant name, so valueOf throws
                // IllegalArgumentException for a system level that has no constant of the same
                // name in ConsoleMessage.MessageLevel.
                return client.onConsoleMessage(new ConsoleMessage(message.message(), message.sourceId(),
                        message.lineNumber(), ConsoleMessage.MessageLevel.valueOf(message.messageLevel().name())));
            }

            @Override
            public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
                                      final android.webkit.JsPromptResult result) {
                // The client answers through this wrapper, which forwards confirm and cancel to
                // the system result.
                return client.onJsPrompt(WebView.this, url, message, defaultValue, new JsPromptResult() {
                    @Override
                    public void confirm(String value) {
                        result.confirm(value);
                    }

                    @Override
                    public void cancel() {
                        result.cancel();
                    }
                });
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view,
                                             final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                             final android.webkit.WebChromeClient.FileChooserParams params) {
                // The method reference turns the system callback into this package's
                // ValueCallback, so the Uris the client passes reach the page unchanged. The
                // params wrapper reads the system object on each call.
                return client.onShowFileChooser(WebView.this, filePathCallback::onReceiveValue,
                        new WebChromeClient.FileChooserParams() {
                            @Override
                            public int getMode() {
                                return params.getMode();
                            }

                            @Override
                            public String[] getAcceptTypes() {
                                return params.getAcceptTypes();
                            }

                            @Override
                            public boolean isCaptureEnabled() {
                                return params.isCaptureEnabled();
                            }

                            @Override
                            public CharSequence getTitle() {
                                return params.getTitle();
                            }

                            @Override
                            public String getFilenameHint() {
                                return params.getFilenameHint();
                            }

                            @Override
                            public Intent createIntent() {
                                return params.createIntent();
                            }
                        });
            }
        });
    }

    /**
     * Wraps a system request without copying it: each getter reads the system object when called.
     * Both the view client and the service worker client use it.
     */
    private static WebResourceRequest request(final android.webkit.WebResourceRequest request) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return request.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return request.isForMainFrame();
            }

            @Override
            public boolean isRedirect() {
                return request.isRedirect();
            }

            @Override
            public boolean hasGesture() {
                return request.hasGesture();
            }

            @Override
            public String getMethod() {
                return request.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return request.getRequestHeaders();
            }
        };
    }

    /**
     * The cookie store of the kernel this view runs on.
     */
    public CookieManager getCookieManager() {
        // The provider is used only when the view is not on the system WebView and the core has
        // loaded. Otherwise the system cookie manager singleton is wrapped by the adapter.
        if (!useSysWebView() && d6Loaded) {
            return WebViewFactory.getProvider().getCookieManager();
        }
        return com.weltetor.webkit.adapter.CookieManagerAdapter.getInstance(android.webkit.CookieManager.getInstance());
    }

    /**
     * The service worker controller of the kernel this view runs on.
     */
    public ServiceWorkerController getServiceWorkerController() {
        // Same choice as getCookieManager, falling back to the shared system controller wrapper.
        if (!useSysWebView() && d6Loaded) {
            return WebViewFactory.getProvider().getServiceWorkerController();
        }
        return SystemServiceWorkerController.INSTANCE;
    }

    /**
     * The system WebView's service worker controller, in this package's types.
     */
    private static final class SystemServiceWorkerController extends ServiceWorkerController {

        /**
         * The nested class is initialised on first access to INSTANCE, so that is when the system
         * controller is fetched into the field below.
         */
        static final SystemServiceWorkerController INSTANCE = new SystemServiceWorkerController();

        private final android.webkit.ServiceWorkerController system = android.webkit.ServiceWorkerController.getInstance();

        @Override
        public ServiceWorkerWebSettings getServiceWorkerWebSettings() {
            // A fresh wrapper per call, forwarding each getter and setter to the system service
            // worker settings.
            final android.webkit.ServiceWorkerWebSettings settings = system.getServiceWorkerWebSettings();
            return new ServiceWorkerWebSettings() {
                @Override
                public void setCacheMode(int mode) {
                    settings.setCacheMode(mode);
                }

                @Override
                public int getCacheMode() {
                    return settings.getCacheMode();
                }

                @Override
                public void setAllowContentAccess(boolean allow) {
                    settings.setAllowContentAccess(allow);
                }

                @Override
                public boolean getAllowContentAccess() {
                    return settings.getAllowContentAccess();
                }

                @Override
                public void setAllowFileAccess(boolean allow) {
                    settings.setAllowFileAccess(allow);
                }

                @Override
                public boolean getAllowFileAccess() {
                    return settings.getAllowFileAccess();
                }

                @Override
                public void setBlockNetworkLoads(boolean flag) {
                    settings.setBlockNetworkLoads(flag);
                }

                @Override
                public boolean getBlockNetworkLoads() {
                    return settings.getBlockNetworkLoads();
                }
            };
        }

        @Override
        public void setServiceWorkerClient(final ServiceWorkerClient client) {
            // A null client is passed on as null. Otherwise each request is wrapped with
            // WebView.request, and a non-null answer is converted by toSystem, while null lets the
            // system load the resource itself.
            system.setServiceWorkerClient(client == null ? null : new android.webkit.ServiceWorkerClient() {
                @Override
                public android.webkit.WebResourceResponse shouldInterceptRequest(final android.webkit.WebResourceRequest request) {
                    WebResourceResponse response = client.shouldInterceptRequest(WebView.request(request));
                    return response == null ? null : response.toSystem();
                }
            });
        }
    }
}
