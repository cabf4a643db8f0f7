package com.didi.dimina.container;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.dimina.container.jsengine.JSEngine;
import com.didi.dimina.container.page.DMPage;
import com.didi.dimina.container.secondparty.bundle.local.LocalBundleManager;
import com.didi.dimina.container.secondparty.bundle.strategy.ReleaseBundleMangerStrategy;
import com.didi.dimina.container.service.MapServiceProvider;
import com.didi.dimina.container.webengine.WebEngine;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * How one mini program is launched and shown: which app and page, how it is kept, which engines
 * run it, and the dialog shown when its launch stalls.
 */
public class DMConfig {

    private final Context context;

    private final LaunchConfig launchConfig = new LaunchConfig();

    private final UIConfig uiConfig = new UIConfig();

    private LaunchFailConfig launchFailConfig;

    private final AdapterConfig adapterConfig = new AdapterConfig();

    private final ServiceConfig serviceConfig = new ServiceConfig();

    public DMConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The host's services for this mini program.
     */
    public AdapterConfig getAdapterConfig() {
        return adapterConfig;
    }

    /**
     * The host's services that the mini program's pages hand work to.
     */
    public ServiceConfig getServiceConfig() {
        return serviceConfig;
    }

    public LaunchConfig getLaunchConfig() {
        return launchConfig;
    }

    public UIConfig getUIConfig() {
        return uiConfig;
    }

    public UIConfig getUiConfig() {
        return uiConfig;
    }

    public LaunchFailConfig getLaunchFailConfig() {
        return launchFailConfig;
    }

    public void setLaunchFailConfig(LaunchFailConfig launchFailConfig) {
        this.launchFailConfig = launchFailConfig;
    }

    /**
     * The same settings as {@link #getLaunchFailConfig()}, under the name the launch view reads.
     */
    public LoadingFailConfig getLoadingFailConfig() {
        return launchFailConfig;
    }

    /**
     * Makes the two engines a mini program runs on: the web view of its pages and the script
     * engine of its service layer.
     */
    public interface EngineFactory {
        WebEngine createWebEngine(Activity activity);

        JSEngine createJSEngine();
    }

    /**
     * {@link EngineFactory} under the name some hosts use.
     */
    public interface RuntimeFactory extends EngineFactory {
    }

    /**
     * {@link EngineFactory} as Kotlin hosts name its script-engine method.
     */
    public interface EngineProvider extends EngineFactory {
        JSEngine createJsEngine();

        @Override
        default JSEngine createJSEngine() {
            return createJsEngine();
        }
    }

    /**
     * Told each time a page of the mini program comes to the front: when it opens, when the page
     * above it closes, and when its activity comes back.
     */
    public interface PageListener {
        void onPageShow(DMMina mina, DMPage page);
    }

    /**
     * Told how a launch of the mini program goes: when it starts, and whether its first page
     * opened.
     */
    public interface LaunchListener {
        void onLaunchStart(DMMina mina);

        void onLaunchSuccess(DMMina mina);

        void onLaunchFail(DMMina mina, String reason);
    }

    /**
     * The host's navigator: opens one of the host's own pages over the mini program.
     */
    public interface Navigator {
        void navigate(Class<? extends Fragment> pageClass, Bundle args);
    }

    /**
     * The host's adapter for the mini program's screen. The container calls no member of it yet;
     * a host gives it for the pages it shows.
     */
    public interface UiAdapter {
    }

    public static class ServiceConfig {

        private Navigator navigator;

        /**
         * The host's navigator, for the bridge modules that open host pages; null when the host
         * gives none.
         */
        public Navigator getNavigator() {
            return navigator;
        }

        public void setNavigator(Navigator navigator) {
            this.navigator = navigator;
        }
    }

    public static class AdapterConfig {

        private MapServiceProvider serviceAdapter;

        /**
         * The host's map, for the mini program's map component; null when the host gives none.
         */
        public MapServiceProvider getServiceAdapter() {
            return serviceAdapter;
        }

        public void setServiceAdapter(MapServiceProvider serviceAdapter) {
            this.serviceAdapter = serviceAdapter;
        }
    }

    public static class LaunchConfig {

        private String appId;

        private String launchPath;

        private JSONObject launchOptions;

        private boolean keepAlive;

        private boolean preload;

        private boolean localMode;

        private String extraUA;

        private EngineFactory engineFactory;

        private LocalBundleManager bundleManager;

        private ReleaseBundleMangerStrategy bundleManagerStrategy;

