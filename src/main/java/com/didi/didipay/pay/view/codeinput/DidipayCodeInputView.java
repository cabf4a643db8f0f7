/*
 * Turns a row of single-character DidipayCodeInputEditText boxes into one verification-code input.
 * initView inflates editNum boxes (from the CodeLength attribute, default 4), sizes them from the
 * screen width, and attaches one shared focus listener, one shared text watcher and a delete
 * listener for each box. Typing a character moves focus to the next box and runs checkComplete,
 * which passes the joined code to InputCompleteListener once every box holds text. Pressing delete
 * on an empty box clears the previous box and focuses it. Every public method reads the codes
 * list, so initView must build it before any of them run.
 */
package com.didi.didipay.pay.view.codeinput;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.didi.didipay.R;
import com.didi.didipay.pay.util.DidipayUtils;

import java.util.ArrayList;
import java.util.List;

public class DidipayCodeInputView extends LinearLayout {

    private static final String TAG = "DidipayCodeInputView";

    /**
     * 验证码默认数目
     */
    private static final int DEFAULT_CODE_LENGTH = 4;

    /**
     * edittext集合，用于循环给TextEdit添加监听事件
     */
    private List<DidipayCodeInputEditText> codes;

    /**
     * Number of boxes, read from MyCoedEdit_CodeLength in initView; codes holds exactly this many
     * entries.
     */
    private int editNum;

    /**
     * 输入完成监听事件
     */
    private InputCompleteListener inputCompleteListener;

    private ClearCodeListener clearCodeListener;

    public interface InputCompleteListener {
        void onInputComplete(String code);
    }

    public interface ClearCodeListener {
        void onClearCode();
    }

    /**
     * This constructor skips initInputType, so the boxes keep the input type set in their layout.
     */
    public DidipayCodeInputView(Context context) {
        super(context);
        initView(context, null);
    }

