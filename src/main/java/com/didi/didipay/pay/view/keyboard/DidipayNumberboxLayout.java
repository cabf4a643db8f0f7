/*
 * A row of six NumberBox cells that shows how far a six-digit code has been entered. Each cell
 * carries a numeric state, and the index of the last filled cell, found by getCurrentInputIndex,
 * drives both appendDigit and delete. When the sixth cell fills, the listener receives the values
 * of all cells joined in order.
 */
package com.didi.didipay.pay.view.keyboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DidipayNumberboxLayout extends LinearLayout {

    public interface OnCodeCompleteListener {
        void onCodeComplete(String code);
    }

    private OnCodeCompleteListener listener;

    public DidipayNumberboxLayout(Context context) {
        super(context);
        initKeys();
    }

    public DidipayNumberboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initKeys();
    }

    /**
     * 六个数字框进行初始化
     */
    private void initKeys() {
        setOrientation(LinearLayout.HORIZONTAL);

        int childCount = 6;

        for(int i = 0; i < childCount; i++) {
            NumberBox child = new NumberBox(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            // Margins are raw pixels, so cells are 10 px apart whatever the screen density.
            params.leftMargin = 5;
            params.rightMargin = 5;
            child.setLayoutParams(params);

            // Only the first cell starts marked as next to fill; the others keep whatever state
            // NumberBox starts with.
            if (i == 0) {
                // 2: 当前输入位
                child.setState(2);
            }

            this.addView(child);
        }
    }

    /**
     * 输入框恢复为初始状态
     */
    public void resetInput() {
        int childCount = getChildCount();
        for(int i = 0; i < childCount; i++) {
            NumberBox child = (NumberBox) getChildAt(i);
            if (i == 0) {
                child.setState(2);
            } else {
                // 1: 未输入
                child.setState(1);
            }
        }
    }

    /**
     * 向输入框添加数字
     */
    public void appendDigit(String digit) {
        // Null or empty digits are ignored.
        if (TextUtils.isEmpty(digit)) {
            return;
        }

        int currentIndex = this.getCurrentInputIndex();
        // When all six cells are already filled, no cell changes, but the listener is called again
        // with the same code.
        if (currentIndex >= getChildCount() - 1) {
            if (listener != null) {
                listener.onCodeComplete(getCode());
            }
            return;
        }

        // Fills the cell after the last filled one. From an empty row, index -1 becomes 0, and
        // cell 1 is then marked as next.
        NumberBox child = (NumberBox) getChildAt(++currentIndex);
        child.setValue(digit);
        // 3: 已输入
        child.setState(3);

        // Filling index 5 completes the code, and returning here means a seventh cell is never
        // read.
        if (currentIndex >= getChildCount() - 1) {
            if (listener != null) {
                listener.onCodeComplete(getCode());
            }
            return;
        }

        child = (NumberBox) getChildAt(currentIndex + 1);
        child.setState(2);
    }

    /**
     * 输入框删除数字
     */
    public void delete() {
        int currentIndex = this.getCurrentInputIndex();
        int childCount = getChildCount();

        // There is nothing to delete when no cell is filled, which is index -1.
        if (currentIndex < 0 || currentIndex >= childCount) {
            return;
        }

        // Moves the cursor back one place. With cells 0 to 2 filled, for example, cell 2 becomes
        // next to fill and cells 3 to 5 go back to not entered.
        for(int i = childCount - 1; i >= currentIndex; i--) {
            NumberBox child = (NumberBox) getChildAt(i);
            if (i == currentIndex) {
                child.setState(2);
            } else {
                child.setState(1);
            }
        }
    }

    /**
     * 计算最后一个已输入数字的位置索引，没有则返回-1
     */
    private int getCurrentInputIndex() {
        // Scans from the end so that the highest filled index wins.
        int count = getChildCount() - 1;
        for(int i = count; i >= 0; i--) {
            NumberBox child = (NumberBox) getChildAt(i);
            if (child.state == 3) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取已输入的密码码
     */
    private String getCode() {
        StringBuffer buffer = new StringBuffer();

        int childCount = getChildCount();
        for(int i = 0; i < childCount; i++) {
            NumberBox child = (NumberBox) getChildAt(i);
            buffer.append(child.getValue());
        }

        return buffer.toString();
    }

    /**
     * 设置数字框输入监听器
     */
    public void setNumberBoxListener(OnCodeCompleteListener listener) {
        this.listener = listener;
    }

}
