package com.didi.one.login.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-character boxes for a verification code. Typing moves on to the next box, delete
 * on an empty box goes back; when every box holds a character the complete listener hears the
 * code.
 */
public class CodeInputView extends LinearLayout {

    /** The number of boxes, and so the length of a complete code. */
    static final int CODE_LENGTH = 4;

    /** Told with the whole code once every box is filled. */
    public interface InputCompleteListener {
        void onInputComplete(String code);
    }

    /** Told when the code was cleared. */
    public interface ClearCodeListener {
        void onClearCode();
    }

    private final EditText[] boxes = new EditText[CODE_LENGTH];
    private InputCompleteListener inputCompleteListener;
    private ClearCodeListener clearCodeListener;
    private boolean filling;

    public CodeInputView(Context context) {
        this(context, null);
    }

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            final int index = i;
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!filling && s.length() == 1) {
                        onBoxFilled(index);
                    }
                }
            });
            box.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && boxes[index].length() == 0 && index > 0) {
                    boxes[index - 1].setText("");
                    boxes[index - 1].requestFocus();
                    return true;
                }
                return false;
            });
            boxes[i] = box;
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public void setClearCodeListener(ClearCodeListener listener) {
        this.clearCodeListener = listener;
    }

    /** Fills the boxes with the code (an auto-read SMS code); a full code is handed on as typed. */
    public void setCode(String code) {
        filling = true;
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i].setText(code != null && i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        filling = false;
        if (code != null && code.length() >= CODE_LENGTH) {
            onBoxFilled(CODE_LENGTH - 1);
        }
    }

    /** Empties every box and puts the cursor in the first. */
    public void clearCode() {
        filling = true;
        for (EditText box : boxes) {
            box.setText("");
        }
        filling = false;
        boxes[0].requestFocus();
        if (clearCodeListener != null) {
            clearCodeListener.onClearCode();
        }
    }

    /** Puts the cursor in the box at {@code position}, counted from 1. */
    public void setFocus(int position) {
        int index = Math.max(1, Math.min(CODE_LENGTH, position)) - 1;
        boxes[index].requestFocus();
    }

    /** The keyboard of every box (an InputType). */
    public void setInputType(int inputType) {
        for (EditText box : boxes) {
            box.setInputType(inputType);
        }
    }

    /** The characters the boxes take. */
    public void setDigists(String digits) {
        for (EditText box : boxes) {
            box.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
    }

    /** The box at index, counted from 0. */
    public EditText getEditText(int index) {
        return boxes[index];
    }

    /** The characters typed so far. */
    public String getCode() {
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            code.append(box.getText());
        }
        return code.toString();
    }

    private void onBoxFilled(int index) {
        if (index < CODE_LENGTH - 1) {
            boxes[index + 1].requestFocus();
        }
        String code = getCode();
        if (code.length() == CODE_LENGTH && inputCompleteListener != null) {
            inputCompleteListener.onInputComplete(code);
        }
    }
}