    public DidipayCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
        initInputType(context, attrs);
    }

    public DidipayCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
        initInputType(context, attrs);
    }

    /**
     * Applies android:inputType from XML to every box, so it must run after initView has filled
     * codes. A missing attribute gives -1, and 0 is also skipped, leaving the layout's type.
     */
    private void initInputType(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DidipayCodeInputView);
        int inputType = a.getInt(R.styleable.DidipayCodeInputView_android_inputType, -1);
        if (inputType > 0) {
            for (EditText editText : codes) {
                editText.setInputType(inputType);
            }
        }
        a.recycle();
    }

    /**
     * 初始化各个控件
     */
    private void initView(Context context, AttributeSet attributeSet) {

        /** 绑定布局 */
        View view = LayoutInflater.from(getContext()).inflate(R.layout.didipay_view_code_input, this);

        LinearLayout ll_code_layout= (LinearLayout) view.findViewById(R.id.didipay_codeinput_layout);

        // Screen width minus 40dp, split into sevenths, sets both width and height of each box.
        // For example, a 1080px screen at density 3 gives (1080 - 120) / 7 = 137px boxes.
        int width = (int) (DidipayUtils.getWidth(context) - 40 * DidipayUtils.getDensity(context));
        int boxw = width / 7;

        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.MyCoedEdit);
        //得到自定义属性的值
        editNum = a.getInt(R.styleable.MyCoedEdit_CodeLength, DEFAULT_CODE_LENGTH);
        a.recycle();

        codes = new ArrayList<>();

        for (int i = 0; i < editNum; i++) {
            View code = LayoutInflater.from(getContext()).inflate(R.layout.didipay_codeinput_edit, null);

            DidipayCodeInputEditText smallEdit=(DidipayCodeInputEditText) code.findViewById(R.id.didipay_codeinput_edit_area);
            // Content descriptions s0, s1, ... tell the boxes apart by index.
            smallEdit.setContentDescription("s"+i);


            LayoutParams ll_et=(LayoutParams) smallEdit.getLayoutParams();
            ll_et.height=boxw;
            ll_et.width=boxw;
            ll_et.weight=1;
            // Every box but the last gets a right gap of one fifth of a box (137 / 5 = 27px in the
            // example above), so no gap trails the final box.
            if(i==editNum-1) {
                ll_et.setMargins(0,0,0,0);
            } else {
                ll_et.setMargins(0,0,boxw/5,0);
            }
            smallEdit.setVisibility(VISIBLE);

            codes.add(smallEdit);
            ll_code_layout.addView(code);
        }
        // The text watcher is one instance shared by all boxes, so it cannot tell which box
        // changed and scans codes for the focused one instead.
        CodeFocusChangeListener codeFocusChangeListener = new CodeFocusChangeListener();
        CodeTextChangedListener codeTextChangedListener = new CodeTextChangedListener();
        for (DidipayCodeInputEditText editText : codes) {
            editText.setOnFocusChangeListener(codeFocusChangeListener);
            editText.addTextChangedListener(codeTextChangedListener);
            editText.setDelKeyEventListener(new DidipayCodeInputEditText.OnDelKeyEventListener() {
                @Override
                public void onDeleteClick(DidipayCodeInputEditText editText) {
                    // Delete only steps back when the box is already empty; a box that still holds
                    // text is not moved from here.
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        moveToForward(editText);
                    }
                }
            });
        }
    }

    /**
     * index counts from 1, so 0 and 1 both focus the first box and 3 focuses the third, while an
     * index above the box count throws. The keyboard is requested against the first box whichever
     * box gets focus.
     */
    public void setFocus(int index) {
        if (index > 0) {
            codes.get(index - 1).requestFocus();
        } else {
            codes.get(0).requestFocus();
        }
        KeyboardHelper.showInputMethod(getContext(), codes.get(0));
    }

    public void setCode(String code) {
        Log.d(TAG, "[setCode] " + code);
        // Only a code of exactly four characters is applied; null, empty and other lengths are
        // ignored.
        if (TextUtils.isEmpty(code) || code.length() != 4) {
            return;
        }
        // With more than four boxes the remaining boxes are left untouched, and with fewer the
        // extra characters are dropped.
        for (int i = 0; i < codes.size(); i++) {
            if (i >= code.length()) {
                break;
            }
            codes.get(i).setText(String.valueOf(code.charAt(i)));
        }
    }

    /**
     * Joins the box contents in order, and empty boxes add nothing, so the result can be shorter
     * than editNum.
     */
    public String getCode() {
        StringBuilder sb = new StringBuilder();
        for (EditText et : codes) {
            sb.append(et.getText().toString());
        }
        return sb.toString();
    }

    private boolean isCodeReady(EditText code) {
        if (!TextUtils.isEmpty(code.getText().toString())) {
            return true;
        }
        return false;
    }

    /**
     * 监听验证码是否输入完整
     */
    private void checkComplete() {

        // Returns at the first empty box, so the listener fires only when all boxes hold text.
        for (EditText editText : codes) {
            if (!isCodeReady(editText)) {
                return;
            }
        }

        Log.i(TAG, "checkComplete: ");
        if (inputCompleteListener != null) {
            inputCompleteListener.onInputComplete(getCode());
        }
    }

    /**
     * 清空所有
     */
    public void clearCode() {
        // Resets every box to the gray style, then focuses and highlights the first box so entry
        // restarts from the start; codes must not be empty.
        for (EditText editText : codes) {
            editText.setText("");
            editText.setBackgroundResource(R.drawable.didipay_shape_bts_btn_gray_box_nor);
        }
        codes.get(0).requestFocus();
        codes.get(0).setBackgroundResource(R.drawable.didipay_shape_bts_btn_orange_box_nor);
        if (clearCodeListener != null) {
            clearCodeListener.onClearCode();
        }
    }

    /**
     * An index past the end gives null, but a negative index is not checked and throws.
     */
    public EditText getCodeView(int index) {
        if (codes == null) {
            return null;
        }
        if (index >= codes.size()) {
            return null;
        }
        return codes.get(index);
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public void setClearCodeListener(ClearCodeListener clearCodeListener) {
        this.clearCodeListener = clearCodeListener;
    }

    /**
     * Acts on whichever box currently has focus. It does nothing when no box is focused or when
     * the new text is empty, as after a deletion.
     */
    class CodeTextChangedListener extends DidipayTextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {

            Log.d(TAG, "afterTextChanged: " + editable.toString());

            int currentFocusIndex = -1;
            boolean isfirstSelect = false;

            // If more than one box reports focus, the last one found wins. isfirstSelect records
            // whether the cursor sits just after the first character.
            for (int i = 0; i < codes.size(); i++) {
                if (codes.get(i).isFocused()) {
                    currentFocusIndex = i;
                    isfirstSelect = codes.get(i).getSelectionStart() == 1;
                }
            }

            // 只有存在焦点输入框且输入内容不为空时才处理
            if (currentFocusIndex < 0 || currentFocusIndex > (codes.size()) || TextUtils.isEmpty(editable
                    .toString())) {
                return;
            }
            // 粘贴输入时光标的位置
            if (editable.length() > 1) {
                // More than one character means a second key or a paste. The text is cut down to
                // one of its own characters: the first if the cursor is at 1, otherwise the last.
                // For example, if a box holds "5" and 7 is typed after it, the cursor is at 2 and
                // "57" becomes "7". That replace runs this watcher again with one character, which
                // takes the branch below.
                editable.replace(0, editable.length(), editable
                        .toString(), isfirstSelect ? 0 : editable.length() - 1, isfirstSelect ? 1 : editable
                        .length());
            } else {
                // 正常键输入
                if (currentFocusIndex + 1 < codes.size()) {
                    // Moves focus to the next box and stays on the last one, then checks whether
                    // all boxes are filled.
                    codes.get(currentFocusIndex + 1).requestFocus();
                }
                checkComplete();
            }
        }
    }

    /**
     * TextEdit焦点改变监听
     */
    class CodeFocusChangeListener implements OnFocusChangeListener {

        /**
         * A focused box is always orange. An unfocused box stays orange if it holds text and turns
         * gray if it is empty, so filled boxes stay highlighted.
         */
        public void onFocusChange(View v, boolean hasFocus) {
            Log.d("tom", "onFocusChange viewId: " + v.getId() + " focus: " + hasFocus);
            EditText tv = (EditText) v;
            if (hasFocus) {

                tv.setBackgroundResource(R.drawable.didipay_shape_bts_btn_orange_box_nor);

            }
            if (!hasFocus) {
                if (!TextUtils.isEmpty(tv.getText())) {

                    tv.setBackgroundResource(R.drawable.didipay_shape_bts_btn_orange_box_nor);

                } else {

                    tv.setBackgroundResource(R.drawable.didipay_shape_bts_btn_gray_box_nor);

                }
            }
        }
    }

    /**
     * Finds the last non-empty box by scanning from the end, clears it and focuses it. If every box
     * is empty the scan ends on index 0, and nothing moves.
     */
    public void moveToForward() {
        DidipayCodeInputEditText removeET = null;
        for (int i = codes.size() - 1; i >= 0; i--) {
            removeET = codes.get(i);
            String value = removeET.getText().toString();
            if (!TextUtils.isEmpty(value)) {
                break;
            }
        }
        if (removeET != null && !TextUtils.isEmpty(removeET.getText().toString())) {
            removeET.setText("");
            removeET.requestFocus();
        }
    }

    /**
     * Called from the delete listener on an empty box, so one delete both steps back and erases
     * the previous character. Nothing happens on the first box, or for a box not in codes, where
     * indexOf gives -1.
     */
    private void moveToForward(EditText editText) {
        int index = codes.indexOf(editText);
        if (index > 0) {
            codes.get(index - 1).setText("");
            codes.get(index - 1).requestFocus();
        }
    }
}
