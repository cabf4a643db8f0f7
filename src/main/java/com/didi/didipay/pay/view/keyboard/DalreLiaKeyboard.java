/*
 * Wraps a native DalreLiaEdit numeric pad for password entry. init builds the pad and configures
 * it for a given SM2 key type. A caller then reads getMZMK, passes the server's key pair to
 * setKeys, shows getKeyboard, and after entry calls getCompleteResult for the encrypted password
 * and its HMAC value. Key presses reach the inherited callback through the listener set in
 * bindInputListener. submitInput discards the pad and builds a fresh one from the context,
 * attributes and key type saved by the last init.
 */
package com.didi.didipay.pay.view.keyboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.dalrelia.DalreLiaEdit;
import cn.dalrelia.SynKeyboardInput;

import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.RavenTracker;

import java.util.HashMap;
import java.util.Map;

public class DalreLiaKeyboard extends BaseKeyboardView {

    static {
        // Loads the native library when the class is first initialized; if the library cannot be
        // found, class initialization fails with UnsatisfiedLinkError before any constructor runs.
        System.loadLibrary("DalreLia");
    }

    /**
     * Null until init constructs it; the methods that check it fall back to an empty string,
     * false, null or a no-op.
     */
    private DalreLiaEdit dalreLia;

    /**
     * These three are saved by init so that submitInput can rebuild the pad with the same
     * arguments.
     */
    private Context context;
    private AttributeSet attributes;
    private int keyType;
    /**
     * Read from the pad right after construction and attached to every tracking event; it keeps
     * its previous value, null at first, if the constructor throws.
     */
    private String version;

    public DalreLiaKeyboard(Context context) {
        super(context);
    }

    public DalreLiaKeyboard(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DalreLiaKeyboard(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
    }

    public DalreLiaKeyboard(Context context, AttributeSet attributeSet, int style, int styleRes) {
        super(context, attributeSet, style, styleRes);
    }

    /**
     * 初始化国密键盘
     */
    public void init(Context context, AttributeSet attributeSet, int keyType) {
        this.context = context;
        this.attributes = attributeSet;
        this.keyType = keyType;
        try {
            // A new instance on each call, so the listener and keys set on the previous pad do not
            // carry over; bindInputListener and setKeys must run again afterwards.
            dalreLia = new DalreLiaEdit(context, attributeSet);
            version = dalreLia.getVersion();
            dalreLia.setEncrypt(true);
            dalreLia.useNumberPad(true);
            dalreLia.setWatchOutside(false);
            dalreLia.setReorder(DalreLiaEdit.KEY_NONE_CHAOS);
            dalreLia.setMaxLength(6); // 最多输入6个数字
            dalreLia.setButtonPress(false); // 键盘的按压效果
            dalreLia.setButtonPressAnim(false); // 数字键的按压效果动画开关
            // 设置SM2公钥类型
            dalreLia.setDIDI_SM2PUBKEY_TYPE(this.keyType);
            dalreLia.initDalreLiaKeyBoard();
        } catch (Exception e) {
            trackEvent("tech_keyboard_init_error");
            Map<String, Object> params = OmegaUtils.getMapWithPrePayId();
            params.put("keyboard_version", getVersion());
            RavenTracker.trackException("tech_keyboard_init_error", e, params);
        }
    }

    /**
     * 获取随机密钥信息
     */
    public String getMZMK() {
        if (dalreLia != null) {
            // Returns whatever genZMKByPukID produces for the configured key type; GuomiKeyboard
            // sends it with the random-info request.
            return dalreLia.genZMKByPukID();
        }
        return "";
    }

    /**
     * 设置随机密钥信息到键盘中
     */
    public boolean setKeys(String zak, String zek) {
        if (dalreLia != null) {
            dalreLia.setZakValue(zak);
            dalreLia.setZekValue(zek);
            // The result says whether the pad accepted the pair; false is also returned when no
            // pad exists.
            return dalreLia.SetKey();
        }
        return false;
    }

    /**
     * 获取键盘视图
     */
    public LinearLayout getKeyboard() {
        return dalreLia != null ? dalreLia.getDalreLiaView() : null;
    }

    @Override
    public HashMap<String, Object> getCompleteResult() {
        HashMap<String, Object> resultMap = new HashMap<>();
        // The getoutSM4ECB output is hashed exactly as returned, and the two values go out under
        // separate keys; GuomiKeyboard later concatenates them.
        String outSM4 = dalreLia.getoutSM4ECB();
        String pwdHash = dalreLia.getoutSMHmacSM3(outSM4);
        resultMap.put("pay_password", outSM4);
        resultMap.put("pwd_hash", pwdHash);
        return resultMap;
    }

    @Override
    public void clearInput() {
        if (dalreLia != null) {
            dalreLia.clear();
        }
    }

    @Override
    public void submitInput() {
        // Drops the old pad view before init creates a new one; the listener is rebound because
        // the fresh instance has none.
        removeAllViews();
        // 清除输入
        init(context, attributes, keyType);
        bindInputListener();
    }

    @Override
    public void setCallback(KeyboardCallback callback) {
        // Storing the callback first and then binding attaches a listener to the current pad; the
        // listener reads the callback field on each key, so later changes to the field are seen.
        super.setCallback(callback);
        bindInputListener();
    }

    /**
     * 绑定键盘输入监听器
     */
    private void bindInputListener() {
        if (dalreLia != null) {
            // The pad reports each key as a string: the literal backspace maps to delete, any
            // other string maps to onDigitInput, and the digit itself is never passed on. With no
            // callback, the key is ignored.
            dalreLia.setSynKeyboardInput(new SynKeyboardInput() {
                @Override
                public void a(String str) {
                    if (callback != null) {
                        if (TextUtils.equals("backspace", str)) {
                            callback.delete();
                        } else {
                            callback.onDigitInput();
                        }
                    }

                }
            });
        }
    }

    public String getVersion() {
        return version;
    }

    private void trackEvent(String eventId) {
        Map<String, Object> params = OmegaUtils.getMapWithPrePayId();
        params.put("keyboard_version", getVersion());
        OmegaUtils.trackEvent(eventId, params);
    }
}
