/*
 * Builds a title-and-content card that is not itself a View. The constructor inflates the layout
 * and the chained setters fill in the text. The caller places getRootView() in a container and
 * hears taps on the content text through one listener.
 */
package com.didi.ride.ui.widget.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.ride.R;

public class ContentCardView {

    private Context context;
    private View rootView;
    private TextView titleView;
    private TextView contentView;
    private OnContentClickListener listener;

    public ContentCardView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with no parent, so the root stays detached until the caller adds it somewhere.
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_content_can_click_view, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so it can be set or replaced after
                // construction; with none set, taps do nothing.
                if (listener != null) {
                    listener.onContentClick();
                }
            }
        });
    }

    public View getRootView() {
        return rootView;
    }

    public ContentCardView setTitle(int resId) {
        titleView.setText(resId);
        return this;
    }

    public ContentCardView setContent(int resId) {
        contentView.setText(resId);
        return this;
    }

    public ContentCardView setClickListener(OnContentClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnContentClickListener {
        void onContentClick();
    }
}
