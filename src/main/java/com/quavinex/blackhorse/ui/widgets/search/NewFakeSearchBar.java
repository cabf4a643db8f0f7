/*
 * Works like FakeSearchBar but inflates the bh_fake_search_bar_new layout: its search and back
 * children call two optional listeners, read at tap time, and a tap with no listener set does
 * nothing. Its listener interfaces are its own nested types, so a listener written for
 * FakeSearchBar cannot be passed here unless it also implements these.
 */
package com.quavinex.blackhorse.ui.widgets.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;

public class NewFakeSearchBar extends LinearLayout {

    private OnSearchClickListener mSearchOnClickListener;

    private OnBackClickListener mOnBackClickListener;

    public NewFakeSearchBar(Context context) {
        this(context, null);
    }

    public NewFakeSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewFakeSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);

        // Attaches the inflated views to this bar so the search, back, icon and text lookups find
        // them, and each of those ids must exist in this layout.
        LayoutInflater.from(context).inflate(R.layout.bh_fake_search_bar_new, this, true);

        findViewById(R.id.search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSearchOnClickListener != null) {
                    mSearchOnClickListener.onSearchClick();
                }
            }
        });

        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBackClickListener != null) {
                    mOnBackClickListener.onBackClick();
                }
            }
        });
    }

    public void setIcon(int resourceId) {
        ((ImageView) findViewById(R.id.icon)).setImageResource(resourceId);
    }

    /**
     * Takes a string resource ID, and the child with id text must be a TextView.
     */
    public void setText(int resourceId) {
        ((TextView) findViewById(R.id.text)).setText(resourceId);
    }

    /**
     * Passing null turns later search taps into no-ops.
     */
    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        this.mSearchOnClickListener = onSearchClickListener;
    }

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.mOnBackClickListener = onBackClickListener;
    }

    public interface OnSearchClickListener {
        void onSearchClick();
    }

    public interface OnBackClickListener {
        void onBackClick();
    }
}
