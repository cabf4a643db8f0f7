/*
 * Provides a search bar look-alike that only reports taps. It inflates its layout, sets itself
 * vertical, centred and full width, and forwards clicks on the search and back children to
 * listeners set later. No text input happens here; setIcon and setText change the inflated icon
 * and label by resource id.
 */
package com.didi.bike.components.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.ride.R;

public class FakeSearchBar extends LinearLayout {
    private OnSearchClickListener onSearchClickListener;
    private OnBackClickListener onBackClickListener;

    public FakeSearchBar(Context context) {
        this(context, null);
    }

    public FakeSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FakeSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);

        LayoutInflater.from(context).inflate(R.layout.bh_fake_search_bar, this, true);

        // Listeners are read at click time, so one set after construction still works, and a tap
        // with no listener set is ignored.
        findViewById(R.id.search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSearchClickListener != null) {
                    onSearchClickListener.onSearchClick();
                }
            }
        });

        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBackClickListener != null) {
                    onBackClickListener.onBackClick();
                }
            }
        });
    }

    public void setIcon(int iconResId) {
        // Looks the child up on every call rather than caching it, so the icon and text ids must
        // exist in the inflated layout.
        ImageView iconView = findViewById(R.id.icon);
        iconView.setImageResource(iconResId);
    }

    public void setText(int textResId) {
        TextView textView = findViewById(R.id.text);
        textView.setText(textResId);
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        onSearchClickListener = listener;
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        onBackClickListener = listener;
    }

    public interface OnSearchClickListener {
        void onSearchClick();
    }

    public interface OnBackClickListener {
        void onBackClick();
    }
}
