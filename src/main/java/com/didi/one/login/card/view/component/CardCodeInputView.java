package com.didi.one.login.card.view.component;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.one.login.view.CodeInputView;

/**
 * The code boxes of the card login pages: the login's CodeInputView, with the card pages' name
 * for clearing it.
 */
public class CardCodeInputView extends CodeInputView {

    public CardCodeInputView(Context context) {
        super(context);
    }

    public CardCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The same as clearCode. */
    public void clearInput() {
        clearCode();
    }
}