        private PageListener pageListener;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        /**
         * The page the mini program opens on.
         */
        public String getLaunchPath() {
            return launchPath;
        }

        public void setLaunchPath(String launchPath) {
            this.launchPath = launchPath;
        }

        public void setInitPageUrl(String initPageUrl) {
            setLaunchPath(initPageUrl);
        }

        public String getEntryPath() {
            return getLaunchPath();
        }

        public JSONObject getLaunchOptions() {
            return launchOptions;
        }

        public void setLaunchOptions(JSONObject launchOptions) {
            this.launchOptions = launchOptions;
        }

        /**
         * Whether the mini program stays in its pool when its page closes, to be found again.
         */
        public boolean isKeepAlive() {
            return keepAlive;
        }

        public void setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
        }

        public boolean isPreload() {
            return preload;
        }

        public void setPreload(boolean preload) {
            this.preload = preload;
        }

        /**
         * Whether the bundle comes from the app's own files only, with no download.
         */
        public boolean isLocalMode() {
            return localMode;
        }

        public void setLocalMode(boolean localMode) {
            this.localMode = localMode;
        }

        public String getExtraUA() {
            return extraUA;
        }

        public void setExtraUA(String extraUA) {
            this.extraUA = extraUA;
        }

        public EngineFactory getEngineFactory() {
            return engineFactory;
        }

        public void setEngineFactory(EngineFactory engineFactory) {
            this.engineFactory = engineFactory;
        }

        public void setRuntimeFactory(RuntimeFactory runtimeFactory) {
            setEngineFactory(runtimeFactory);
        }

        /**
         * Where the mini program's bundle is read from when it runs from the bundle shipped in
         * the app.
         */
        public LocalBundleManager getBundleManager() {
            return bundleManager;
        }

        public void setBundleManager(LocalBundleManager bundleManager) {
            this.bundleManager = bundleManager;
        }

        /**
         * Where the bundle managers install the mini program's bundle from.
         */
        public ReleaseBundleMangerStrategy getBundleManagerStrategy() {
            return bundleManagerStrategy;
        }

        public void setBundleManagerStrategy(ReleaseBundleMangerStrategy bundleManagerStrategy) {
            this.bundleManagerStrategy = bundleManagerStrategy;
        }

        /**
         * Told when a page comes to the front (see {@link PageListener}); null for none.
         */
        public PageListener getPageListener() {
            return pageListener;
        }

