/*
 * Builds a horizontal title row in code: a title text that takes all the width left over and a
 * close mark sized to its content at the end, both centred vertically. A tap on the mark reaches
 * whichever CardTitleCloseBtnListener was last set through setCloseIconListener.
 */
package com.didi.bike.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A card's title row: the title text, and a close mark at its end that tells the listener.
 */
public class CardTitleView extends LinearLayout {

    private final TextView titleView;
    private final TextView closeView;

    public CardTitleView(Context context) {
        this(context, null);
    }

    public CardTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        // Zero width with weight 1 makes the title fill only the space left after the close mark
        // is measured, so a long title does not crowd the mark out.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        closeView = new TextView(context);
        closeView.setText("\u00d7");
        // The mark is a single glyph, so this description is what accessibility services read for
        // it.
        closeView.setContentDescription("close");
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setCloseIconListener(final CardTitleCloseBtnListener listener) {
        // A null listener clears the click handler; otherwise each tap calls onCloseClick on the
        // listener captured here, and a later call replaces it.
        closeView.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCloseClick();
            }
        });
    }

    /**
     * Told when the close mark is tapped.
     */
    public interface CardTitleCloseBtnListener {
        void onCloseClick();
    }
}
