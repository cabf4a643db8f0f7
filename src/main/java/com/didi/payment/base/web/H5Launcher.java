package com.didi.payment.base.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.payment.base.view.webview.PayBaseWebActivity;
import com.didi.payment.base.view.webview.PayFusionWebActivity;
import com.didi.payment.base.view.webview.WebModel;

/**
 * Opens the payment pages' web pages in {@link PayFusionWebActivity}, which reads the page from the
 * "WEB_MODEL" extra; an alert request shows its message in a dialog instead.
 */
public final class H5Launcher {

    private H5Launcher() {
    }

    /** Opens url with the given title; nothing opens for an empty url. */
    public static void open(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = newIntent(context, url, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the request's page for a result under its request code, from its fragment, else its
     * activity; from any other context it opens without a result. A sign page is its url with its
     * form parameters as the query.
     */
    public static void openPage(PayRequest request) {
        if (request == null) {
            return;
        }
        if (request.type == PayRequest.TYPE_ALERT) {
            showAlert(request);
            return;
        }
        String url = request.url;
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(request.signUrl)) {
            url = request.signUrl;
            if (!TextUtils.isEmpty(request.signParam)) {
                url += (url.contains("?") ? "&" : "?") + request.signParam;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (request.fragment != null && request.fragment.getContext() != null) {
            request.fragment.startActivityForResult(
                    newIntent(request.fragment.getContext(), url, request.title), request.requestCode);
        } else if (request.activity != null) {
            request.activity.startActivityForResult(
                    newIntent(request.activity, url, request.title), request.requestCode);
        } else if (request.context instanceof Activity) {
            ((Activity) request.context).startActivityForResult(
                    newIntent(request.context, url, request.title), request.requestCode);
        } else {
            open(request.context, url, request.title);
        }
    }

    /** The message of an alert request, over its activity, with its one button to close it. */
    private static void showAlert(PayRequest request) {
        Context context = request.activity != null ? request.activity : request.context;
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(request.title) ? request.pageTitle : request.title)
                .setMessage(request.content)
                .setPositiveButton(TextUtils.isEmpty(request.buttonText)
                        ? context.getString(android.R.string.ok) : request.buttonText, null)
                .show();
    }

    private static Intent newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, PayFusionWebActivity.class);
        intent.putExtra(PayBaseWebActivity.EXTRA_WEB_MODEL, new WebModel(title, url));
        return intent;
    }
}
