/*
 * Handles the browser-side callbacks for a D6 web view engine. It answers prompt messages that
 * carry a non-empty "fusion" field, shows and hides the engine's load progress, and asks for
 * camera permission before opening the file chooser. It also routes page console output into the
 * app log by level and passes filtered page titles to a listener. The engine given to the
 * constructor supplies the mini-program, page host and progress UI these callbacks use.
 */
package com.didi.dimina.d6;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.Dimina;
import com.didi.dimina.container.bridge.permission.DiminaPermissionDescDialog;
import com.didi.dimina.container.bridge.permission.SinglePermissionCallBack;
import com.didi.dimina.container.ui.webview.FileChooserOpener;
import com.didi.dimina.container.util.LogUtil;
import com.didi.dimina.container.util.PermissionUtil;
import com.didi.dimina.container.util.ToastUtil;
import com.didi.dimina.container.webengine.WebViewEngine;
import com.weltetor.webkit.ConsoleMessage;
import com.weltetor.webkit.JsPromptResult;
import com.weltetor.webkit.URLUtil;
import com.weltetor.webkit.ValueCallback;
import com.weltetor.webkit.WebChromeClient;
import com.weltetor.webkit.WebView;

import org.json.JSONObject;

public class D6WebChromeClient extends WebChromeClient {

    private final D6WebViewEngine mD6WebView;
    /**
     * Set to true once load progress reaches 25 and reset to false when it drops below 25, so a
     * new load starts out false.
     */
    private boolean mJSInjected = false;
    private D6FileChooser mFileChooser;
    private WebViewEngine.OnTitleReceiveListener mOnTitleReceiveListener;

    public D6WebChromeClient(D6WebViewEngine dmWebView) {
        mD6WebView = dmWebView;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        try {
            // Text that is not JSON throws, is ignored, and falls through to default handling. For
            // {"fusion":"x"} the prompt is confirmed with an empty string and returning true stops
            // any dialog. For "hello", or JSON without "fusion", the super handler runs.
            JSONObject jsonObject = new JSONObject(message);
            String fusionMessage = jsonObject.optString("fusion", "");
            if (!TextUtils.isEmpty(fusionMessage)) {
                result.confirm("");
                return true;
            }
        } catch (Exception e) {
            //ignore
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if(newProgress < 25) {
            if (mJSInjected) {
                mJSInjected = false;
            }
        }else {
            if(!mJSInjected) {
                mJSInjected = true;

            }
        }

        // A progress of 60 updates the indicator to 60, and a progress of 100 hides it.
        if (newProgress < 100) {
            mD6WebView.showLoadProgress(newProgress);
        } else {
            mD6WebView.hiddenLoadProgress();
        }

    }

    @Override
    public boolean onShowFileChooser(WebView browser, final ValueCallback<Uri[]> callback, final FileChooserParams params) {
        final Context context = browser.getContext();
        final DMMina mina = mD6WebView.getDmMina();
        // On denial a toast is shown and the callback gets null, which completes the web view's
        // pending chooser request. Returning true below tells the web view that this code will
        // invoke the callback.
        PermissionUtil.INSTANCE.checkAndRequestPermissionsWithDescDialog(context, Manifest.permission.CAMERA, DiminaPermissionDescDialog.createCameraDescInfo(mina),
            new SinglePermissionCallBack() {

                @Override
                public void onDenied(String permission) {
                    ToastUtil.show(context, context.getString(com.didi.dimina.container.R.string.dimina_permission_camera_grant_failed));
                    callback.onReceiveValue(null);
                }

                @Override
                public void onGranted(String permission) {
                    getFileChooser().showFileChooser(callback, params);
                }
            });

        return true;
    }

    public D6FileChooser getFileChooser() {
        if (mFileChooser == null) {
            // The page host is cast to FileChooserOpener, and the cast throws if the host does not
            // implement it. The chooser is built once and then reused.
            mFileChooser = new D6FileChooser(mD6WebView, (FileChooserOpener)mD6WebView.getDmPage().getHost());
        }
        return mFileChooser;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // In debug config the error gets one log line. If the config is null or not debug, release
        // logs also record the source id and line number.
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            if (Dimina.getConfig() != null && Dimina.getConfig().isDebug()) {
                LogUtil.e("tag_web_view | " + consoleMessage.message());
            } else {
                LogUtil.eRelease("webview_log", "[error] " + consoleMessage.message());
                LogUtil.eRelease("webview_log", "[error] sourceId = " + consoleMessage.sourceId());
                LogUtil.eRelease("webview_log", "[error] lineNumber = " + consoleMessage.lineNumber());
            }
        }
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.TIP) {
            LogUtil.i("tag_web_view | " + consoleMessage.message());
        }
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.LOG) {
            LogUtil.i("tag_web_view | " + consoleMessage.message());
        }
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
            LogUtil.w("tag_web_view | " + consoleMessage.message());
        }
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.DEBUG) {
            LogUtil.d("tag_web_view | " + consoleMessage.message());
        }
        // Returning true marks every message as consumed, whatever its level.
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        // skip titles that are just a URL or a file name
        if (mOnTitleReceiveListener != null && !TextUtils.isEmpty(title)) {
            if (!URLUtil.isNetworkUrl(title) && !title.endsWith(".html") && !title.endsWith(".js")) {
                mOnTitleReceiveListener.onReceiveTitle(title);
            }
        }
    }

    public void setOnTitleReceiveListener(WebViewEngine.OnTitleReceiveListener OnTitleReceiveListener) {
        // This replaces any earlier listener, and null stops titles from being forwarded.
        this.mOnTitleReceiveListener = OnTitleReceiveListener;
    }
}
