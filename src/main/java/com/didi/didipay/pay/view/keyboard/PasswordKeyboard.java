/*
 * A plain password pad for the RSA path. init fetches the public key through EncKeyPresenter only
 * when PreferencesUtil has none cached, adds a KeyboardLayout, and picks a fresh random offset
 * from 0 to 9. Each pressed digit is stored in digits, XOR-masked with that offset.
 * getCompleteResult unmasks the digits, RSA-encrypts the plain string with the cached key, and
 * adds its hash and the key id. submitInput discards the layout, digits and offset and builds
 * everything anew.
 */
package com.didi.didipay.pay.view.keyboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.didi.didipay.pay.model.DidipayEncKey;
import com.didi.didipay.pay.presenter.EncKeyPresenter;
import com.didi.didipay.pay.util.AbsParamsHolder;
import com.didi.didipay.pay.util.PreferencesUtil;
import com.didi.onehybrid.util.HashUtils;
import com.valrelin.function.utils.RsaEncryptor;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * 密码键盘
 *
 */
public class PasswordKeyboard extends BaseKeyboardView {

    /**
     * Holds at most six masked digits in input order; delete removes the last one.
     */
    private final ArrayList<String> digits = new ArrayList<>(6); // 输入的键盘数字存储
    private EncKeyPresenter presenter;
    private KeyboardLayout keyboardView;
    /**
     * Drawn with SecureRandom from 0 to 9 on each init; every stored digit depends on it, so it
     * must not change between entry and getCompleteResult.
     */
    public int randomOffset = 0;
    /**
     * Only read and written through isRetryRefresh and setRetryRefresh in this class.
     */
    private boolean retryRefresh = true;

    /**
     * 重新初始化时会用到这些参数，需要提前保存
     */
    private Context context;
    private AttributeSet attributes;

    public PasswordKeyboard(Context context) {
        // This constructor does not run init, so no pad exists until init is called; attaching the
        // view creates only the presenter.
        super(context);
    }

    public PasswordKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PasswordKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public PasswordKeyboard(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    private void fetchEncKey() {
        PreferencesUtil payPrefs = PreferencesUtil.getInstance(getContext());
        DidipayEncKey encKey = payPrefs.getPublicKey();
        if (encKey == null) {
            // Requests a key only when none is cached.
            presenter.fetchEncKey(AbsParamsHolder.getInstance().getVerifyPwdPageParams());
        }
    }

    public void init(Context context, AttributeSet attributeSet) {
        this.context = context;
        this.attributes = attributeSet;
        // The presenter must exist before fetchEncKey runs, because fetchEncKey may use it.
        presenter = new EncKeyPresenter(this);
        fetchEncKey();
        // Created before bindKeyboardListener, which does nothing while keyboardView is null.
        keyboardView = new KeyboardLayout(context, attributeSet);
        bindKeyboardListener();
        digits.clear();
        Random ran = new SecureRandom();
        randomOffset = ran.nextInt(10);
        addView(keyboardView);
    }

    private void bindKeyboardListener() {
        if (keyboardView == null) {
            return;
        }
        keyboardView.setOnKeyboardClickListener(new KeyboardLayout.OnKeyboardClickListener() {
            @Override
            public void onNumberClick(String number) {
                // A seventh digit or an empty key is not stored, yet onDigitInput still fires for
                // it.
                if (digits.size() < 6 && !TextUtils.isEmpty(number)) {
                    number = encodeDigit(number);
                    digits.add(number);
                }
                if (callback != null) {
                    callback.onDigitInput();
                }
            }

            @Override
            public void onDeleteClick() {
                // Deleting with nothing entered still reports delete.
                if (digits.size() > 0) {
                    digits.remove(digits.size() - 1);
                }
                if (callback != null) {
                    callback.delete();
                }
            }
        });
    }

    /**
     * @return map map中key为pay_password的值为加密后的密码 为enc_key_id的值为加密密钥id
     */
    @Override
    public HashMap<String, Object> getCompleteResult() {
        HashMap<String, Object> map = new HashMap<>();
        // The plain digits, rebuilt by undoing the mask.
        String payPassword = getStringFromData();
        String enc_key = "";
        DidipayEncKey encKey = PreferencesUtil.getInstance(getContext()).getPublicKey();
        try {
            // With no cached key, the dereference throws here and is caught, leaving enc_key
            // empty; pay_password is then empty and the key fields below are omitted.
            enc_key = RsaEncryptor.encrypt(payPassword, encKey.enc_key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(enc_key)) {
            map.put("pay_password", "");
        } else {
            map.put("pay_password", enc_key);
        }
        if (encKey != null) {
            map.put("enc_key_id", encKey.enc_key_id);
            map.put("enc_alg_type", encKey.enc_alg_type);
        }
        //加入pwd_hash参数
        map.put("pwd_hash", HashUtils.hash(payPassword));
        // pwd_hash above is computed over the plain digits, not the encrypted value; the mode is 0
        // here and 1 in GuomiKeyboard's result.
        map.put("password_encrypt_mode", "0");
        return map;
    }

    @Override
    public void clearInput() {
        // Clears the stored digits only; the offset and layout stay, unlike with submitInput.
        digits.clear();
    }

    @Override
    public void submitInput() {
        // Removes the old layout before init adds a new one with a new offset.
        removeAllViews();
        init(context, attributes);
    }

    @Override
    public void setCallback(KeyboardCallback callback) {
        super.setCallback(callback);
        // Replaces the click listener; the listener reads callback on each click, so it always
        // reports to the newest callback.
        bindKeyboardListener();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreated after a detach; init already made one for the first attach.
        if (null == presenter) {
            presenter = new EncKeyPresenter(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (null != presenter) {
            presenter.detach();
            presenter = null;
        }
        super.onDetachedFromWindow();
    }

    private String getStringFromData() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.size(); i++) {
            // Masking twice with the same offset restores the digit: with offset 5, '3' (0x33) is
            // stored as '6' (0x36) and turns back into '3' here.
            String dec = encodeDigit(digits.get(i));
            sb.append(dec);
        }
        return sb.toString();
    }

    /**
     * 异或
     */
    public String encodeDigit(String number) {
        if (!TextUtils.isEmpty(number)) {
            byte[] encodeByte = new byte[]{0};
            byte[] sourceByte = number.getBytes();
            // Only the first byte is used. With digits 0x30 to 0x39 and an offset from 0 to 9, the
            // result stays within 0x30 to 0x3F; for example, '7' (0x37) with offset 9 becomes '>'
            // (0x3E).
            encodeByte[0] = (byte) (sourceByte[0] ^ (byte) randomOffset);
            return new String(encodeByte);
        }
        // Empty input maps to an empty string.
        return "";
    }

    public boolean isRetryRefresh() {
        return retryRefresh;
    }

    public void setRetryRefresh(boolean retryRefresh) {
        this.retryRefresh = retryRefresh;
    }
}
