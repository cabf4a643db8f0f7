/*
 * Shows a password pad built on DalreLiaKeyboard, with a loading panel until the pad is ready. On
 * construction, init inflates the layout and picks a license by package name. If none matches, it
 * reports this, hands over to the SMDemotion fallback and leaves keyboard null. Otherwise
 * initKeyboard builds the pad for pubKeyIndex and sends its MZMK with serverPubKeyId through
 * RandomInfoPresenter. setRandomInfo loads the returned zak and zek and, if the pad accepts them,
 * attachKeyboard swaps the loading panel for the pad. requestPubKey allows one repeat request per
 * session before reporting a network error, and submitInput resets that allowance and restarts the
 * sequence.
 */
package com.didi.didipay.pay.view.keyboard;

import cn.dalrelia.DalreLiaEdit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.didipay.R;
import com.didi.didipay.linked.DemotionChainAction;
import com.didi.didipay.pay.model.DidipayRandomInfo;
import com.didi.didipay.pay.presenter.RandomInfoPresenter;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.valrelin.ui.loadingstate.DidipayLoadingBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 国密键盘
 *
 */
public class GuomiKeyboard extends BaseKeyboardView {

    private Context context;
    private AttributeSet attributes;


    private FrameLayout contentLayout;
    private LinearLayout loadingLayout;
    private DidipayLoadingBar loadingBar;
    private TextView loadingText;

    /**
     * Null when no license matched; then every method that checks it does nothing, and
     * getCompleteResult returns null.
     */
    private DalreLiaKeyboard keyboard;
    private RandomInfoPresenter presenter;

    /**
     * Latest server reply; cleared by submitInput, so random_id reads as empty until a new reply
     * is set.
     */
    private DidipayRandomInfo randomInfo;
    private boolean retryRefreshRandom = true;  // 默认只会重试一次
    private boolean retryGetPubKey = true;
    /**
     * Key type handed to DalreLiaKeyboard.init on every initKeyboard call; setPubKeyIndex affects
     * only later calls.
     */
    private int pubKeyIndex = DalreLiaEdit.DIDI_SM2PUBKEY;
    /**
     * Sent with each random-info request and echoed in the completion result; setServerPubKeyId
     * changes both from then on.
     */
    private String serverPubKeyId = "v1:4b4d53-677a3031-435553544f4d-7916a238cdba000:6fafe95d38508b39:534543524554-677a3031-7adce17ead29000:ad8f9dba45715e63";

    public GuomiKeyboard(Context context) {
        super(context);
        // Every constructor runs init, so the layout and the first key request start as soon as
        // the view is created.
        init(context, null);
    }

    public GuomiKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GuomiKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public GuomiKeyboard(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
        init(context, attributeSet);
    }

    @Override
    public HashMap<String, Object> getCompleteResult() {
        if (keyboard != null) {
            HashMap<String, Object> keyboardResultMap = keyboard.getCompleteResult();
            // random_id is empty when no reply has been set since the last reset.
            keyboardResultMap.put("random_id", randomInfo != null ? randomInfo.randomId : "");
            keyboardResultMap.put("server_pub_key_id", serverPubKeyId);
            keyboardResultMap.put("client_source", clientSource);
            // The mode is 1 here and 0 in PasswordKeyboard's result.
            keyboardResultMap.put("password_encrypt_mode", "1");
            keyboardResultMap.put("sdk_version", "0.8.0");
            //拼接sm4密码和pwd_hash
            keyboardResultMap.put("pay_password", (String) keyboardResultMap.get("pay_password") + (String) keyboardResultMap.get("pwd_hash"));
            return keyboardResultMap;
        }
        // This null result only occurs when no license matched.
        return null;

    }

    @Override
    public void clearInput() {
        if (keyboard != null) {
            keyboard.clearInput();
        }
    }

    @Override
    public void submitInput() {
        if (keyboard != null) {
            // 重置error
            retryRefreshRandom = true;
            retryGetPubKey = true;
            // After the inner reset, initKeyboard builds the pad for pubKeyIndex and requests
            // fresh random info; until that arrives, randomInfo stays null.
            keyboard.submitInput();
            this.randomInfo = null;
            initKeyboard(pubKeyIndex);
        }
    }

