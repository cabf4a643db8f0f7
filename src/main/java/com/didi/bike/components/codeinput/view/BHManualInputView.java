/*
 * Builds the manual code-entry panel inside the parent view: a title bar whose back arrow closes,
 * a code field that confirms itself once full, a custom keyboard that types and deletes, and a
 * flashlight button. User actions go to the listener set through setListener, and the presenter
 * drives show, hide, reset and the flashlight icon. The panel starts invisible and slides in or
 * out with an animator, and each of show and hide does nothing when the panel is already in the
 * target state.
 */
package com.didi.bike.components.codeinput.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.didi.bike.ebike.widget.keyboard.KeyboardView;
import com.didi.bike.ebike.widget.scan.ManualInputCodeView;
import com.didi.bike.ui.anim.LeftInRightOutAnimator;
import com.didi.bike.ui.anim.RightInLeftOutAnimator;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.ride.R;
import com.didi.sdk.view.titlebar.CommonTitleBar;

public class BHManualInputView implements IManualInputView {
    private View rootView;
    private CommonTitleBar titleBar;
    private ManualInputCodeView codeInputView;
    private KeyboardView keyboardView;
    private View flashLightView;

    private Context context;
    /**
     * Null until setListener; every callback checks it, so events before then are dropped.
     */
    private ManualInputViewListener listener;

    public BHManualInputView(Context context, ViewGroup parentView, String from) {
        initView(context, parentView, from);
        // INVISIBLE rather than GONE keeps the panel laid out; show and hide test against VISIBLE,
        // so the first show still animates.
        rootView.setVisibility(View.INVISIBLE);
    }

    private void initView(Context context, ViewGroup parentView, String from) {
        this.context = context;

        // Attaching to parentView means the inflated root is looked up inside the parent by id.
        LayoutInflater.from(context).inflate(R.layout.bike_scanner_manual_input_view, parentView);
        rootView = parentView.findViewById(R.id.bike_rl_scanner_manual_input_view);
        // consume touches so they don't reach the views underneath
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        titleBar = rootView.findViewById(R.id.title_bar);
        titleBar.setTitle(BikeResourceUtil.getString(context, R.string.ride_manual_input_title));
        titleBar.setLeftBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The title bar's back arrow maps to onClose, not onBack.
                        listener.onClose();
                    }
                }
            });
        codeInputView = rootView.findViewById(R.id.manual_input);
        codeInputView.setOnFullListener(new ManualInputCodeView.OnFullListener() {
                @Override
                public void onFull(String code) {
                    if (listener != null) {
                        // sizeType is always 0 here, and confirmation needs no button: it fires as
                        // soon as the code field reports it is full.
                        listener.onConfirm(0, code);
                    }
                }
            });
        keyboardView = rootView.findViewById(R.id.keyboard);
        keyboardView.setOnKeyActionListener(new KeyboardView.OnKeyActionListener() {
                @Override
                public void onPress(int primaryCode) {
                }

                @Override
                public void onText(CharSequence text) {
                    codeInputView.append(text);
                }

                @Override
                public void onRelease(int primaryCode) {
                }

                @Override
                public void onKey(int primaryCode, int[] keyCodes) {
                    // Only the delete key is handled here; characters arrive through onText
                    // instead.
                    if (primaryCode == Keyboard.KEYCODE_DELETE) {
                        codeInputView.deleteChar();
                    }
                }
            });
        flashLightView = rootView.findViewById(R.id.ofo_iv_flash_light);
        flashLightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The flashlight button reports through onBack.
                        listener.onBack();
                    }
                }
            });
    }

    @Override
    public void show(CharSequence title) {
        // A second call while already visible returns here, so the slide-in never restarts.
        if (rootView.getVisibility() == View.VISIBLE) {
            return;
        }
        final RightInLeftOutAnimator animator = new RightInLeftOutAnimator();
        animator.setInView(getView());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Made visible only when the animation starts, so the panel appears as it slides
                // in.
                rootView.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    @Override
    public void hide() {
        if (rootView.getVisibility() != View.VISIBLE) {
            return;
        }
        final LeftInRightOutAnimator animator = new LeftInRightOutAnimator();
        // No view comes in; only rootView is animated out.
        animator.setViews(null, rootView);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden only at the end, so the slide-out stays visible until it finishes.
                rootView.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }

    @Override
    public void setErrorVisible(boolean visible) {

    }

    @Override
    public void resetInput() {
        codeInputView.clear();
    }

    @Override
    public void onKeyboardStateChanged(boolean open) {
        // Despite the name, the presenter's setFlashLight calls this, so open picks the lit
        // flashlight drawable and false the normal one.
        if (open) {
            setFlashLightIcon(R.drawable.ride_flash_light_icon_opened_selector);
        } else {
            setFlashLightIcon(R.drawable.ride_flash_light_icon_selector);
        }
    }

    private void setFlashLightIcon(int resId) {
        flashLightView.setBackgroundResource(resId);
    }

    @Override
    public void setListener(ManualInputViewListener l) {
        listener = l;
    }

    @Override
    public View getView() {
        return rootView;
    }
}
