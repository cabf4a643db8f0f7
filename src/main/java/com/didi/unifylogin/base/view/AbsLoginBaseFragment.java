/*
 * Base Fragment for the login pages. It inflates a shared layout with a title bar, background
 * images and a loading overlay, places the subclass's createView result inside it, and routes
 * presenter calls (toasts, dialogs, loading, back, finish) to the hosting AbsLoginBaseActivity.
 * onCreate must run first: it resolves the host, copies the FragmentMessenger from the arguments
 * and builds the presenter. onCreateView then runs createView, bindListeners, setupViews and
 * applyBackgroundStyle, and finally calls presenter.onViewCreated. Subclasses pick background
 * style, scrolling, focus scrolling and screen security by overriding small hooks.
 */
package com.didi.unifylogin.base.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.HandlerUtils;
import com.didi.sdk.util.StringUtils;
import com.didi.unifylogin.api.BackgroundProvider;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.api.LoginManager;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.helper.LoginStateNavigator;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.utils.KeyboardUtils;
import com.didi.unifylogin.utils.LogUtil2;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.ScrollLayoutListener;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.customview.LoginTopInfoView;
import com.didi.unifylogin.utils.customview.TitleBar2;
import com.didi.unifylogin.utils.keyboard.listener.KeyboardListener;

/**
 * 所有需要登录页面的基类
 */
