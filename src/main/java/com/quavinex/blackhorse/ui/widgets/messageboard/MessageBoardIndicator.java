/*
 * Draws a row of small page dots inside an inflated container and marks one dot as current.
 * setDotCount must run first, because it rebuilds the dot list that setSelected later walks.
 * setSelected widens the chosen dot and swaps its drawable, and shrinks every other dot back to
 * the normal width.
 */
package com.quavinex.blackhorse.ui.widgets.messageboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavinex.blackhorse.ui.R;
import com.didi.bike.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageBoardIndicator extends FrameLayout {

    private LinearLayout container;
    /**
     * Holds only the ImageViews this class added to the container, in order, so they can be
     * removed and indexed later without touching any other children of the inflated layout.
     */
    private List<ImageView> dots;

    public MessageBoardIndicator(Context context) {
        this(context, null);
    }

    public MessageBoardIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageBoardIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ride_message_board_indicator,this,true);
        container = findViewById(R.id.container);
        dots = new ArrayList<>();
    }

    public void setDotCount(int dotCount){
        // Removes only the dots from the previous call, so calling again with a new count replaces
        // the row instead of adding to it; a count of zero or less leaves the row empty.
        for (ImageView dot : dots) {
            container.removeView(dot);
        }
        dots.clear();
        int dotTwoSideMargin = 2;
        for (int i=0;i<dotCount;i++){
            ImageView imageView = new ImageView(getContext());
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ride_message_indicator_dot));
            // Each dot is 5 dp square with 2 dp margins on both sides, so neighbouring dots sit 4
            // dp apart.
            int dotHeight = DensityUtils.dp2px(getContext(),5);
            int dotWidth = DensityUtils.dp2px(getContext(),5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth,dotHeight);
            params.leftMargin = DensityUtils.dp2px(getContext(),dotTwoSideMargin);
            params.rightMargin = DensityUtils.dp2px(getContext(),dotTwoSideMargin);
            imageView.setLayoutParams(params);
            dots.add(imageView);
            container.addView(imageView);
        }
    }

    public void setSelected(int position){
        // An index past the last dot is ignored entirely. A negative index matches no dot, so
        // every dot is reset to the normal width and drawable.
        if (position >= dots.size()) return;
        for (int i=0;i<dots.size();i++) {
            ImageView imageView = dots.get(i);
            if (i == position){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // The selected dot becomes 10 dp wide and keeps its 5 dp height; setLayoutParams
                // is called again so the changed width triggers a new layout pass.
                params.width = DensityUtils.dp2px(getContext(),10);
                imageView.setLayoutParams(params);
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ride_message_indicator_dot_selected));
            }else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                params.width = DensityUtils.dp2px(getContext(),5);
                imageView.setLayoutParams(params);
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ride_message_indicator_dot));
            }
        }
    }
}
