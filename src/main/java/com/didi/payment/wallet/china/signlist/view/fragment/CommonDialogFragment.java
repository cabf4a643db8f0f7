/*
 * Builds a non-cancelable AlertDialog. Its texts and button actions are stored by one of four
 * setters before show(). Each setter wraps its listener in a Runnable and hands it to setUp, so
 * the dialog code sees only a left and a right action. The texts survive recreation through the
 * saved-state bundle, but the actions do not, so after a restore a tap only dismisses.
 */
package com.didi.payment.wallet.china.signlist.view.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * The sign list's message dialog: a title, an optional second line, and one or two buttons whose
 * taps go to the listeners given. setOneBtn/setTwoBtn and showSingleButtonDialog/
 * showTwoButtonDialog are the two sets of names the callers use; each only sets the dialog up,
 * show() shows it.
 */
public class CommonDialogFragment extends DialogFragment {

    public interface OnClickBtn {
        void OnClick();
    }

    public interface OnClickLeft {
        void OnClick();
    }

    public interface OnClickRight {
        void OnClick();
    }

    public interface SingleActionListener {
        void onButtonClick();
    }

    public interface LeftActionListener {
        void onLeftClick();
    }

    public interface RightActionListener {
        void onRightClick();
    }

    private String title;
    private String subtitle;
    private String leftText;
    private String rightText;
    private Runnable leftAction;
    private Runnable rightAction;
    private boolean twoButtons;

    public void setOneBtn(String title, String subtitle, String btnText, final OnClickBtn listener) {
        // A null listener becomes a null action, which run() turns into a plain dismiss.
        setUp(title, subtitle, null, btnText, null, listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.OnClick();
            }
        });
    }

    public void setTwoBtn(String title, String subtitle, String leftText, String rightText,
                          final OnClickLeft left, final OnClickRight right) {
        setUp(title, subtitle, leftText, rightText, left == null ? null : new Runnable() {
            @Override
            public void run() {
                left.OnClick();
            }
        }, right == null ? null : new Runnable() {
            @Override
            public void run() {
                right.OnClick();
            }
        });
    }

    public void showSingleButtonDialog(String title, String subtitle, String btnText,
                                       final SingleActionListener listener) {
        setUp(title, subtitle, null, btnText, null, listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onButtonClick();
            }
        });
    }

    public void showTwoButtonDialog(String title, String subtitle, String leftText, String rightText,
                                    final LeftActionListener left, final RightActionListener right) {
        setUp(title, subtitle, leftText, rightText, left == null ? null : new Runnable() {
            @Override
            public void run() {
                left.onLeftClick();
            }
        }, right == null ? null : new Runnable() {
            @Override
            public void run() {
                right.onRightClick();
            }
        });
    }

    private void setUp(String title, String subtitle, String leftText, String rightText,
                       Runnable leftAction, Runnable rightAction) {
        this.title = title;
        this.subtitle = subtitle;
        this.leftText = leftText;
        this.rightText = rightText;
        this.leftAction = leftAction;
        this.rightAction = rightAction;
        // A non-null left text alone selects the two-button form, so setTwoBtn with a null left
        // text gives a single right button.
        this.twoButtons = leftText != null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A recreated fragment reads its texts back from the bundle written in
        // onSaveInstanceState; the Runnables are not in that bundle, so they stay null.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            subtitle = savedInstanceState.getString("subtitle");
            leftText = savedInstanceState.getString("leftText");
            rightText = savedInstanceState.getString("rightText");
            twoButtons = savedInstanceState.getBoolean("twoButtons");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            builder.setMessage(subtitle);
        }
        // The left button is the negative one. In the one-button form the only button is the
        // positive one, which carries rightText; setOneBtn fills rightText with btnText.
        if (twoButtons) {
            builder.setNegativeButton(leftText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    run(leftAction);
                }
            });
        }
        builder.setPositiveButton(rightText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                run(rightAction);
            }
        });
        // Back presses and outside taps do not close the dialog; only its buttons do.
        setCancelable(false);
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreateDialog, or a restored dialog loses its
        // texts.
        outState.putString("title", title);
        outState.putString("subtitle", subtitle);
        outState.putString("leftText", leftText);
        outState.putString("rightText", rightText);
        outState.putBoolean("twoButtons", twoButtons);
    }

    /**
     * With no action, the tap just dismisses the fragment. Allowing state loss lets the dismiss go
     * through even after the state has been saved.
     */
    private void run(Runnable action) {
        if (action != null) {
            action.run();
        } else {
            dismissAllowingStateLoss();
        }
    }
}
