/*
 * An IWebView that does nothing: each method shown is a final no-op, and each query returns null,
 * false or zero. The class is abstract. getView is the only method here that is not final, so a
 * subclass can supply a real View while every navigation, loading, lifecycle and bridge call stays
 * inert. Nothing given to a setter is kept, so the matching getters still return null afterwards.
 */
package com.didi.onehybrid.business.defaultimpl;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.view.View;

import com.didi.onehybrid.api.core.IWebChromeClient;
import com.didi.onehybrid.api.core.IWebSettings;
import com.didi.onehybrid.api.core.IWebView;
import com.didi.onehybrid.api.core.IWebViewClient;
import com.didi.onehybrid.api.wrapper.IValueCallback;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.jsbridge.IBridgeInvoker;

/**
 * <p>
 * 一个空的 WebView.
 */
public abstract class NothingWebView implements IWebView {

    /**
     * Fixed type tag. The method is final, so a subclass cannot report any other type.
     */
    @Override
    public final String getType() {
        return "Nothing";
    }

    /**
     * This is the only override left open to subclasses. By default there is no view, so code that
     * attaches the result to a layout gets null.
     */
    @Override
    public View getView() {
        return null;
    }

    @Override
    public final void stopLoading() {

    }

    @Override
    public final void reload() {

    }

    /**
     * The callback is never invoked, so a caller waiting for a script result never receives one.
     */
    @Override
    public final void evaluateJavascript(String script, IValueCallback<String> callback) {

    }

    /**
     * No rendering takes place, so there is never a picture to return.
     */
    @Override
    public final Picture capturePicture() {
        return null;
    }

    @Override
    public final float getScale() {
        return 0;
    }

    @Override
    public final void clearView() {

    }

    /**
     * The URL is dropped. Later calls to getUrl, getTitle and getProgress still return null or
     * zero.
     */
    @Override
    public final void loadUrl(String url) {

    }

    @Override
    public final boolean pageUp(boolean top) {
        return false;
    }

    @Override
    public final void onResume() {

    }

    @Override
    public final boolean pageDown(boolean bottom) {
        return false;
    }

    @Override
    public final void removeAllViews() {

    }

    @Override
    public final void clearCache(boolean includeDiskFiles) {

    }

    @Override
    public final int getContentHeight() {
        return 0;
    }

    @Override
    public final void setWebContentsDebugEnabled(boolean enabled) {

    }

    @Override
    public final void loadData(String data, String mimeType, String encoding) {

    }

    @Override
    public final void clearFormData() {

    }

    @Override
    public final void clearHistory() {

    }

    @Override
    public final void postUrl(String url, byte[] postData) {

    }

    @Override
    public final void recycle() {

    }

    /**
     * Returning false reports an empty history, so back handling built on this check never calls
     * goBack.
     */
    @Override
    public final boolean canGoBack() {
        return false;
    }

    @Override
    public final void goBackOrForward(int steps) {

    }

    @Override
    public final boolean canGoForward() {
        return false;
    }

    @Override
    public final void setWebViewClient(IWebViewClient webViewClient) {

    }

    @Override
    public final void setDownloadListener(DownloadListener downloadListener) {

    }

    /**
     * There is no settings object. A caller that configures settings through this getter receives
     * null.
     */
    @Override
    public final IWebSettings getWebSettings() {
        return null;
    }

    @Override
    public final void pauseTimers() {

    }

    @Override
    public final void goBack() {

    }

    @Override
    public final void onPause() {

    }

    /**
     * The object is not registered, so page scripts cannot reach it under the given name.
     */
    @Override
    public final void addJavascriptInterface(Object object, String name) {

    }

    @Override
    public final void goForward() {

    }

    @Override
    public final void setWebChromeClient(IWebChromeClient webChromeClient) {

    }

    @Override
    public final String getOriginalUrl() {
        return null;
    }

    @Override
    public final void removeJavascriptInterface(String name) {

    }

    @Override
    public final void onDestroy() {

    }

    @Override
    public final Bitmap getFavicon() {
        return null;
    }

    /**
     * The invoker is discarded, so no bridge calls are routed through this view.
     */
    @Override
    public final void setBridgeInvoker(IBridgeInvoker bridgeInvoker) {

    }

    @Override
    public final void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {

    }

    /**
     * Progress stays at 0 because no page ever loads.
     */
    @Override
    public final int getProgress() {
        return 0;
    }

    @Override
    public final void resumeTimers() {

    }

    @Override
    public final void setRendererPriorityPolicy(int rendererRequestedPriority, boolean waivedWhenNotVisible) {

    }

    @Override
    public final void setUpdateUIHandler(UpdateUIHandler handler) {

    }

    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final boolean canGoBackOrForward(int steps) {
        return false;
    }

    /**
     * Nothing is stored, so this returns null for any key, even right after setExtraData with the
     * same key.
     */
    @Override
    public final Object getExtraData(String key) {
        return null;
    }

    @Override
    public final void setExtraData(String key, Object ptr) {

    }

    @Override
    public final String getUrl() {
        return null;
    }

    /**
     * Always null, even after setUpdateUIHandler, because the setter keeps nothing.
     */
    @Override
    public final UpdateUIHandler getUpdateUIHandler() {
        return null;
    }

    /**
     * Always null, whatever module class is requested.
     */
    @Override
    public final Object getExportModuleInstance(Class<?> moduleClass) {
        return null;
    }
}