        public void setPageListener(PageListener pageListener) {
            this.pageListener = pageListener;
        }
    }

    public static class UIConfig {

        private int progressBarColor;

        private boolean showLoading = true;

        private boolean showNavigationBar = true;

        private LaunchListener launchListener;

        private UiAdapter uiAdapter;

        public int getProgressBarColor() {
            return progressBarColor;
        }

        public void setProgressBarColor(int color) {
            this.progressBarColor = color;
        }

        public void setProgressColor(int color) {
            setProgressBarColor(color);
        }

        public boolean isShowLoading() {
            return showLoading;
        }

        public void setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
        }

        public boolean isShowNavigationBar() {
            return showNavigationBar;
        }

        public void setShowNavigationBar(boolean showNavigationBar) {
            this.showNavigationBar = showNavigationBar;
        }

        /**
         * Told how each launch goes (see {@link LaunchListener}); null for none.
         */
        public LaunchListener getLaunchListener() {
            return launchListener;
        }

        public void setLaunchListener(LaunchListener launchListener) {
            this.launchListener = launchListener;
        }

        public UiAdapter getUiAdapter() {
            return uiAdapter;
        }

        public void setUiAdapter(UiAdapter uiAdapter) {
            this.uiAdapter = uiAdapter;
        }
    }

    /**
     * How pages are checked for staying blank: at which checks, which share of one colour counts
     * as blank, along which lines the page is sampled, which pages are skipped, and who is told.
     */
    public static class BlankScreenConfig {

        private List<Integer> strategy = new ArrayList<>();

        private double rate;

        private double horizontalRate;

        private double verticalRate;

        private List<String> ignorePath;

        private OnCheckBlankListener blankListener;

        public List<Integer> getStrategy() {
            return strategy;
        }

        public void setStrategy(List<Integer> strategy) {
            this.strategy = strategy != null ? strategy : new ArrayList<Integer>();
        }

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public double getHorizontalRate() {
            return horizontalRate;
        }

        public void setHorizontalRate(double horizontalRate) {
            this.horizontalRate = horizontalRate;
        }

        public double getVerticalRate() {
            return verticalRate;
        }

        public void setVerticalRate(double verticalRate) {
            this.verticalRate = verticalRate;
        }

        public List<String> getIgnorePath() {
            return ignorePath;
        }

        public void setIgnorePath(List<String> ignorePath) {
            this.ignorePath = ignorePath;
        }

        public OnCheckBlankListener getBlankListener() {
            return blankListener;
        }

        public void setBlankListener(OnCheckBlankListener blankListener) {
            this.blankListener = blankListener;
        }

        /**
         * Told of each check of a page, with what was measured (such as "is_blank", "color_rate",
         * "check_count", "open_url").
         */
        public interface OnCheckBlankListener {
            void checkBlankListener(DMMina mina, DMPage dmPage, Map<String, String> blankInfos);
        }
    }

    /**
     * What happens on the two buttons of the launch-stall dialog.
     */
    public interface LaunchFailClickListener {
        void onFirstButtonClick();

        void onSecondButtonClick();

        /**
         * The launch view's name of the first (head) button.
         */
        default void onHeadButtonClick() {
            onFirstButtonClick();
        }

        /**
         * The launch view's name of the second (tail) button.
         */
        default void onTailButtonClick() {
            onSecondButtonClick();
        }
    }

    /**
     * The settings of the launch view's failure page, as hosts set them ({@link LaunchFailConfig}).
     */
    public static class LaunchFailConfig extends LoadingFailConfig {
    }

    /**
     * The failure page shown when a launch has not finished after {@code triggerTime} seconds: a
     * title, a text and up to two buttons. The launch view reads it under its own names: the title
     * is the sub title, the text the sub tips, the first and second buttons the head and tail
     * buttons.
     */
    public static class LoadingFailConfig {

        /**
         * The button colours of the failure page; the background ones are those that leave the
         * button's own drawable untinted.
         */
        private static final String HEAD_BUTTON_TEXT_COLOR = "#FFFFFF";

        private static final String HEAD_BUTTON_BG_COLOR = "#14D0B4";

        private static final String TAIL_BUTTON_TEXT_COLOR = "#666666";

        private static final String TAIL_BUTTON_BG_COLOR = "#666666";

        private int triggerTime;

        private String title;

        private String desc;

        private boolean showFirstButton;

        private String firstButtonText;

        private boolean showSecondButton;

        private String secondButtonText;

        private String secondButtonColor;

        private LaunchFailClickListener clickListener;

        public int getTriggerTime() {
            return triggerTime;
        }

        public void setTriggerTime(int triggerTime) {
            this.triggerTime = triggerTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isShowFirstButton() {
            return showFirstButton;
        }

        public void setShowFirstButton(boolean showFirstButton) {
            this.showFirstButton = showFirstButton;
        }

        public String getFirstButtonText() {
            return firstButtonText;
        }

        public void setFirstButtonText(String firstButtonText) {
            this.firstButtonText = firstButtonText;
        }

        public boolean isShowSecondButton() {
            return showSecondButton;
        }

        public void setShowSecondButton(boolean showSecondButton) {
            this.showSecondButton = showSecondButton;
        }

        public String getSecondButtonText() {
            return secondButtonText;
        }

        public void setSecondButtonText(String secondButtonText) {
            this.secondButtonText = secondButtonText;
        }

        public String getSecondButtonColor() {
            return secondButtonColor;
        }

        public void setSecondButtonColor(String secondButtonColor) {
            this.secondButtonColor = secondButtonColor;
        }

        public LaunchFailClickListener getClickListener() {
            return clickListener;
        }

        public void setClickListener(LaunchFailClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public int getTimeoutSeconds() {
            return triggerTime;
        }

        public String getSubTitle() {
            return title;
        }

        public String getSubTips() {
            return desc;
        }

        public boolean isHeadBtnVisible() {
            return showFirstButton;
        }

        public String getHeadBtnText() {
            return firstButtonText;
        }

        public String getHeadBtnTextColor() {
            return HEAD_BUTTON_TEXT_COLOR;
        }

        public String getHeadBtnBgColor() {
            return HEAD_BUTTON_BG_COLOR;
        }

        public boolean isTailBtnVisible() {
            return showSecondButton;
        }

        public String getTailBtnText() {
            return secondButtonText;
        }

        public String getTailBtnTextColor() {
            return TAIL_BUTTON_TEXT_COLOR;
        }

        public String getTailBtnBgColor() {
            return secondButtonColor != null ? secondButtonColor : TAIL_BUTTON_BG_COLOR;
        }

        public LaunchFailClickListener getButtonListener() {
            return clickListener;
        }
    }
}
