/*
 * A numeric keypad built entirely in code: twelve keys in four rows of three, holding digits 1 to
 * 9, a blank cell, 0 and a delete icon, separated by thin lines. buildLayout creates a vertical
 * root with one weighted row per three keys and one weighted cell per key. Each cell gets a click
 * handler that reports either a delete or the key's string through OnKeyboardClickListener. Every
 * resource lookup goes through the overridden getResources.
 */
package com.didi.didipay.pay.view.keyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.didipay.R;
import com.didi.didipay.pay.view.widget.DidipayNoOmegaText;

public class KeyboardLayout extends LinearLayout {

    public interface OnKeyboardClickListener {
        void onDeleteClick();
        void onNumberClick(String numberStr);
    }

    /**
     * A sentinel that marks the delete slot; it never reaches onNumberClick.
     */
    private final String deleteKey = "-1";

    /**
     * Keys are in row order: index 9 is the blank bottom-left cell and index 11 is the delete key.
     */
    private final String keys[] = {"1", "2", "3", "4", "5", "6", "7", "8", "9", null, "0", deleteKey};

    private OnKeyboardClickListener listener;

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    /**
     * Every call resets the Resources configuration to the Configuration defaults, font scale 1.0
     * included, before returning it. The dimensions and colors read in buildLayout and getLine are
     * therefore resolved under that default setup.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics());
        return res;
    }

    private void buildLayout() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        root.setLayoutParams(rootParams);

        int count = keys.length;
        LinearLayout lineLayout = null;
        LinearLayout.LayoutParams rootLinesParams;
        LinearLayout.LayoutParams linesParams;
        LinearLayout.LayoutParams numberParams;

        for(int i = 0; i < count; i++) {
            // Every third key opens a new row preceded by a horizontal divider, so the keypad
            // starts with a line on top. Each of the four rows gets an equal share of the height
            // left after the dividers.
            if (i % 3 == 0) {
                //行首数字
                lineLayout = new LinearLayout(getContext());
                lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                lineLayout.setGravity(Gravity.CENTER);
                linesParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
                linesParams.weight = 1; //一行占总高度相等且均匀分布
                lineLayout.setLayoutParams(linesParams);

                //本次横线的布局参数
                rootLinesParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        (int)getResources().getDimension(R.dimen.didipay_keyboard_line));
                View line = getLine();

                root.addView(line, rootLinesParams);
                root.addView(lineLayout);
            }

            LinearLayout child = new LinearLayout(getContext());
            child.setOrientation(LinearLayout.HORIZONTAL);
            child.setGravity(Gravity.CENTER);
            numberParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            numberParams.weight = 1; // 一列占总长度相等且均匀分布
            child.setLayoutParams(numberParams);

           // Columns 1 and 2 get a vertical divider at their start, giving two dividers between
           // the three keys of a row. For i = 4 ("5"), for example, the divider sits to the left
           // of the text.
           if (i % 3 == 1 || i % 3 == 2) {
                //本次竖线的布局参数
                linesParams = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.didipay_keyboard_line),
                        LayoutParams.MATCH_PARENT);
                View line = getLine();
                child.addView(line, linesParams);
            }

           // The blank slot shows only the gray background, yet it still gets the click handler
           // below.
           if (keys[i] == null) {

                child.setBackgroundResource(R.color.color_F6F6F8);
            } else if (keys[i].equals(deleteKey)) {
                //show delete button
                ImageView deleteIcon = new ImageView(getContext());
                child.setBackgroundColor(getResources().getColor(R.color.color_F6F6F8));
                deleteIcon.setImageResource(R.drawable.didipay_keyboard_delete);
                LinearLayout.LayoutParams deleteParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                child.addView(deleteIcon, deleteParam);
            } else {
                //show the number
                DidipayNoOmegaText valueText = new DidipayNoOmegaText(getContext());
                valueText.setBackgroundColor(Color.WHITE);
                // The label comes from the index rather than from keys. i = 10 gives "0" and any
                // other digit index gives i + 1, which matches keys for indexes 0 to 8 and 10.
                valueText.setText(""+ (i == 10 ? 0: i + 1));
                valueText.setTextColor(getResources().getColor(R.color.color_000000));
                // getDimension already returns pixels, hence the PX unit.
                valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.didipay_keyboard_number));
                valueText.setGravity(Gravity.CENTER);
                valueText.setTag("sensitive");
                numberParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                child.addView(valueText, numberParams);
            }

            final int index = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // For the blank slot keys[9] is null, so onNumberClick receives null.
                        // DidipayNumberboxLayout.appendDigit returns early on null input.
                        String keyValue = keys[index];
                        if (deleteKey.equals(keyValue)) {
                            listener.onDeleteClick();
                        } else {
                            listener.onNumberClick(keyValue);
                        }
                    }
                }
            });

            // lineLayout is never null here, because index 0 always creates the first row.
            lineLayout.addView(child);
        }

        addView(root);
    }

    /**
     * 获取键盘分割线布局
     */
    private View getLine() {
        View line = new View(getContext());
        // Horizontal and vertical lines share this color; the caller sets each line's size.
        line.setBackgroundColor(getResources().getColor(R.color.color_E2E4EA));
        return line;
    }

    /**
     * 设置键盘点击监听事件
     */
    public void setOnKeyboardClickListener(OnKeyboardClickListener listener) {
        this.listener = listener;
    }

}
