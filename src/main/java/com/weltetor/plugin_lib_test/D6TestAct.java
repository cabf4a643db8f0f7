package com.weltetor.plugin_lib_test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.base.ui.toast.ToastHelper2;
import com.weltetor.web.core.CpuAbi;
import com.weltetor.web.core.DiminaWebSDK;
import com.weltetor.web.core.WebCoreUtils;
import com.weltetor.webkit.WebView;

public class D6TestAct extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d6_test);
        final Button initD6 = findViewById(R.id.loadLocal);
        final Button concurrentLoad = findViewById(R.id.multiThreadConCurrent);
        final Button getWebviewVersion = findViewById(R.id.btn0);
        final Button throwC = findViewById(R.id.btn1);
        final Button throwFromCandJava = findViewById(R.id.btn2);
        final Button caughtJava = findViewById(R.id.btn3);
        final Button throwNative = findViewById(R.id.otherNativerCrash);
        final Button getSysWebview = findViewById(R.id.btn4);
        final Button disEnableD6Feat = findViewById(R.id.btn5);
        final Button enableD6Feat = findViewById(R.id.btn6);
        final Button openMixWebView = findViewById(R.id.btn7);
        final Button ooSysWebView = findViewById(R.id.btn8);
        final Button oppnD6WebView = findViewById(R.id.btn9);
        findViewById(R.id.d6ready).setOnClickListener(this::checkD6Status);
        initD6.setOnClickListener(this::initD6Runtime);
        concurrentLoad.setOnClickListener(D6TestAct::runConcurrencyTest);
        getWebviewVersion.setOnClickListener(this::showD6LoadedStatus);
        throwC.setOnClickListener(D6TestAct::throwWebkitCrash);
        throwFromCandJava.setOnClickListener(D6TestAct::throwJavaCrash);
        caughtJava.setOnClickListener(this::loadCrashUrl);
        throwNative.setOnClickListener(D6TestAct::triggerNativeCrash);
        getSysWebview.setOnClickListener(this::openWebTestPage);
        disEnableD6Feat.setOnClickListener(this::disableD6);
        enableD6Feat.setOnClickListener(this::enableD6);
        openMixWebView.setOnClickListener(this::openMixWebView);
        ooSysWebView.setOnClickListener(this::openSysWebView);
        oppnD6WebView.setOnClickListener(this::openD6WebView);
    }

    private void initD6Runtime(View view) {
        // Starts the full install sequence; the work runs on background threads, so the click
        // returns at once.
        D6PluginManager.initialize(getApplication());
    }

    /**
     * runConcurrentLoad only starts threads, so this handler also returns at once; the catch is
     * needed only because the method declares InterruptedException.
     */
    private static void runConcurrencyTest(View view) {
        ConcurrentLoadTest cl = new ConcurrentLoadTest();
        try {
            cl.runConcurrentLoad();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void showD6LoadedStatus(View view) {
        // Reads the engine's loaded state at the time of the click and shows it in a long toast.
        ToastHelper2.show(Toast.makeText(getApplicationContext(), "DiminaWebSDK.isD6Loaded():" + DiminaWebSDK.isD6Loaded(), Toast.LENGTH_LONG));
    }

    /**
     * This crash handler and the next both throw an uncaught RuntimeException on the UI thread;
     * they differ only in the message.
     */
    private static void throwWebkitCrash(View view) {
        throw new RuntimeException("webkit");
    }

    private static void throwJavaCrash(View view) {
        throw new RuntimeException("s");
    }

    private void loadCrashUrl(View view) {
        WebView WebView = new WebView(getApplicationContext());
        WebView.loadUrl("chrome://crash");
    }

    private static void triggerNativeCrash(View view) {
        // Creating Hello runs its static block, which loads the native library before test() is
        // called.
        new Hello().test();
    }

    private void openWebTestPage(View view) {
        Intent intent = new Intent(this, WebTestActivity.class);
        startActivity(intent);
    }

    /**
     * Sets by hand the same disabled-with-error flag that checkD6Status reads; enableD6 clears it.
     */
    private void disableD6(View view) {
        WebCoreUtils.setDisableWithError(getApplication(), true);
        ToastHelper2.show(Toast.makeText(getApplicationContext(), "disable d6", Toast.LENGTH_LONG));
    }

    private void enableD6(View view) {
        WebCoreUtils.setDisableWithError(getApplication(), false);

        ToastHelper2.show(Toast.makeText(getApplicationContext(), "enable d6", Toast.LENGTH_LONG));
    }

    private void openMixWebView(View view) {
        Intent intent = new Intent(this, WebViewMixAct.class);
        startActivity(intent);
    }

    private void openSysWebView(View view) {
        Intent intent = new Intent(this, WebViewSysAct.class);
        startActivity(intent);
    }

    private void openD6WebView(View view) {
        Intent intent = new Intent(this, WebViewD6Act.class);
        startActivity(intent);
    }

    private void checkD6Status(View view) {
        // There are three outcomes: not ready shows the download-unfinished toast, ready but
        // disabled after a crash shows the disabled toast, and otherwise the engine-can-load toast
        // appears. The ABI code, 2 or 1, matches the one used by installPluginThen.
        if (WebCoreUtils.isWebCoreReady(getBaseContext(), CpuAbi.is64Bit() ? 2 : 1)) {
            if (WebCoreUtils.isDisableWithError(getBaseContext())) {
                ToastHelper2.show(Toast.makeText(getApplicationContext(), "D6内核由于crash已关闭", Toast.LENGTH_LONG));
            } else {
                ToastHelper2.show(Toast.makeText(getApplicationContext(), "D6内核可加载", Toast.LENGTH_LONG));
            }
        } else {
            ToastHelper2.show(Toast.makeText(getApplicationContext(), "D6下载未完成", Toast.LENGTH_LONG));
        }
    }
}
