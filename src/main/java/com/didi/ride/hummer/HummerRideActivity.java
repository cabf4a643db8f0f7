package com.didi.ride.hummer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.quavinex.blackhorse.baseservice.toast.ToastType;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.hummer.HummerActivity;
import com.didi.hummer.HummerRender;
import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.register.HummerRegister$$ride_comps;
import com.didi.hummerx.HummerXRegister;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.hummer.stack.RideActivityStackManager;
import com.didi.ride.util.AppUtil;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.view.titlebar.CommonTitleBar;

public class HummerRideActivity extends HummerActivity {

    /**
     * When true, the loading view is shown, and for bundle pages the script is handed over after a
     * 200 ms delay.
     */
    public static final String EXTRA_NEED_LOAD = "hummer_param_need_load";
    private static final String URL_SCHEME = "hummer://";

    private CommonTitleBar titleBar;
    private View loadingView;
    private boolean needLoad;

    public static void startHummerPage(Context context, String pageUrl, boolean needLoad) {
        HMHummer.init(context);

        Intent intent = new Intent(context, HummerRideActivity.class);
        NavPage page = new NavPage();
        page.url = URL_SCHEME + pageUrl;
        intent.putExtra("PAGE_MODEL", page);
        intent.putExtra(EXTRA_NEED_LOAD, needLoad);
        context.startActivity(intent);
    }

    /**
     * No EXTRA_NEED_LOAD is put here, so needLoad reads false and the loading view stays hidden.
     */
    public static void startUrlPage(Context context, String url) {
        HMHummer.init(context);

        Intent intent = new Intent(context, HummerRideActivity.class);
        NavPage page = new NavPage();
        page.url = url;
        intent.putExtra("PAGE_MODEL", page);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the field is set before any code the superclass runs; an
        // absent extra means false.
        needLoad = getIntent().getBooleanExtra(EXTRA_NEED_LOAD, false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void a(HummerContext hummerContext) {
        // 供Hummer动态修改标题栏
        c.a().registerJSFunction("Hummer.setTitle", new ICallback() {
            @Override
            public JSValue call(Object... args) {
                // Only a string first argument changes the title; any other argument is ignored,
                // and the JS call always gets null back.
                if (args.length > 0) {
                    Object title = args[0];
                    if (title instanceof String) {
                        titleBar.setTitle((String) title);
                    }
                }
                return null;
            }
        });

        // 注册Hummer插件
        HummerXRegister.init(c.a());

        //注册原生组件
        HummerRegister$$ride_comps.a(hummerContext);
    }

    @Override
    protected void c() {
        StatusBarLightingCompat.setStatusBar(this, true, Color.WHITE);
        setContentView(R.layout.ride_activity_hummer);

        b = findViewById(R.id.hummer_container);
        titleBar = findViewById(R.id.ride_title_bar);
        loadingView = findViewById(R.id.rl_loading);

        // The back listener is installed only when RideActivityStackManager.a().c() exceeds 1;
        // otherwise no listener is set here.
        if (RideActivityStackManager.a().c() > 1) {
            titleBar.setLeftBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A trace event is sent only when the page URL contains the
                    // ABROAD_CERT_STANDER_BUNDLE name; the activity finishes in every case.
                    if (a.url != null && a.url.contains(HMHummer.BundleKey.ABROAD_CERT_STANDER_BUNDLE)) {
                        RideTrace.b("qj_didi_certificationdiagram_ck")
                                .a("btn", 1)
                                .d();
                    }
                    finish();
                }
            });
        }

        View statusBar = findViewById(R.id.ride_status_bar);
        // The cast assumes the spacer sits in a LinearLayout; its height comes from
        // AppUtil.a(this) at runtime.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
        params.height = AppUtil.a(this);
        statusBar.setLayoutParams(params);
    }

    @Override
    @Deprecated
    protected void g() {
        renderPage();
    }

    private void renderPage() {
        // Visibility is set before the URL check, so an empty URL with needLoad true leaves the
        // loading view showing.
        loadingView.setVisibility(needLoad ? View.VISIBLE : View.GONE);
        if (a == null || TextUtils.isEmpty(a.url)) {
            return;
        }
        if (a.isHttpUrl()) {
            c.a(a.url, new HummerRender.HummerRenderCallback() {
                @Override
                public void a(HummerContext hummerContext, JSValue jsValue) {
                    loadingView.setVisibility(View.GONE);
                    if (c != null) {
                        c.c();
                    }
                }

                @Override
                public void a(Exception e) {

                }
            });
        } else if (a.url.startsWith(URL_SCHEME)) {
            String bundleName = a.url.replace(URL_SCHEME, "");
            HummerBundleManager.getInstance().fetchBundle(this, bundleName, new FetchCallback<String>() {
                @Override
                public void onSuccess(final String bundleJs) {
                    // With needLoad, the script goes to c.c after 200 ms on the main looper, and
                    // the loading view is hidden at that point. Without it, the script is passed
                    // at once on the callback's thread and c.c() is not called.
                    if (needLoad) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                c.c(bundleJs);
                                loadingView.setVisibility(View.GONE);
                                if (c != null) {
                                    c.c();
                                }
                            }
                        }, 200);
                    } else {
                        c.c(bundleJs);
                    }
                }

                @Override
                public void onFail(int responseCode) {
                    // Any fetch failure, including an unregistered bundle name, shows the
                    // render-type error as a notice toast.
                    CharSequence error = getText(R.string.ride_hummer_render_type_error);
                    AmmoxTechService.getToastService().showToast(ToastType.Notice, error);
                }
            });
        }
    }
}
