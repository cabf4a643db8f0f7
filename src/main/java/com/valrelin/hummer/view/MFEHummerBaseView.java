/*
 * Abstract Hummer host layout that subclasses fill with a page, a result callback, a config
 * provider and a register provider through setupData, then drive through init. In the subclasses
 * shown, init calls initHummer first. initHummer creates the HummerRender bound to this layout and
 * routes its render results to the page callback and to renderSuccessTrack. The getters walk
 * render, then Hummer context, then JS context, and return null until initHummer has run. Each
 * touch-down clears input focus before the event is handled normally.
 */
package com.valrelin.hummer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.didi.hummer.HummerRender;
import com.didi.hummer.component.input.FocusUtil;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.style.HummerLayout;
import com.valrelin.hummer.bean.MFEHummerBasePage;
import com.valrelin.hummer.inter.IHummer;
import com.valrelin.hummer.api.HummerConfigProvider;
import com.valrelin.hummer.api.HummerPageCallback;
import com.valrelin.hummer.api.HummerRegisterProvider;

public abstract class MFEHummerBaseView extends HummerLayout implements IHummer {

    /**
     * Stays null until initHummer runs; renderTestPage and evaluateJs use it without a null check,
     * so they must be called after initHummer.
     */
    private HummerRender hmRender;

    /**
     * Set by a subclass's setupData only after validation; renderTestPage reads its url field.
     */
    protected MFEHummerBasePage mNavPage;

    protected HummerPageCallback mMFEPage;

    protected HummerConfigProvider mMFEConfig;

    protected HummerRegisterProvider mMFERetist;

    /**
     * Zero means not yet started; subclasses stamp it when a render begins.
     */
    protected long startRenderTime = 0;


    public MFEHummerBaseView(Context context) {
        super(context);
    }

    public MFEHummerBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MFEHummerBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    abstract protected void downloadBundle();    //请求js业务的bundle

    abstract protected void renderHummer();

    abstract protected void init();

    /**
     * Returns true when the page is unusable, so callers bail out on true.
     */
    abstract protected boolean isParamInvalid(MFEHummerBasePage basePage);

    /**
     * Subclass entry point that validates the page, stores the four arguments in the protected
     * fields and starts loading.
     */
    abstract public void setupData(MFEHummerBasePage basePage, HummerPageCallback mfePage, HummerConfigProvider config, HummerRegisterProvider retist);

    /**
     * 初始化hummer
     */
    protected void initHummer() {
        // With no config provider, the render gets an empty namespace and a null dev-tools config.
        hmRender = new HummerRender(this, mMFEConfig == null ? "" : mMFEConfig.getNamespace(), mMFEConfig == null ? null : mMFEConfig.getDevToolsConfig());
        // The register provider receives the new HummerContext before page info is set and before
        // any render call, so its registrations exist when the JS runs.
        if (mMFERetist != null)
            mMFERetist.initHummerRegister(hmRender.getHummerContext());
        hmRender.setJsPageInfo(mNavPage);

        // On success the page callback is told first and then renderSuccessTrack runs; on failure
        // only the page callback is told.
        hmRender.setRenderCallback(new HummerRender.HummerRenderCallback() {
            @Override
            public void onSucceed(HummerContext hmContext, JSValue jsPage) {
                if (mMFEPage != null)
                    mMFEPage.onPageRenderSucceed(hmContext, jsPage);

                renderSuccessTrack();
            }

            @Override
            public void onFailed(Exception e) {
                if (mMFEPage != null)
                    mMFEPage.onPageRenderFailed(e);
            }
        });
    }

    /**
     * Empty hook called after a successful render; subclasses override it to report timing.
     */
    protected void renderSuccessTrack(){

    }

    /**
     * The url decides the source: "http..." goes to renderWithUrl, "/data/x.js" to renderWithFile,
     * and "page.js" to renderWithAssets. mNavPage and its url must be non-null.
     */
    protected void renderTestPage() {
        if (mNavPage.isHttpUrl())   //http 路径需要配置远程url
            hmRender.renderWithUrl(mNavPage.url);
        else if (mNavPage.url.startsWith("/"))   //绝对路径
            hmRender.renderWithFile(mNavPage.url);   //使用 HummerRender 初始化并渲染 hummer 页面
        else    //相对路径，表示 assets 目录下的文件
            hmRender.renderWithAssets(mNavPage.url);
    }

    /**
     * getHmContext returns null before initHummer, so this needs initHummer to have run.
     */
    protected void evaluateJs(String jsStr) {
        getHmContext().evaluateJavaScript(jsStr);
    }

    public HummerRender getHmRender() {
        return hmRender;
    }

    @Override
    public HummerContext getHmContext() {
        return getHmRender() == null ? null : getHmRender().getHummerContext();
    }

    @Override
    public JSContext getJsContext() {
        return getHmContext() == null ? null : getHmContext().getJsContext();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN clears focus; the event then follows HummerLayout's normal handling,
        // and its result is returned unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            FocusUtil.clearFocus(MFEHummerBaseView.this);
        }
        return super.onTouchEvent(event);
    }
}