    @Override
    public void setCallback(KeyboardCallback callback) {
        super.setCallback(callback);
        if (keyboard != null) {
            // Forwarded so that the inner pad's key listener reports to the same callback.
            keyboard.setCallback(callback);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter is dropped on detach, so reattaching the view needs a new one; init
        // already made one for the first attach.
        if (null == presenter) {
            presenter = new RandomInfoPresenter(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Released and nulled on detach; onAttachedToWindow recreates it if the view returns.
        if (null != presenter) {
            presenter.detach();
            presenter = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 初始化布局并校验license，校验通过后初始化键盘
     */
    public void init(Context context, AttributeSet attrs) {
        this.context = context;
        this.attributes = attrs;
        presenter = new RandomInfoPresenter(this);
        // Inflated into this view; the findViewById lookups below depend on these ids existing in
        // that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_view_guomi_keyboard, this);
        contentLayout = findViewById(R.id.didipay_content_layout);
        loadingLayout = findViewById(R.id.didipay_loading_layout);

        loadingBar = findViewById(R.id.didipay_loading_layout_bar2);
        loadingText = findViewById(R.id.didipay_loading_layout_tv2);

        String license = getLicense();
        // An empty license means the package is not one of those listed in getLicense; the
        // fallback chain then takes over and keyboard stays null.
        if (TextUtils.isEmpty(license)) {
            trackError("license_is_empty");
            demote();
            return;
        }
        // Set on the library class before any DalreLiaKeyboard is built.
        DalreLiaEdit.setLicense(license);
        keyboard = new DalreLiaKeyboard(context, attrs);
        initKeyboard(pubKeyIndex);
    }

    private void trackError(String keyEvent) {
        Map<String, Object> params = OmegaUtils.getMapWithPrePayId();
        // keyboard is still null on the empty-license path, so the version is sent as an empty
        // string.
        params.put("keyboard_version", keyboard != null ? keyboard.getVersion() : "");
        OmegaUtils.trackEvent(keyEvent, params);
    }

    private void trackEvent(String keyEvent, Map<String, Object> params) {
        Map<String, Object> eventParams = OmegaUtils.getMapWithPrePayId();
        // Base params go in first, so entries in params with the same keys override them.
        eventParams.put("keyboard_version", keyboard.getVersion());
        eventParams.putAll(params);
        OmegaUtils.trackEvent(keyEvent, eventParams);
    }

    /**
     * 获取默认随机密钥，用于初始化国密、加载密钥、请求随机数
     */
    public void initKeyboard(int pubKeyIndex) {
        // The order matters: init creates the pad whose getMZMK value goes into the request, and
        // getMZMK returns an empty string if no pad was built.
        keyboard.init(context, attributes, pubKeyIndex);
        String mzmk = keyboard.getMZMK();
        presenter.requestRandomInfo(mzmk, serverPubKeyId);
    }

    /**
     * 设置随机密钥信息：zak、zek、random id
     */
    public void setRandomInfo(DidipayRandomInfo randomInfo) {
        // Stored before the keys are checked, so random_id reflects even a reply that the pad
        // rejects.
        this.randomInfo = randomInfo;
        String zak = randomInfo.mzak;
        String zek = randomInfo.mzek;
        Map<String, Object> params = new HashMap<>();
        params.put("zak", zak);
        params.put("zek", zek);
        // setKeys is false both when the pad rejects the pair and when no pad exists; either way
        // the callback gets error -10001 and the pad is not shown.
        boolean checkKey = keyboard.setKeys(zak, zek);
        params.put("checkKey", checkKey);
        if (!checkKey) {
            trackEvent("tech_key_error", params);
            if (callback != null) {
                callback.onError(-10001, "交易受限，请联系客服咨询处理");
            }
            return;
        }
        attachKeyboard();
    }

    /**
     * 请求随机密钥信息，只会重试一次
     */
    public void requestPubKey(String zmkTb, String pubKeyIndex) {

        // On the first failure the flag drops and the same request is sent once more. Any later
        // failure in the session reports -10000 with the localized network message, or with the
        // built-in text when context is null.
        if (retryRefreshRandom) {
            retryRefreshRandom = false;
            presenter.requestRandomInfo(zmkTb, pubKeyIndex);
        } else {
            if (callback != null) {
                String content = context != null ? context.getString(R.string.didipay_net_error) : "网络请求错误，请稍后重试";
                callback.onError(-10000, content);
            }
        }

    }

    private void attachKeyboard() {
        hideLoading();
        // The pad view is first removed from any earlier parent, since a view can have only one
        // parent. A parent that is not a ViewGroup cannot remove it, so attaching stops there with
        // the loading panel already hidden.
        LinearLayout keyboardView = keyboard.getKeyboard();
        ViewParent parent = keyboardView.getParent();
        if (parent != null) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(keyboardView);
            } else {
                return;
            }
        }
        // The existing params are edited in place and then used by addView; the cast requires the
        // pad view to carry LinearLayout.LayoutParams.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) keyboardView.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        contentLayout.addView(keyboardView);
        if (callback != null) {
            // Reapplied because the pad may be a fresh DalreLiaEdit that has no input listener
            // yet.
            setCallback(callback);
        }
        invalidate();
    }

    /**
     * Hides the pad and shows the animated loading bar with the given text; hideLoading reverses
     * each of these steps.
     */
    public void showLoading(String loadingContent) {
        contentLayout.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        loadingBar.startLoading();
        loadingText.setText(loadingContent);
    }

    public void hideLoading() {
        contentLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        loadingBar.stopLoading();
        loadingText.setText("");
    }

    /**
     * 按包名返回license，其他包名返回空字符串
     */
    private String getLicense() {
        // Any package not listed yields the empty string, which init treats as the signal to
        // demote.
        String packageName = WsgSecInfo.packageName();
        String license = "";
        switch (packageName) {
            case "com.sdu.didi.psnger":
                license = "VE9pOVZqQXUvNWUrbNCMAS1XJGOLOnG8HoQ5y37AUYFYhDmoLXSuYHdXRgA8VgADtAiqfK1kk3x2AtH3EZ8MBfFHV9FJKeJ6ZJnwBq4ELOJcytQMpB7rw1EpO5NdE2oZVUS0qGHgTknnR2yqEVhAM7JhFS70lu1kBtLTJC4frntDFJYlvHkkrPuHBja2HdDxBMTgUjLKEr6XCaQuG3vhG1UXNDeaGKnQY7jTRMhyrNRqPdHwLfB4qACsJeYfju4bcQC4PgqziBDyv4PrUTC7ZpVvm54vh7R3TnXnPPhywOJlA2JzBe6yNlMzaTz5cyMcYQG1FvJtDGChSIXlkKD7Yu1vbOM1Rj2=";
                break;
            case "com.didi.didipay.demo":
                license = "VE9pOVZqQXUvNWUrbNCMAS1XJGOLOnG8HoQ5y37AUYFYhDmoLXSuYHdXRgA8VgADtAiqfK1kk3x2AtH3EZ8MBfFHV9FJKeJ6ZJnwBq4ELOJcytQMpB7rw1EpO5NdE2oZVUS0qGHgTknnR2yqEVhAM7JhFS70lu1kBtLTJC4frntDFJYlvHkkrPuHBja2HdDxBMTgUjLKEr6XCaQuG3vhG1UXNDeaGKnQY7jTRMhyrNRqPdHwLfB4qACsJeYfju4bcQC4PgqziBDyv4PrUTC7ZpVvm54vh7R3TnXnPPhywOJlA2JzBe6yNlMzaTz5cyMcYQG1FvJtDGChSIXlkKD7Yu1vbOM1Rj2=";
                break;
        }
        return license;
    }

    private void demote() {
        // Looks up the shared SMDemotion action; if none is registered nothing happens, otherwise
        // onError runs before demote.
        DemotionChainAction action = DidipaySecurityKeyBoardView.demotionChains.get("SMDemotion");
        if (action != null) {
            action.onError();
            action.demote();
        }
    }

    public void setRetryRefreshRandom(boolean retryRefreshRandom) {
        this.retryRefreshRandom = retryRefreshRandom;
    }

    public boolean isRetryGetPubKey() {
        return retryGetPubKey;
    }

    public void setRetryGetPubKey(boolean retryGetPubKey) {
        this.retryGetPubKey = retryGetPubKey;
    }

    public int getPubKeyIndex() {
        return pubKeyIndex;
    }

    public void setPubKeyIndex(int pubKeyIndex) {
        this.pubKeyIndex = pubKeyIndex;
    }

    public String getServerPubKeyId() {
        return serverPubKeyId;
    }

    public void setServerPubKeyId(String serverPubKeyId) {
        this.serverPubKeyId = serverPubKeyId;
    }
}
