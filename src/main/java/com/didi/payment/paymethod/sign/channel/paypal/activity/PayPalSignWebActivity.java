/*
 * Loads the sign URL in a WebView and watches its navigations for the back address; reaching it
 * stops the WebView there and starts a status poll loop. Each poll asks the server about
 * getChannelCode's channel. A reply with errNo 0 ends the page with RESULT_OK; anything else waits
 * pollingFrequency seconds on the main thread's handler and asks again, until pollingTimes queries
 * have been made. finishWith keeps only the first outcome, and each delayed step checks
 * isFinishing, so a close during polling stops the loop.
 */
package com.didi.payment.paymethod.sign.channel.paypal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.router.ActivityResultHelper;
import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.server.global.GlobalSignRemoteApiImpl;
import com.didi.payment.paymethod.server.global.response.SignPollingQueryResp;
import com.didi.payment.paymethod.server.global.state.SignPollingRequest;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * The PayPal sign page. When the page goes to the back address, the sign status is polled up to
 * the given number of times, the given number of seconds apart: the page ends with RESULT_OK
 * once the server reports the agreement signed, and with RESULT_CANCELED when polling runs out
 * or the user leaves.
 */
public class PayPalSignWebActivity extends FragmentActivity {

    protected static final String EXTRA_URL = "extra_url";
    protected static final String EXTRA_BACK_URL = "extra_back_url";
    protected static final String EXTRA_POLLING_TIMES = "extra_polling_times";
    protected static final String EXTRA_POLLING_FREQUENCY = "extra_polling_frequency";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebView webView;
    private String backUrl;
    private int pollingTimes;
    private int pollingFrequency;
    /**
     * Queries answered so far in the current loop, counted up in pollAgainOrGiveUp.
     */
    private int polled;
    /**
     * Set once the back address is reached and never cleared, so the loop starts at most once per
     * page.
     */
    private boolean polling;

    public static void start(Activity activity, String url, String backUrl, int pollingTimes, int pollingFrequency,
                             ActivityResultHelper.ResultListener listener) {
        start(activity, PayPalSignWebActivity.class, url, backUrl, pollingTimes, pollingFrequency, listener);
    }

    protected static void start(Activity activity, Class<? extends PayPalSignWebActivity> page, String url,
                                String backUrl, int pollingTimes, int pollingFrequency,
                                ActivityResultHelper.ResultListener listener) {
        Intent intent = new Intent(activity, page);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_BACK_URL, backUrl);
        intent.putExtra(EXTRA_POLLING_TIMES, pollingTimes);
        intent.putExtra(EXTRA_POLLING_FREQUENCY, pollingFrequency);
        ActivityResultHelper.of(activity).startActivityForResult(intent, listener);
    }

    /** The withhold channel that is signed: 183 for PayPal. */
    protected int getChannelCode() {
        return 183;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymethod_activity_global_sign_web);
        Intent intent = getIntent();
        backUrl = intent.getStringExtra(EXTRA_BACK_URL);
        // At least one query, and at least one second between queries.
        pollingTimes = Math.max(1, intent.getIntExtra(EXTRA_POLLING_TIMES, 1));
        pollingFrequency = Math.max(1, intent.getIntExtra(EXTRA_POLLING_FREQUENCY, 1));

        findViewById(R.id.global_sign_web_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(RESULT_CANCELED);
            }
        });
        webView = (WebView) findViewById(R.id.global_sign_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the back page; every other address
                // loads as usual.
                if (isBackUrl(url)) {
                    startPolling();
                    return true;
                }
                return false;
            }
        });
        String url = intent.getStringExtra(EXTRA_URL);
        // Without a sign page there is nothing to show, so the page cancels at once; the return
        // skips loadUrl.
        if (TextUtils.isEmpty(url)) {
            finishWith(RESULT_CANCELED);
            return;
        }
        webView.loadUrl(url);
    }

    private boolean isBackUrl(String url) {
        // This is a prefix match, so the back address with a query appended still counts. An empty
        // back address never matches, and the user can then only close the page.
        return !TextUtils.isEmpty(backUrl) && url != null && url.startsWith(backUrl);
    }

    private void startPolling() {
        if (polling) {
            return;
        }
        polling = true;
        polled = 0;
        poll();
    }

    private void poll() {
        SignPollingRequest request = new SignPollingRequest();
        request.channelCode = getChannelCode();
        request.queryType = 1;
        new GlobalSignRemoteApiImpl(this).pollSignStatus(request, new RpcService.Callback<SignPollingQueryResp>() {
            @Override
            public void onSuccess(SignPollingQueryResp value) {
                // A null reply or a non-zero errNo is treated like a network failure.
                if (value != null && value.errNo == 0) {
                    finishWith(RESULT_OK);
                } else {
                    pollAgainOrGiveUp();
                }
            }

            @Override
            public void onFailure(IOException e) {
                pollAgainOrGiveUp();
            }
        });
    }

    private void pollAgainOrGiveUp() {
        // Counted before the finishing check. Example with pollingTimes 3 and frequency 2: the
        // first query runs at once, the first and second failures each post a retry 2000 ms later,
        // and the third failure makes polled 3 and finishes with RESULT_CANCELED.
        polled++;
        if (isFinishing()) {
            return;
        }
        if (polled >= pollingTimes) {
            finishWith(RESULT_CANCELED);
            return;
        }
        // The long multiplication turns seconds into milliseconds without int overflow.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    poll();
                }
            }
        }, pollingFrequency * 1000L);
    }

    private void finishWith(int resultCode) {
        // Once the page is finishing, later outcomes are dropped: a reply that arrives after a
        // close tap does not turn RESULT_CANCELED into RESULT_OK.
        if (isFinishing()) {
            return;
        }
        setResult(resultCode);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Before polling, back walks the web history; once polling has started, or there is no
        // history, back cancels the page.
        if (!polling && webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        finishWith(RESULT_CANCELED);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending re-poll; replies still in flight return to callbacks that check
        // isFinishing.
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
