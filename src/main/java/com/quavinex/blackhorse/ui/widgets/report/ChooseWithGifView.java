/*
 * A two-choice toggle. Tapping the negative or positive icon selects it, and tapping the selected
 * icon again clears the choice. An int state holds 0 for none, 1 for negative and 2 for positive.
 * onClick tells the listener the old and new values before it updates state, then restyles both
 * icons, both texts and both arrows with one of three styling methods. Only the negative choice
 * shows an arrow; every other style hides both arrows.
 */
package com.quavinex.blackhorse.ui.widgets.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavinex.blackhorse.ui.R;

public class ChooseWithGifView extends LinearLayout implements View.OnClickListener {
    private View angryArrow;
    private View smileArrow;
    private ImageView angryIcon;
    private ImageView smileIcon;
    private TextView angryText;
    private TextView smileText;
    private OnChoiceListener listener;


    /**
     * Selection code: 0 is none, 1 is the negative icon and 2 is the positive icon. Only onClick
     * changes it, and it always starts at 0.
     */
    private int state = 0;

    private boolean isAngrySelected() {
        return 1 == state;
    }

    private boolean isSmileSelected() {
        return 2 == state;
    }

    public ChooseWithGifView(Context context) {
        this(context, null);
    }

    public ChooseWithGifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseWithGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as the parent attaches the layout's children directly to this
        // LinearLayout. rootView is therefore this view, and findViewById searches those children.
        @SuppressLint("InflateParams") View rootView = LayoutInflater.from(context).inflate(R.layout.bh_choose_with_gif_view, this);

        angryIcon = rootView.findViewById(R.id.negative);
        angryText = rootView.findViewById(R.id.negative_text);
        angryArrow = rootView.findViewById(R.id.negative_arrow);

        smileIcon = rootView.findViewById(R.id.positive);
        smileText = rootView.findViewById(R.id.positive_text);
        smileArrow = rootView.findViewById(R.id.positive_arrow);

        // Only the two icons are clickable; taps on the texts and arrows do nothing.
        angryIcon.setOnClickListener(this);
        smileIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the already selected negative icon reports (1, 0) and clears it. Tapping it from
        // 0 or 2 reports (state, 1); switching from positive, for example, reports (2, 1).
        if (v == angryIcon) {//angry is clicked
            if (isAngrySelected()) {
                //click angry again
                if (null != listener)
                    listener.onChoiceChanged(1, 0);
                state = 0;
                resetAllUnselected();
            } else {
                if (null != listener)
                    listener.onChoiceChanged(state, 1);
                state = 1;
                selectAngry();
            }
        } else if (v == smileIcon) {//smile is clicked
            // The positive icon mirrors this. A repeat tap reports (2, 0); otherwise the listener
            // gets (state, 2), such as (0, 2) when nothing was selected.
            if (isSmileSelected()) {
                //click smile again
                if (null != listener)
                    listener.onChoiceChanged(2, 0);
                state = 0;
                clearSelection();
            } else {
                if (null != listener)
                    listener.onChoiceChanged(state, 2);
                state = 2;
                selectSmile();
            }
        }
    }

    /**
     * Greys both texts, shows both unselected icons and sets both arrows to GONE. clearSelection
     * applies exactly the same styling.
     */
    private void resetAllUnselected() {
        angryText.setTextColor(ContextCompat.getColor(getContext(), R.color.bh_color_666666));
        angryIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bh_report_angry_icon_unselected));

        smileText.setTextColor(ContextCompat.getColor(getContext(), R.color.bh_color_666666));
        smileIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bh_report_smile_icon_unselected));

        angryArrow.setVisibility(View.GONE);
        smileArrow.setVisibility(View.GONE);
    }

    // no
    private void clearSelection() {
        angryText.setTextColor(ContextCompat.getColor(getContext(), R.color.bh_color_666666));
        angryIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bh_report_angry_icon_unselected));

        smileText.setTextColor(ContextCompat.getColor(getContext(), R.color.bh_color_666666));
        smileIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bh_report_smile_icon_unselected));

        angryArrow.setVisibility(View.GONE);
        smileArrow.setVisibility(View.GONE);
    }

    // has not
    private void selectSmile() {
        angryText.setTextColor(ContextCompat.getColor(getContext(), R.color.bh_color_666666));
        angryIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bh_report_angry_icon_unselected));

        // Darker text and the selected icon mark the positive choice, but both arrows stay GONE,
        // unlike in selectAngry.
        smileText.setTextColor(ContextCompat.getColor(getContext(), R.color.bh_color_333333));
        smileIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bh_report_smile_icon_selected));

        angryArrow.setVisibility(View.GONE);
        smileArrow.setVisibility(View.GONE);
    }


    // yes
    private void selectAngry() {
        angryText.setTextColor(ContextCompat.getColor(getContext(), R.color.bh_color_333333));
        angryIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bh_report_angry_icon_selected));

        smileText.setTextColor(ContextCompat.getColor(getContext(), R.color.bh_color_666666));
        smileIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bh_report_smile_icon_unselected));

        // The positive arrow is INVISIBLE rather than GONE, so it keeps its layout space while the
        // negative arrow is shown.
        angryArrow.setVisibility(View.VISIBLE);
        smileArrow.setVisibility(View.INVISIBLE);
    }

    /**
     * Holds a single listener: a new one replaces the old one. Passing null turns notifications
     * off, because onClick checks for null before each call.
     */
    public void setListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    public interface OnChoiceListener {
        // 0未触发 1有 2没有
        void onChoiceChanged(int oldStatus, int newStatus);
    }
}
