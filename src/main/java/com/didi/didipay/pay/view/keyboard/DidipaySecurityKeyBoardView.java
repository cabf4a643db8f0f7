/*
 * Wraps one concrete keyboard and forwards clearInput, submitInput, getCompleteResult and the
 * callback to it. During construction, initKeyboard runs a DemotionWork with two actions,
 * SMDemotion and then RsaDemotion. Each action builds a keyboard from the ServiceLocator's
 * KeyboardFactory, adds it as a full-size child, stores it in currentKeyboard and tracks a show
 * event, while its onError removes that keyboard and tracks a demotion event. Until a keyboard is
 * installed, the forwarded calls do nothing and getCompleteResult returns null.
 */
package com.didi.didipay.pay.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.didi.didipay.linked.DemotionChainAction;
import com.didi.didipay.linked.DemotionWork;
import com.didi.didipay.pay.biometric.KeyboardFactory;
import com.didi.didipay.pay.service.ServiceLocator;
import com.didi.didipay.pay.util.DidiPayApolloUtils;
import com.didi.didipay.pay.util.OmegaUtils;

import java.util.HashMap;
import java.util.Map;

public class DidipaySecurityKeyBoardView extends BaseKeyboardView {
    /**
     * Static and shared by every instance. Each action registers itself here under its class name,
     * so a newly built view replaces the entries of an earlier one.
     */
    public static Map<String,DemotionChainAction> demotionChains = new HashMap<>();

    private BaseKeyboardView currentKeyboard;

    public DidipaySecurityKeyBoardView(Context context) {
        super(context);
        initKeyboard(context, null);
    }

    public DidipaySecurityKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initKeyboard(context, attrs);
    }

    public DidipaySecurityKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initKeyboard(context, attrs);
    }

    public DidipaySecurityKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initKeyboard(context, attrs);
    }

    @Override
    public HashMap<String, Object> getCompleteResult() {
        if (currentKeyboard != null) {
            return currentKeyboard.getCompleteResult();
        }
        return null;
    }

    @Override
    public void clearInput() {
        if (currentKeyboard != null) {
            currentKeyboard.clearInput();
        }
    }

    @Override
    public void submitInput() {
        if (currentKeyboard != null) {
            currentKeyboard.submitInput();
        }
    }

    /**
     * The callback is stored locally and forwarded, so it also reaches a keyboard installed before
     * it was set.
     */
    @Override
    public void setCallback(KeyboardCallback callback) {
        this.callback = callback;
        if (currentKeyboard != null) {
            currentKeyboard.setCallback(callback);
        }
    }

    public void initKeyboard(Context context, AttributeSet attrs) {
        //开启最大的Demotion 链条
        DemotionWork demotionWork = new DemotionWork();
        demotionWork.addAction(new SMDemotion(context, attrs));
        demotionWork.addAction(new RsaDemotion(context, attrs));
        demotionWork.execute();

        // In the constructors, callback is still null at this point, so this block acts only when
        // initKeyboard is called again after setCallback.
        if (callback != null && currentKeyboard != null) {
            currentKeyboard.setCallback(callback);
            callback.onFinish();
        }
    }

    private void trackEvent(String event) {
        OmegaUtils.trackEvent(event, OmegaUtils.getMapWithPrePayId());
    }

    private boolean isSecureKeyboardDisabled() {
        return !DidiPayApolloUtils.isKeyboardSecurityOn();
    }


    private class SMDemotion extends DemotionChainAction {

        BaseKeyboardView tempKeyboard;

        Context context;

        AttributeSet attrs;

        public SMDemotion(Context context, AttributeSet attrs){
            demotionChains.put("SMDemotion", this);
            this.context = context;
            this.attrs = attrs;
        }

        @Override
        public boolean canHandle() {
            // True exactly when DidiPayApolloUtils.isKeyboardSecurityOn() returns false.
            return isSecureKeyboardDisabled();
        }

        @Override
        public void handle() {
            KeyboardFactory factory = ServiceLocator.getKeyboardFactory();
            // Without a factory no keyboard can be built, so the action fails straight away.
            if (factory == null) {
                onError();
                return;
            }

            tempKeyboard = factory.createSecretKeyboard(context, attrs);

            // isDemotion comes from DemotionChainAction. While it is false, the new keyboard is
            // installed and announced; otherwise it is dropped at once.
            if (!isDemotion) {
                currentKeyboard = tempKeyboard;
                if (callback != null && currentKeyboard != null) {
                    tempKeyboard.setCallback(callback);
                }

                addView(tempKeyboard, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                if (callback != null) {
                    callback.onFinish();
                }

                trackEvent("tech_guomi_keyboard_show");
            } else {
                onError();
            }

            // This is checked again after installing, so a keyboard that was shown is still
            // removed if isDemotion is true by this point.
            if (isDemotion) {
                onError();
            }
        }

        @Override
        public void onError() {
            // Runs the base handling first. Detaching the callback before removal stops a dropped
            // keyboard from reporting to the shared callback, and the demotion event is tracked
            // only when a keyboard had actually been created.
            super.onError();
            if (tempKeyboard != null) {
                tempKeyboard.setCallback(null);
                removeView(tempKeyboard);
                tempKeyboard = null;
                trackEvent("tech_guomi_keyboard_demotion");
            }
        }
    }


    private class RsaDemotion extends DemotionChainAction {

        BaseKeyboardView tempKeyboard;

        Context context;

        AttributeSet attrs;

        public RsaDemotion(Context context, AttributeSet attrs){
            demotionChains.put("RsaDemotion", this);
            this.context = context;
            this.attrs = attrs;
        }

        @Override
        public boolean canHandle() {
            //兜底键盘，不降级
            return false;
        }

        @Override
        public void handle() {
            KeyboardFactory factory = ServiceLocator.getKeyboardFactory();
            if (factory == null) {
                onError();
                return;
            }

            // Follows the same install path as SMDemotion but uses the factory's number keyboard;
            // here the callback is set before the keyboard becomes currentKeyboard.
            tempKeyboard = factory.createNumberKeyboard(context, attrs);

            if (!isDemotion) {
                if (callback != null && tempKeyboard != null) {
                    tempKeyboard.setCallback(callback);
                }

                currentKeyboard = tempKeyboard;

                addView(tempKeyboard, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                if (callback != null) {
                    callback.onFinish();
                }

                trackEvent("tech_rsa_keyboard_show");
            } else {
                onError();
            }

            if (isDemotion) {
                onError();
            }
        }

        @Override
        public void onError() {
            super.onError();
            if (tempKeyboard != null) {
                tempKeyboard.setCallback(null);
                removeView(tempKeyboard);
                tempKeyboard = null;
                trackEvent("tech_rsa_keyboard_demotion");
            }
        }
    }
}
