/*
 * Adapts the engine's web settings behind one interface; FusionWebView passes each call to
 * Android's WebSettings.
 */
package com.didi.onehybrid.api.core;

/**
 * Engine-independent settings of a web view.
 */
public interface IWebSettings {

    enum PluginState { ON, ON_DEMAND, OFF }

    /**
     * Names must match Android's WebSettings.RenderPriority constants, because the system adapter
     * maps by constant name.
     */
    enum RenderPriority { NORMAL, HIGH, LOW }

    void setPluginState(PluginState state);

    void setJavaScriptEnabled(boolean enabled);

    void setAllowFileAccess(boolean allow);

    void setLoadsImagesAutomatically(boolean flag);

    void setUseWideViewPort(boolean use);

    void setBuiltInZoomControls(boolean enabled);

    void setDefaultTextEncodingName(String encoding);

    void setDomStorageEnabled(boolean flag);

    /**
     * The int goes through unchanged, so it takes the engine's own cache-mode constants.
     */
    void setCacheMode(int mode);

    void setJavaScriptCanOpenWindowsAutomatically(boolean flag);

    void setRenderPriority(RenderPriority priority);

    void setMixedContentMode(int mode);

    String getUserAgentString();

    void setUserAgentString(String ua);
}
