/*
 * Opens the web page through a view-less ResultFragment added to the caller's activity, which is
 * what receives the page's result. open hands the intent, url and callback to the fragment, which
 * starts the page in onCreate, turns the result into a single callback and then removes itself.
 */
package com.garmetro.finance.hebe.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.onehybrid.FusionWebActivity;

/**
 * Opens a hebe web page (such as the set-password page) and reports how it ended: a page that
 * finishes with RESULT_OK succeeded (with the url it gives back, else the one it opened), any
 * other end failed.
 */
public final class WebViewLauncher {

    private static final int REQUEST_CODE = 0x4842;
    private static final String TAG = "hebe_web_launcher";

    /** How the web page ended. */
    public interface WebLoadCallback {
        void onSuccess(String backUrl);

        void onFailure();
    }

    private WebViewLauncher() {
    }

    public static void open(Activity activity, String url, WebLoadCallback callback) {
        // A missing or finishing activity opens nothing, and the callback is not called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, FusionWebActivity.class);
        intent.putExtra(FusionWebActivity.EXTRA_URL, url);
        // Without a FragmentActivity the page still opens, but no callback is ever made.
        if (!(activity instanceof FragmentActivity)) {
            activity.startActivity(intent);
            return;
        }
        ResultFragment fragment = new ResultFragment();
        // These fields are set before the fragment is added, because onCreate reads them.
        fragment.intent = intent;
        fragment.url = url;
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitAllowingStateLoss();
    }

    /** A view-less fragment that starts the page and hears its result. */
    public static class ResultFragment extends Fragment {
        Intent intent;
        String url;
        WebLoadCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment the system recreated has lost these fields, so it removes itself without
            // opening the page.
            if (intent == null) {
                remove();
                return;
            }
            startActivityForResult(intent, REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // The callback is copied first because remove clears it; a second result then finds it
            // null and reports nothing.
            WebLoadCallback cb = callback;
            remove();
            if (cb == null) {
                return;
            }
            // Any other result code, such as RESULT_CANCELED, reaches onFailure; RESULT_OK with no
            // data reports the url that was opened.
            if (resultCode == Activity.RESULT_OK) {
                String backUrl = data == null ? null : data.getStringExtra(FusionWebActivity.EXTRA_URL);
                cb.onSuccess(backUrl != null ? backUrl : url);
            } else {
                cb.onFailure();
            }
        }

        private void remove() {
            callback = null;
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
