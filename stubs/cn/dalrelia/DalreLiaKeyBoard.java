// Stand-in for the secure keyboard vendor's keyboard (a native, obfuscated SDK). It shows a plain
// number pad in a popup at the bottom of the screen, keeps the typed text in memory, writes a mask
// ("*") or the digit into the edit field, and checks the text against the configured rules. The
// vendor's hidden key layouts and cipher formats are not rebuilt: the cipher getters are reached
// only through DalreLiaVerify, which always refuses, and return no ciphertext.
package cn.dalrelia;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class DalreLiaKeyBoard {

    public enum CONFIG_KEY {
        SYN_KEYBOARD_INPUT, IS_WEBVIEW, IS_ENCRYPT, IS_BUTTON_NEED_PRESS, IS_BUTTON_NEED_PRESS_ANIM,
        MAX_LENGTH, INPUT_REGEX, MATCH_REGEX, IS_REORDER, IS_CLIP, IS_NUMPAD, CIPHER_KEY, PUBLIC_KEY,
        PUBKEY_API, PUBKEY_CORE, HASSM204, ECC_KEY, TIME, KEYBOARD_SHOW_ACTION, KEYBOARD_HIDE_ACTION,
        IS_WATCH_OUTSIDE, IS_NEED_TEXTVIEW, IS_PASSWORD_NEED_SHOW, DIDI_SM2PUBKEY_TYPE, DIDI_ZAK,
        DIDI_ZEK, IS_SHOW_NUM_TITLE
    }

    // when set, a touch outside the keyboard does not close it
    private static boolean noOff;

    public String m_strid = "";
    public WebView m_webview;
    public LinearLayout DalreLiaView;

    private final Context context;
    private final View anchor;
    private final DalreLiaCallBack callBack;
    private final Map<CONFIG_KEY, Object> config = new HashMap<>();
    private final StringBuilder plain = new StringBuilder();
    private final PopupWindow popup;
    private final TextView preview;
    private String secondRegex;
    private String localHexZmk;

    public DalreLiaKeyBoard(Context context, View anchor, DalreLiaCallBack callBack, HashMap<CONFIG_KEY, Object> config) {
        this.context = context;
        this.anchor = anchor;
        this.callBack = callBack;
        if (config != null) {
            this.config.putAll(config);
        }
        DalreLiaView = new LinearLayout(context);
        DalreLiaView.setOrientation(LinearLayout.VERTICAL);
        DalreLiaView.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        preview = new TextView(context);
        preview.setGravity(Gravity.CENTER);
        preview.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        preview.setVisibility(flag(CONFIG_KEY.IS_NEED_TEXTVIEW) ? View.VISIBLE : View.GONE);
        DalreLiaView.addView(preview);
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"OK", "0", "DEL"}};
        for (String[] row : rows) {
            LinearLayout line = new LinearLayout(context);
            for (final String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setTextColor(Color.rgb(0x22, 0x22, 0x22));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
                line.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            DalreLiaView.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        popup = new PopupWindow(DalreLiaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(!noOff && flag(CONFIG_KEY.IS_WATCH_OUTSIDE));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DalreLiaKeyBoard.this.callBack.hideAction();
                runAction(CONFIG_KEY.KEYBOARD_HIDE_ACTION);
            }
        });
    }

    public static void setNO_OFF(boolean change) {
        noOff = change;
    }

    private boolean flag(CONFIG_KEY key) {
        Object value = config.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    private String text(CONFIG_KEY key) {
        Object value = config.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private void runAction(CONFIG_KEY key) {
        Object action = config.get(key);
        if (action instanceof doAction) {
            ((doAction) action).onAction();
        }
    }

    private void notifyKey(String key) {
        Object listener = config.get(CONFIG_KEY.SYN_KEYBOARD_INPUT);
        if (listener instanceof SynKeyboardInput) {
            ((SynKeyboardInput) listener).a(key);
        }
        DalreLiaEdit.synKeyboardInput(key);
    }

    private void onKey(String key) {
        if ("OK".equals(key)) {
            dismiss();
        } else if ("DEL".equals(key)) {
            int start = callBack.getStartSelection();
            int end = callBack.getEndSelection();
            if (end > plain.length()) {
                end = plain.length();
            }
            if (start != end) {
                plain.delete(start, end);
            } else if (start > 0) {
                plain.deleteCharAt(start - 1);
            } else {
                return;
            }
            callBack.backsapce();
            notifyKey("backspace");
        } else {
            Object max = config.get(CONFIG_KEY.MAX_LENGTH);
            if (max instanceof Integer && plain.length() >= (Integer) max) {
                return;
            }
            String inputRegex = text(CONFIG_KEY.INPUT_REGEX);
            if (inputRegex != null && !key.matches(inputRegex)) {
                return;
            }
            int start = Math.min(callBack.getStartSelection(), plain.length());
            int end = Math.min(callBack.getEndSelection(), plain.length());
            plain.replace(start, end, key);
            boolean masked = !config.containsKey(CONFIG_KEY.IS_ENCRYPT) || flag(CONFIG_KEY.IS_ENCRYPT);
            callBack.addText(masked && !flag(CONFIG_KEY.IS_PASSWORD_NEED_SHOW) ? "*" : key);
            notifyKey("*");
        }
        updatePreview();
    }

    private void updatePreview() {
        StringBuilder mask = new StringBuilder();
        for (int i = 0; i < plain.length(); i++) {
            mask.append('*');
        }
        preview.setText(mask);
    }

    public void setConfigValue(CONFIG_KEY key, Object value) {
        config.put(key, value);
        if (key == CONFIG_KEY.IS_NEED_TEXTVIEW) {
            needTextView(flag(key));
        }
    }

    public void show() {
        if (anchor.getWindowToken() == null) {
            return;
        }
        popup.showAtLocation(anchor.getRootView(), Gravity.BOTTOM, 0, 0);
        callBack.showAction();
        runAction(CONFIG_KEY.KEYBOARD_SHOW_ACTION);
    }

    public void dismiss() {
        popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public int getHeight() {
        if (DalreLiaView.getHeight() > 0) {
            return DalreLiaView.getHeight();
        }
        DalreLiaView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return DalreLiaView.getMeasuredHeight();
    }

    public void needTextView(boolean need) {
        preview.setVisibility(need ? View.VISIBLE : View.GONE);
    }

    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putBoolean("showing", isShowing());
        return state;
    }

    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle && ((Bundle) state).getBoolean("showing")) {
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
        }
    }

    public void clear() {
        plain.setLength(0);
        callBack.clear();
        updatePreview();
    }

    public void uninitDalreLiaKeyBoard() {
        dismiss();
        plain.setLength(0);
        updatePreview();
    }

    /**
     * Empties the clipboard unless copying is allowed, so nothing can be pasted into the field.
     */
    public void cleanClip() {
        if (flag(CONFIG_KEY.IS_CLIP)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    public boolean checkMatch() {
        String regex = text(CONFIG_KEY.MATCH_REGEX);
        return regex == null || plain.toString().matches(regex);
    }

    public void resetRegex(String initRegex) {
        secondRegex = initRegex;
    }

    public boolean isMachReg2() {
        return secondRegex != null && plain.toString().matches(secondRegex);
    }

    /**
     * True for an empty text, one repeated character, or a run that rises or falls by one, such as
     * 123456 or 654321.
     */
    public boolean isSimple() {
        if (plain.length() < 2) {
            return true;
        }
        boolean same = true;
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < plain.length(); i++) {
            int step = plain.charAt(i) - plain.charAt(i - 1);
            same &= step == 0;
            up &= step == 1;
            down &= step == -1;
        }
        return same || up || down;
    }

    /**
     * The number of kinds of character used: digits, lower case, upper case, others.
     */
    public int[] getPassLevel() {
        boolean digit = false;
        boolean lower = false;
        boolean upper = false;
        boolean other = false;
        for (int i = 0; i < plain.length(); i++) {
            char c = plain.charAt(i);
            if (Character.isDigit(c)) {
                digit = true;
            } else if (Character.isLowerCase(c)) {
                lower = true;
            } else if (Character.isUpperCase(c)) {
                upper = true;
            } else {
                other = true;
            }
        }
        return new int[]{(digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0)};
    }

    /**
     * 1 when the text is one of the comma-separated weak passwords, else 0.
     */
    public int isWeakPassword(String weakPasswords) {
        if (weakPasswords == null) {
            return 0;
        }
        for (String weak : weakPasswords.split(",")) {
            if (weak.trim().equals(plain.toString())) {
                return 1;
            }
        }
        return 0;
    }

    public String getLoaclHexZmk() {
        return localHexZmk;
    }

    public void setLoaclHexZmk(String zmk) {
        localHexZmk = zmk;
    }

    private String digest(String algorithm) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            return HexUtil.encode(md.digest(plain.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    public String getMd5() {
        return digest("MD5");
    }

    public String getShA256() {
        return digest("SHA-256");
    }

    public String GenRandomHex(int len) {
        byte[] bytes = new byte[(len + 1) / 2];
        new SecureRandom().nextBytes(bytes);
        return HexUtil.encode(bytes).substring(0, len);
    }

    /**
     * True once both working keys have been given.
     */
    public Boolean SetKey() {
        return config.get(CONFIG_KEY.DIDI_ZAK) != null && config.get(CONFIG_KEY.DIDI_ZEK) != null;
    }

    // The vendor's cipher formats (RSA, AES, SM2, SM3, SM4 and its key derivation) are not rebuilt.

    public String getCiphertext() {
        return null;
    }

    public String getRSACiphertext() {
        return null;
    }

    public String getAESCiphertext() {
        return null;
    }

    public String getRSAAESCiphertext() {
        return null;
    }

    public String getSM2SM4Ciphertext() {
        return null;
    }

    public String getTradeCiphertext() {
        return null;
    }

    public String getSingleCiphertext() {
        return null;
    }

    public String getSM2Ciphertext() {
        return null;
    }

    public String getSM3Ciphertext() {
        return null;
    }

    public String getSM4Ciphertext() {
        return null;
    }

    public String GenZMK() {
        return null;
    }

    public String EncryptSM4ECB() {
        return null;
    }

    public String EncryptSM4CBC() {
        return null;
    }

    public String HmacSM3(String plainText) {
        return null;
    }

    public String DecryptSM4ECB(String cipher) {
        return null;
    }

    public String DecryptSM4CBC(String cipher) {
        return null;
    }

    public String[] kdfarg(String keyValue) {
        return null;
    }

    public boolean VerifyHmac(String plainText, String hmac) {
        return false;
    }
}
