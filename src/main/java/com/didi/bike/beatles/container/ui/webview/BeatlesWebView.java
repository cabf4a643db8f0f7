/*
 * WebView that carries the Beatles page context. Each constructor installs a chrome client that
 * forwards usable page titles to a registered listener. loadPage hands parameters and the
 * environment version to that client before loading the URL, and bind stores the container, page
 * and launcher for later lookup through the getters.
 */
package com.didi.bike.beatles.container.ui.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.didi.bike.beatles.container.BeatlesEnvVersion;
import com.didi.bike.beatles.container.launch.BeatlesLauncher;
import com.didi.bike.beatles.container.page.BeatlesPage;
import com.didi.onehybrid.container.FusionWebView;

import java.util.Map;

public class BeatlesWebView extends FusionWebView {

    private BeatlesLauncher beatlesMina;

    private BeatlesPage page;

    private BeatlesWebViewContainer container;

    private BeatlesWebChromeClient chromeClient;

    private BeatlesWebViewContainer.TitleChangeListener titleListener;

    public BeatlesWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BeatlesWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BeatlesWebView(Context context) {
        super(context);
        init();
    }

    /**
     * Runs from every constructor, so each instance always has this chrome client set.
     */
    private void init(){
        this.chromeClient = new BeatlesWebChromeClient(this) {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Skips empty titles and titles that are themselves http or https addresses, and
                // does nothing while no listener is set.
                if (!TextUtils.isEmpty(title) && !URLUtil.isNetworkUrl(title) && null != titleListener) {
                    titleListener.onTitleChanged(title);
                }
            }
        };
        setWebChromeClient(chromeClient);
    }

    /**
     * 设置标题变化接口
     * @param titleListener 接口
     */
    public void setChangeTitleListener(BeatlesWebViewContainer.TitleChangeListener titleListener){
        this.titleListener = titleListener;
    }

    /**
     * 通过该方法加载url
     * @param url url
     * @param params 参数
     * @param envVersion 线上线下版本部分参数修改
     */
    public void loadPage(String url, Map<String, Object> params, BeatlesEnvVersion envVersion) {
        //处理params
        this.chromeClient.injectPropMap(params);
        // Parameters and environment version reach the chrome client before loadUrl, so they are
        // already held when navigation starts.
        this.chromeClient.injectEnvVersion(envVersion);
        loadUrl(url);
    }

    /**
     * 进行一些环境的初始化
     * @param container 外部容器
     * @param page 页面
     * @param beatlesMina 内核
     */
    public void bind(BeatlesWebViewContainer container, BeatlesPage page, BeatlesLauncher beatlesMina) {
        // The getters below return null until this has been called.
        this.beatlesMina = beatlesMina;
        this.page = page;
        this.container = container;
    }

    public BeatlesLauncher getBeatlesMina() {
        return beatlesMina;
    }

    public BeatlesPage getBeatlesPage() {
        return page;
    }

    public BeatlesWebViewContainer getContainer() {
        return container;
    }

}
