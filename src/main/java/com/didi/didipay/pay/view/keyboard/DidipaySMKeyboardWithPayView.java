/*
 * Hosts a secure payment-password keyboard inside a view that switches between a loading panel and
 * a content panel. Construction inflates the layout, sets a license picked by the app's package
 * name, creates the inner keyboard view, binds it to the public key index and asks the presenter
 * for security data. handleSetKey installs the two returned keys and, if they are accepted, moves
 * the keyboard into the content panel. handleRandomError re-requests once before reporting an
 * error. Without a license the view reports an event and falls back through the demotion chain,
 * and keyboardView stays null.
 */
package com.didi.didipay.pay.view.keyboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalrelia.DalreLiaEdit;

import com.didi.didipay.R;
import com.didi.didipay.linked.DemotionChainAction;
import com.didi.didipay.pay.model.DidipayRandomInfo;
import com.didi.didipay.pay.presenter.DidipaySMKeyboardPresenter;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.valrelin.ui.loadingstate.DidipayLoadingBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 国密支付密码键盘
 * 流程：
 * 1.设置license
 * 2.公钥，随机码认证
 * 3.设置key，展示键盘
 * 4.设置回调listener
 */

public class DidipaySMKeyboardWithPayView extends DidipayBaseSafeKeyBoardView {


    /**
     * Kept so that handlePubKey can re-initialise the inner keyboard on each refresh with the same
     * inputs the view was built with.
     */
    private Context context;
    private AttributeSet attrs;

    // 密码键盘
    private DidipaySMKeyboardView keyboardView;
    /**
     * Created in init and again on each reattach. Destroyed and cleared on detach.
     */
    private DidipaySMKeyboardPresenter presenter;

    // loading
    private FrameLayout contentLayout;
    private LinearLayout loadingLayout;
    private DidipayLoadingBar loadingBar;
    private TextView loadingText;

    // 随机码
    private DidipayRandomInfo randomInfo;

    /**
     * 刷新随机码只有一次机会
     */
    private boolean retryRefreshRandom = true;

    /**
     * 是否可重试获取公钥
     */
    private boolean retryGetPubKey = true;

    /**
     * 公钥索引
     */
    private int pubKeyIndex = DalreLiaEdit.DIDI_SM2PUBKEY;

    /**
     * 服务端公钥id
     */
    private String serverPubKeyId = "v1:4b4d53-677a3031-435553544f4d-7916a238cdba000:6fafe95d38508b39:534543524554-677a3031-7adce17ead29000:ad8f9dba45715e63";

    /**
     * Every constructor runs init, passing null attributes when none are given.
     */
    public DidipaySMKeyboardWithPayView(Context context) {
        super(context);
        init(context, null);
    }

    public DidipaySMKeyboardWithPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DidipaySMKeyboardWithPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public DidipaySMKeyboardWithPayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }


    /**
     * 返回加密结果
     *
     * @return 成功返回加密结果，失败返回null
     */
    @Override
    public HashMap<String, Object> getCompleteResult() {
        // Null is returned when keyboardView was never created, which happens when init found no
        // license.
        if (keyboardView != null) {
            HashMap<String, Object> resultMap = keyboardView.getCompleteResult();
            // Falls back to an empty string when handleSetKey has not yet stored random info.
            resultMap.put("random_id", randomInfo != null ? randomInfo.randomId : "");
            resultMap.put("server_pub_key_id", serverPubKeyId);
            resultMap.put("client_source", clientSource);
            resultMap.put("password_encrypt_mode", "1");
            resultMap.put("sdk_version", "0.8.0");
            //add hash值
            String code = (String) resultMap.get("pay_password");
            String hash = (String) resultMap.get("pwd_hash");
            // The ciphertext and its hash are joined, so "AB12" and "9f" give "AB129f". The
            // pwd_hash entry also stays in the map.
            resultMap.put("pay_password", code + hash);
            return resultMap;
        }
        return null;
    }

    @Override
    public void clear() {
        if (keyboardView != null) {
            keyboardView.clear();
        }
    }

    /**
     * 初始化键盘，从公钥开始
     */
    @Override
    public void refresh() {
        // Does nothing without a keyboard. Otherwise it resets both retry flags and the random
        // info, so the new handshake starts with its one retry available again.
        if (keyboardView != null) {
            retryRefreshRandom = true;
            retryGetPubKey = true;
            randomInfo = null;
            keyboardView.refresh();
            // Uses the current pubKeyIndex, which setPubKeyIndex may have changed since init.
            handlePubKey(pubKeyIndex);
        }
    }

    @Override
    public void setCallback(IDidipayKeyboard callback) {
        super.setCallback(callback);
        // Forwarding assumes keyboardView exists, that is, that init found a license.
        keyboardView.setCallback(callback);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 重新挂载时，若presenter已在detach时销毁则重建
        if (presenter == null) {
            // Needed because onDetachedFromWindow destroys and nulls the presenter.
            presenter = new DidipaySMKeyboardPresenter(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * The presenter and loading views are set up before the license check, so they exist even on
     * the demotion path where the keyboard is never built.
     */
    public void init(Context context, AttributeSet attrs) {
        this.context = context;
        this.attrs = attrs;
        presenter = new DidipaySMKeyboardPresenter(this);
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_view_guomi_keyboard, this);
        contentLayout = findViewById(R.id.didipay_content_layout);
        loadingLayout = findViewById(R.id.didipay_loading_layout);
        loadingBar = findViewById(R.id.didipay_loading_layout_bar2);
        loadingText = findViewById(R.id.didipay_loading_layout_tv2);
        // 1.设置license
        String lic = getLicense();
        if (TextUtils.isEmpty(lic)) {
            // license为空，上报降级
            trackEvent("license_is_empty");
            // Returning here skips keyboard creation and the public key step entirely.
            demotion();
            return;
        }
        // The license is set before the keyboard view is created, following the order listed in
        // the class comment.
        DalreLiaEdit.setLicense(lic);
        // 2.初始化密码键盘

        keyboardView = new DidipaySMKeyboardView(context, attrs);

        // 3.传公钥索引
        handlePubKey(pubKeyIndex);
    }

    /**
     * keyboard_version is only added when the keyboard exists.
     */
    private void trackEvent(String errorPath) {
        Map<String, Object> map = OmegaUtils.getMapWithPrePayId();
        // license为空时键盘尚未创建
        if (keyboardView != null) {
            map.put("keyboard_version", keyboardView.getVersion());
        }
        OmegaUtils.trackEvent(errorPath, map);
    }

    /**
     * keyboard_version is written before putAll, so a key of the same name in attrs overrides it.
     * Requires keyboardView to be non-null.
     */
    private void trackEventWithAttrs(String errorPath, Map<String, Object> attrs) {
        Map<String, Object> map = OmegaUtils.getMapWithPrePayId();
        map.put("keyboard_version", keyboardView.getVersion());
        map.putAll(attrs);
        OmegaUtils.trackEvent(errorPath, map);
    }

    /**
     * 处理公钥
     *
     * @param index 公钥索引
     */
    public void handlePubKey(int index) {
        // 初始化EditText，关联公钥
        keyboardView.init(context, attrs, index);

        //  校验公钥，拉取随机码
        String zmk = keyboardView.getMZMK();
        // The request goes out with the keyboard's key value and the current serverPubKeyId. The
        // flow continues through handleSetKey on success or handleRandomError on failure.
        presenter.getSecurityData(zmk, serverPubKeyId);
    }

    /**
     * 处理密钥
     *
     * @param randomInfo 随机码信息
     */
    public void handleSetKey(DidipayRandomInfo randomInfo) {
        // Stored before the keys are checked, so getCompleteResult reports this randomId even if
        // setKeys fails.
        this.randomInfo = randomInfo;
        String zak = randomInfo.mzak;
        String zek = randomInfo.mzek;


        HashMap<String, Object> params = new HashMap<>();
        params.put("zak", zak);
        params.put("zek", zek);
        // The setKeys outcome is added to params as checkKey, so the tracked event carries both
        // keys and the result.
        boolean setKeyResult = keyboardView.setKeys(zak, zek);
        params.put("checkKey", setKeyResult);
        if (!setKeyResult) {
            // 设置密钥错误
            trackEventWithAttrs("tech_key_error", params);
            //  回调错误，不能降级
            if (callback != null) {
                String errorMsg = "交易受限，请联系客服咨询处理";
                // Reports code -10001 with a fixed message and, unlike the missing-license case,
                // does not demote.
                callback.checkSecurityError(-10001, errorMsg);
            }
            return;
        }

        handleView();
    }

    /**
     * 随机码异常处理
     */
    public void handleRandomError(String zmk, String serverPubKeyId) {
        // The first failure clears the flag and re-requests. A second failure reports -10000.
        // refresh or setRetryRefreshRandom(true) re-arms the retry.
        if (retryRefreshRandom) {
            retryRefreshRandom = false;
            // 重试一次
            presenter.getSecurityData(zmk, serverPubKeyId);
        } else {
            if (callback != null) {
                String errorMsg = "网络请求错误，请稍后重试";
                if (context != null) {
                    // Prefers the string resource over the built-in default whenever a context is
                    // available.
                    errorMsg = context.getString(R.string.didipay_net_error);
                }
                callback.checkSecurityError(-10000, errorMsg);
            }
        }
    }

    /**
     * 显示正式页面
     */
    private void handleView() {
        showContent();
        LinearLayout keyboard = keyboardView.getKeyboard();
        // A view with a parent cannot be added to another ViewGroup, so the keyboard is detached
        // first. If the parent is not a ViewGroup, the method stops without showing it.
        ViewParent parent = keyboard.getParent();
        if (parent != null) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(keyboard);
            } else {
                return;
            }
        }

        // Assumes the keyboard carries LinearLayout params. Full width and content height are set
        // before it is added to the content panel.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) keyboard.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentLayout.addView(keyboard);
        if (callback != null) {
            // Re-applies the callback so that the newly placed inner keyboard receives it too.
            setCallback(callback);
        }
        invalidate();
    }

    /**
     * 显示加载中
     *
     * @param message 加载文案
     */
    public void showLoading(String message) {

        // Hides the content and starts the spinner with the given text. showContent reverses each
        // of these steps and clears the text.
        contentLayout.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        loadingBar.startLoading();
        loadingText.setText(message);
    }


    public void showContent() {
        contentLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        loadingBar.stopLoading();
        loadingText.setText("");
    }

    /**
     * 根据包名获取license
     *
     * @return license，未匹配返回空串
     */
    private String getLicense() {
        // Package names that are not listed keep the empty string, which makes init demote.
        String result = "";
        switch (WsgSecInfo.packageName()) {
            case "com.didi.didipay.demo":
                result = "YOUR_DALRELIA_LICENSE";
                break;
            case "com.sdu.didi.psnger":
                result = "YOUR_DALRELIA_LICENSE";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 降级到下一个键盘
     */
    private void demotion() {
        // Looks up the "SMDemotion" entry in the shared static chain map and runs doBack, then
        // doNext. Nothing happens if no entry is registered.
        DemotionChainAction demotionChainAction = DidipaySecurityKeyBoardView.chainMap.get("SMDemotion");
        if (demotionChainAction != null) {
            demotionChainAction.doBack();
            demotionChainAction.doNext(); // 降级
        }
    }

    /**
     * Lets callers re-arm or consume the single random-code retry without a full refresh.
     */
    public void setRetryRefreshRandom(boolean retryRefreshRandom) {
        this.retryRefreshRandom = retryRefreshRandom;
    }

    /**
     * refresh resets this flag. Otherwise it is read and written only through these accessors.
     */
    public boolean isRetryGetPubKey() {
        return retryGetPubKey;
    }

    public void setRetryGetPubKey(boolean retryGetPubKey) {
        this.retryGetPubKey = retryGetPubKey;
    }

    public int getPubKeyIndex() {
        return pubKeyIndex;
    }

    /**
     * Takes effect on the next handlePubKey call, for example through refresh.
     */
    public void setPubKeyIndex(int pubKeyIndex) {
        this.pubKeyIndex = pubKeyIndex;
    }

    public String getServerPubKeyId() {
        return serverPubKeyId;
    }

    /**
     * Changes both the next security-data request and the server_pub_key_id reported by
     * getCompleteResult.
     */
    public void setServerPubKeyId(String serverPubKeyId) {
        this.serverPubKeyId = serverPubKeyId;
    }
}