public abstract class AbsLoginBaseFragment<P extends BasePresenter>
        extends Fragment implements ILoginBaseFragment {

    /**
     * Application context taken in onCreate; used for toasts, the keyboard, theme drawables and
     * the ScrollView.
     */
    protected Context appContext;

    /**
     * Set in onCreate only when the activity is an AbsLoginBaseActivity, cleared in onDestroy.
     * onResume, initKeyboardListener, skipLogin, isHostFlagSet, isHostActive and onDestroy use it
     * unchecked, so those calls require such a host.
     */
    protected AbsLoginBaseActivity hostActivity;
    /**
     * True while a loading dialog opened by showLoading(String) is showing on the host. finishView
     * and showLoadingError hide the host's loading only when it is set.
     */
    private boolean pendingActivityTask = false;

    /**
     * Built by createPresenter in onCreate; onCreateView checks it for null before calling
     * onViewCreated.
     */
    protected P presenter;

    protected View contentView;

    /**
     * Simple name of the runtime subclass, used as the prefix of this page's log lines.
     */
    protected String logTag;

    /**
     * Copy of the messenger passed in the arguments, or a new one when none was passed; see
     * initMessenger.
     */
    protected FragmentMessenger messenger;

    protected LoginScene scene;

    protected RelativeLayout baseLayout;

    protected TitleBar2 titleBar;

    protected ImageView titleIcon;

    /**
     * onCreateView assigns none of titleView, subtitleView, titleIcon, topInfoView or
     * confirmButton, and each method that uses them does nothing while they are null.
     */
    protected TextView titleView;

    protected TextView subtitleView;

    protected LinearLayout contentLayout;

    /**
     * Created only when isScrollEnabled() returns true; otherwise it stays null.
     */
    protected ScrollView scrollView;

    protected ImageView backgroundImage;

    protected ImageView leftImage;

    protected LoginTopInfoView topInfoView;

    protected LoginCustomButton confirmButton;

    protected View loadingLayout;
    /**
     * True from showLoading() until finishView or showLoadingError; isLoading reports it.
     */
    private boolean buttonLoading;
    /** Whether this page may still offer the one-key login. */
    protected boolean oneKeyEnabled = true;

    public AbsLoginBaseFragment() {
        // For example, a subclass named PhonePage logs as "PhonePage onCreate".
        logTag = this.getClass().getSimpleName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here because onCreate runs only after the fragment is
        // attached.
        appContext = getActivity().getApplicationContext();

        // With any other host, hostActivity stays null and the host-routing calls that check for
        // null become no-ops.
        if (getActivity() instanceof AbsLoginBaseActivity) {
            hostActivity = (AbsLoginBaseActivity) getActivity();
        }

        // Runs before createPresenter, so messenger and scene are already set when the presenter
        // is built.
        initMessenger();

        //初始化Presenter
        presenter = createPresenter();
        LogUtil2.log(logTag + " onCreate");

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment system attaches the returned root itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.login_unify_fragment_base, container, false);
        //初始化view
        this.baseLayout = rootView.findViewById(R.id.base_layout);
        titleBar = rootView.findViewById(R.id.v_title_bar);
        contentLayout = rootView.findViewById(R.id.content_linear_layout);
        backgroundImage = rootView.findViewById(R.id.base_bg_image);
        leftImage = rootView.findViewById(R.id.login_base_fragment_left_img);
        loadingLayout = rootView.findViewById(R.id.base_loading_layout);
        // The overlay starts hidden; showLoading() makes it visible.
        loadingLayout.setVisibility(View.GONE);


        // The subclass's own page view, placed under contentLayout by addContentView next.
        contentView = createView(inflater, rootView);

        addContentView(contentView);

        // Listeners are bound right after createView, before the title bar and background are set,
        // so a page's setupViews can rely on them.
        bindListeners();

        //设置顶部titlebar
        setupViews();

        //按照不同的页面样式初始化
        applyBackgroundStyle();

        initKeyboardListener();

        // Called after all views are set up, so the presenter can address them.
        if (null != presenter) {
            presenter.onViewCreated();
        }
        //禁止横竖屏切换
        if (getActivity() != null) {
            // Locks the host to portrait each time a page's view is created.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        /*
         * 需要时禁止截屏
         */
        if (hostActivity != null) {
            // The flag is added or cleared on the shared host window each time a page is created,
            // so the most recently created page decides whether screenshots are blocked.
            if (isSecureScreen()) {
                hostActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                hostActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        LogUtil2.log(logTag + " onCreateView");

        return rootView;

    }

    /**
     * Installs a listener on the host's keyboard manager that logs each keyboard show with its
     * type and the login state, and sends a tracking event.
     */
    public void initKeyboardListener() {
        if(hostActivity.getKeyboardManager() != null) {
            hostActivity.getKeyboardManager().setKeyboardListener(new KeyboardListener() {
                @Override
                public void onKeyboardShow(String keyboardType) {
                    LogUtil2.log("keyboard","type:" + keyboardType + ", page:" + logTag + ", is logged in:" + LoginManager.getInstance().isLoggedIn());
                    new TrackEvent("pub_security_keyboard_sw")
                            .add("keyboard",keyboardType)
                            .send();
                }
            });
        }
    }

    /**
     * 应用页面样式
     */
    protected void applyBackgroundStyle() {
        // Both theme drawables are loaded whichever style applies; a missing theme attribute gives
        // null.
        Drawable mHomeBackImage = loadThemeDrawable(appContext, R.attr.login_unify_home_page_back_image);
        Drawable mInfoBackImage = loadThemeDrawable(appContext, R.attr.login_unify_info_top_back_image);
        switch (getBgStyle()) {
            case LOGIN_STYLE:
                //只有 首页，手机号输入页和第三方登录页的背景作为背景图的显示
                BackgroundProvider provider = LoginConfig.getBackgroundProvider(messenger);
                // The provider's remote background is used only when its URL is non-empty and the
                // page state is one-key, phone input or recommended third-party; the home drawable
                // is passed along to loadBackground. For example, a LOGIN_STYLE password page
                // always gets the home drawable.
                if (provider != null && !TextUtils.isEmpty(provider.getBackgroundUrl(appContext)) && (
                        getLoginState() == LoginState.STATE_ONE_KEY ||getLoginState() == LoginState.STATE_INPUT_PHONE || getLoginState() == LoginState.STATE_RECOMMEND_THIRD )) {
                    provider.loadBackground(appContext,backgroundImage,mHomeBackImage);
                } else {
                    backgroundImage.setImageDrawable(mHomeBackImage);
                }
                leftImage.setVisibility(View.GONE);
                break;
            case INFO_STYLE:
                backgroundImage.setImageDrawable(mInfoBackImage);
                leftImage.setVisibility(View.VISIBLE);
                break;
            case TRANSPARENT_STYLE:
                backgroundImage.setVisibility(View.GONE);
                leftImage.setVisibility(View.GONE);
                // Besides hiding both images, the base layout's own color is cleared so whatever
                // lies behind shows through.
                baseLayout.setBackgroundColor(Color.TRANSPARENT);
                break;
            case DEFAULT_STYLE:
            default:
                backgroundImage.setVisibility(View.GONE);
                leftImage.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reads one attribute from LoginConfig's theme. The TypedArray is recycled after getDrawable,
     * and the drawable itself stays usable.
     */
    private static Drawable loadThemeDrawable(Context context, int attrResId) {
        final int[] attrs = {attrResId};
        final TypedArray array = context.obtainStyledAttributes(LoginConfig.getThemeResId(), attrs);
        Drawable drawable = array.getDrawable(0);
        array.recycle();
        return drawable;
    }

    /**
     * DEFAULT_STYLE hides both images; a page overrides this to get another style.
     */
    public FragmentBgStyle getBgStyle() {
        return FragmentBgStyle.DEFAULT_STYLE;
    }

    /**
     * Sets up the page's shared views once its content is in place: the title bar, and what a page
     * adds on top of it.
     */
    protected void setupViews() {
        initTitleBar();
    }

    /**
     * 设置titlebar，共有的部分
     */
    protected void initTitleBar() {
        // Center and right parts start hidden; a page turns them back on in its own setupViews.
        titleBar.setCenterVisible(false);
        setRightVisible(false);
        // The back button logs an event, hides the keyboard and then goes back through the host.
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TrackEvent("pub_p_x_login_back_sw").send();

                KeyboardUtils.hideKeyboard(appContext,contentView);
                goBack();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the host as not paused whenever this page comes to the front.
        hostActivity.setPaused(false);
    }

    /**
     * 将页面内容添加至content下，在ScrollView内
     */
    protected void addContentView(View contentView) {
        // A null view is skipped, and so is a view that already has a parent, since Android's
        // addView throws for a view that already has one.
        if (contentView != null && contentView.getParent() == null) {

            if (isScrollEnabled()) {
                scrollView = new ScrollView(appContext);
                LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                scrollView.setLayoutParams(lay);
                // fillViewport stretches short content to the scroll view's full height.
                scrollView.setFillViewport(true);
                scrollView.addView(contentView);
                contentLayout.addView(scrollView);
                if (shouldScrollToFocus()) {
                    watchScrollLayout(scrollView);
                }

            } else {
                contentLayout.addView(contentView);
            }

        }
    }

    /**
     * 为ScrollView添加布局变化监听
     */
    protected void watchScrollLayout(ScrollView scrollView) {
        // ScrollLayoutListener receives the scroll view and the host window's decor view height as
        // measured at the time of this call.
        scrollView.addOnLayoutChangeListener(new ScrollLayoutListener(appContext,
                scrollView, hostActivity.getWindow().getDecorView().getHeight()));
    }

    /**
     * 从参数中初始化FragmentMessenger
     */
    protected void initMessenger() {
        FragmentMessenger bundleMessenger = null;
        // The messenger travels in the arguments under "key_fragment_messenger"; the page keeps
        // the result of copy() rather than the argument's own instance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundleMessenger = (FragmentMessenger) bundle.getSerializable("key_fragment_messenger");
        }
        if (bundleMessenger != null) {
            messenger = bundleMessenger.copy();
        }
        if (null == messenger) {
            messenger = new FragmentMessenger();
        }
        scene = messenger.getScene();
        // Hands this page's messenger to TrackEvent through a static call, so a later page's
        // initMessenger calls it again with its own.
        TrackEvent.setMessenger(messenger);
    }

    @Override
    public FragmentMessenger getMessenger() {
        // Lazily initialises the messenger when this is called before onCreate has run.
        if (messenger == null) {
            initMessenger();
        }
        return messenger;
    }

    public void setLeftVisible(boolean visible) {
        if (titleBar != null) {
            titleBar.setLeftVisible(visible);
        }
    }

    public void setRightVisible(boolean visible) {
        if (titleBar != null) {
            titleBar.setRightVisible(visible);
        }
    }

    public void setCenterVisible(boolean visible) {
        if (titleBar != null) {
            titleBar.setCenterVisible(visible);
        }
    }

    public void setCenterMessage(String msg) {
        // An empty or null message is ignored; otherwise the whole title bar is made visible
        // before the text is set.
        if (titleBar != null && !TextUtils.isEmpty(msg)) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setCenterMsg(msg);
        }
    }

    public void setRightText(CharSequence text) {
        if (titleBar != null) {
            titleBar.setRightText(text);
        }
    }

    /**
     * 设置titlebar右侧点击监听器
     */
    public void setRightClickListener(View.OnClickListener listener) {
        if (titleBar != null) {
            titleBar.setRightClickListener(listener);
        }
    }

    /**
     * 设置titlebar左侧点击监听器
     */
    public void setLeftClickListener(View.OnClickListener listener) {
        if (titleBar != null) {
            titleBar.setLeftClickListener(listener);
        }
    }

    /**
     * 设置标题
     */
    @Override
    public void setTitleText(CharSequence text) {
        if (null != titleView) {
            titleView.setText(text);
        }
    }

    /**
     * 设置副标题
     */
    @Override
    public void setSubtitleText(CharSequence text) {
        if (null != subtitleView) {
            subtitleView.setText(text);
        }
    }

    /**
     * 隐藏软键盘
     */
    @Override
    public void hideKeyboard() {

        LogUtil2.log(logTag + " hideKeyboard");
        KeyboardUtils.hideKeyboard(appContext, contentView);
    }

    /**
     * 跳过登录并关闭页面
     */
    public void skipLogin() {
        new TrackEvent("tone_p_x_skip_ck").send();
        // 跳过视为取消登录
        hostActivity.notifyLoginCancel();
        hostActivity.finish();
    }

    @Override
    public void setProgressVisible(boolean visible) {
        if (hostActivity != null) {
            hostActivity.setProgressVisible(visible);
        }
    }

    /**
     * 判断是否已经有flag在operate本页面
     */
    public boolean isHostFlagSet() {
        return hostActivity.isFlagSet();
    }

    /**
     * 判断host是否存在而且active
     */
    @Override
    public boolean isHostActive() {
        return hostActivity.isActive();
    }

    @Override
    public AbsLoginBaseActivity getLoginActivity() {
        return hostActivity;
    }

    /**
     * 请求延时focus和键盘
     */
    public void requestFocusDelayed(View v, boolean expectedVisible) {
        if (hostActivity != null && !hostActivity.isPageFinishing()) {
            // Waits 500 ms below API 21 (Lollipop) and 300 ms from API 21 on, e.g. 500 ms on API
            // 19; nothing is posted once the host is null or finishing.
            long delay = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 500L : 300L;
            HandlerUtils.postDelayed(() -> focusView(v,expectedVisible), delay);
        }
    }

    private void focusView(View v, boolean expectedVisible) {
        v.requestFocus();
        // The keyboard is skipped only when expectedVisible is true and LoginConfig disables the
        // automatic keyboard; expectedVisible false always shows it.
        if(!expectedVisible || !LoginConfig.isAutoKeyboardDisabled()) {
            KeyboardUtils.showKeyboard(appContext, v);
        }
    }

    @Override
    public void showToast(String msg) {
        // Dropped when the fragment is detached or the message is empty.
        if (isActive() && !StringUtils.isEmpty(msg)) {
            BaseViewUtil.showShortCompleted(appContext, msg);
        }
    }

    @Override
    public boolean isActive() {
        // True only while the fragment has an activity and is added to it.
        return getActivity() != null && isAdded();
    }

    @Override
    public void showToastRes(int toastId) {
        if (hostActivity != null) {
            hostActivity.showToastRes(toastId,messenger);
        }
    }

    @Override
    public void showToast(int textRes) {
        if (!isActive()) {
            return;
        }
        showToast(getString(textRes));
    }

    @Override
    public void showLoading(String msg) {
        // The pending flag ties this dialog to this fragment, so finishView later hides only what
        // this fragment showed.
        if (hostActivity != null) {
            hostActivity.showLoading(msg);
            pendingActivityTask = true;
        }
    }

    @Override
    public void finishView() {
        // Clears both kinds of loading, each only when this fragment started it: the host dialog
        // via pendingActivityTask and the button spinner via buttonLoading.
        if (hostActivity != null && pendingActivityTask) {
            hostActivity.hideLoading();
            pendingActivityTask = false;
        }
        if (confirmButton != null && buttonLoading) {
            confirmButton.a();
            loadingLayout.setVisibility(View.GONE);
            buttonLoading = false;
        }
    }

    @Override
    public void showLoadingError(String msg) {
        // Same steps as finishView, except the button is given msg; the host dialog is hidden
        // without a message.
        if (hostActivity != null && pendingActivityTask) {
            hostActivity.hideLoading();
            pendingActivityTask = false;
        }
        if (confirmButton != null && buttonLoading) {
            confirmButton.c(msg);
            loadingLayout.setVisibility(View.GONE);
            buttonLoading = false;
        }
    }

    @Override
    public void showLoading() {
        // Without a confirm button nothing happens and buttonLoading stays false.
        if (confirmButton != null) {
            confirmButton.a(null);
            loadingLayout.setVisibility(View.VISIBLE);
            // A click listener makes the overlay clickable, so it takes taps and the views beneath
            // it receive none while loading.
            loadingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ignoring this event
                }
            });
            buttonLoading = true;
        }
    }

    /**
     * 判断确认button是在loading状态
     */
    @Override
    public boolean isLoading() {
        return buttonLoading;
    }

    public void setButtonText(String text) {
        if (confirmButton != null) {
            confirmButton.b(text);
        }
    }

    @Override
    public void showInfoToast(String msg) {
        if (!isActive()) {
            return;
        }
        BaseViewUtil.showShortCompleted(appContext, msg);
    }

    @Override
    public void showWarnToast(String msg) {
        if (!isActive()) {
            return;
        }
        BaseViewUtil.showShortWarning(appContext, msg);
    }

    @Override
    public void showWarnToast(int textRes) {
        if (!isActive()) {
            return;
        }
        showWarnToast(getString(textRes));
    }

    /**
     * 显示错误提示语
     */
    @Override
    public void showTipToast(String msg) {
        if (!isActive()) {
            return;
        }
        BaseViewUtil.showShortCompleted(appContext, msg);
    }

    /**
     * 显示错误提示语
     */
    @Override
    public void showTipToast(int textRes) {
        if (!isActive()) {
            return;
        }
        showTipToast(getString(textRes));
    }

    @Override
    public void showInfoToast(int textRes) {
        if (!isActive()) {
            return;
        }
        showWarnToast(getString(textRes));
    }

    @Override
    public void showDialog(String title, String msg, final View.OnClickListener listener) {
        if (isActive()) {
            // Positive button uses the platform's OK text; there is no negative button.
            BaseViewUtil.showDialog(hostActivity, title, msg, hostActivity.getString(android.R.string.ok), null, listener, null);
        }
    }

    @Override
    public void showDialog(String title, String msg, String positiveText, final View.OnClickListener positiveListener) {
        showDialog(title, msg, positiveText, null, positiveListener, null);
    }

    @Override
    public void showDialog(String title, String msg, String positiveText,
                           String negativeText, final View.OnClickListener positiveListener,
                           final View.OnClickListener negativeListener) {
        if (isActive()) {
             BaseViewUtil.showDialog(hostActivity, title, msg, positiveText, negativeText, positiveListener, negativeListener);
        }
    }

    @Override
    public void showDialog(FragmentActivity hostActivity, String title, String msg, BaseViewUtil.DialogItem positiveListener, BaseViewUtil.DialogItem negativeListener, BaseViewUtil.DialogItem b) {
        if (isActive()) {
            BaseViewUtil.showMultipleDialog(this.hostActivity, title, msg, positiveListener, negativeListener, b);
        }
    }

    @Override
    public void setTopInfo(boolean showLogo, String topTitle, String topSubTitle) {
        if (topInfoView != null) {
            topInfoView.setLogoShow(showLogo);
            topInfoView.setTitle(topTitle);
            topInfoView.setSubTitle(topSubTitle);
        }
    }

    public void setTitleIcon(Drawable icon) {
        // A null icon leaves the current image in place.
        if (titleIcon != null && icon != null) {
            titleIcon.setImageDrawable(icon);
        }
    }

    @Override
    public void setTopTitle(String topTitle) {
        if (topInfoView != null) {
            topInfoView.setTitle(topTitle);
        }
    }

    @Override
    public void setTopSubTitle(String topSubTitle) {
        if (topInfoView != null) {
            topInfoView.setSubTitle(topSubTitle);
        }
    }

    /**
     * 创建对应的Presenter
     */
    protected abstract P createPresenter();

    /**
     * Sets the listeners of the views that createView made; runs right after createView. Pages
     * that bind nothing there keep this empty.
     */
    public void bindListeners() {
    }

    /**
     * 判断检测页面是否需要滚动
     * <p>
     * true：是
     * false：否
     */
    public boolean isScrollEnabled() {
        // The default of true wraps the page view in a ScrollView; returning false adds it to
        // contentLayout directly.
        return true;
    }

    /**
     * 是否监听ScrollView布局变化以滚动到输入框
     * true：是
     * false：否
     */
    public boolean shouldScrollToFocus() {
        // Only consulted when scrolling is enabled; true adds the ScrollLayoutListener.
        return true;
    }

    /**
     * 子类可覆写的重置回调
     */
    public void onReset() {

    }
    /**
     * 是否需要禁止截屏
     *
     */

    protected boolean isSecureScreen() {
        // The default of false makes onCreateView clear FLAG_SECURE on the host window.
        return false;
    }

    @Override
    public void showTip(String tip) {
        showTipToast(tip);
    }

    @Override
    public void showErrorTip(String tip) {
        showWarnToast(tip);
    }

    @Override
    public void showErrorDialog(String error) {
        // Shows the error as the message of a dialog with no title, only an OK button and no click
        // listener.
        showDialog(null, error, (View.OnClickListener) null);
    }

    @Override
    public void setCanGoBack(boolean canGoBack) {
        if (hostActivity != null) {
            hostActivity.setCanGoBack(canGoBack);
        }
    }

    /**
     * Pages of the login flow load the server's follow-up actions after a login; a page that ends
     * the flow at once overrides this.
     */
    @Override
    public void setOneKeyEnabled(boolean enabled) {
        // Only stores the flag, which starts as true; isOneKeyEnabled reads it back.
        oneKeyEnabled = enabled;
    }

    public boolean isOneKeyEnabled() {
        return oneKeyEnabled;
    }

    @Override
    public boolean needLoadActions() {
        // Returns true for every page unless a subclass overrides it.
        return true;
    }

    @Override
    public void finishWithResult(int resultCode) {
        // Without a host the result is not delivered at all.
        if (hostActivity != null) {
            hostActivity.finishWithResult(resultCode);
        }
    }

    // ILoginBaseFragment: the calls of the fill-in pages' presenters, on this page's own ones.

    @Override
    public AbsLoginBaseActivity getBaseActivity() {
        return getLoginActivity();
    }

    @Override
    public void hideLoading() {
        finishView();
    }

    @Override
    public void showBtnLoading() {
        showLoading();
    }

    @Override
    public void showError(int strResId) {
        showErrorTip(getString(strResId));
    }

    @Override
    public void showError(CharSequence msg) {
        // Converts the text to a String and passes null through unchanged.
        showErrorTip(msg == null ? null : msg.toString());
    }

    @Override
    public void goBack() {
        if (hostActivity != null) {
            // Going back through the host's onBackPressed gives the title bar's back button the
            // same handling as the system back key.
            hostActivity.onBackPressed();
        }
    }

    @Override
    public void onFlowFinish(int resultCode) {
        finishWithResult(resultCode);
    }

    @Override
    public void showInfoDialog(String title, String msg, String btnText, View.OnClickListener listener) {
        showDialog(title, msg, btnText, listener);
    }

    @Override
    public void showInfoDialog(String title, String msg, String positiveText, String negativeText,
                               View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        showDialog(title, msg, positiveText, negativeText, positiveListener, negativeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears LoginStateNavigator's static state and releases the host's keyboard manager; both
        // steps need hostActivity to be non-null here, and it is dropped only afterwards.
        LoginStateNavigator.clear();
        if(hostActivity.getKeyboardManager() != null) {
            hostActivity.getKeyboardManager().release();
        }
        hostActivity = null;
    }

}
