/*
 * Android implementation of the cancel-book view. It inflates a layout holding a title, content
 * text and two buttons, and keeps the root hidden until show is called. Button taps go to
 * whichever listener is set at that moment. A tap made before setListener runs does nothing.
 */
package com.didi.ride.component.cancelbook.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.ride.R;

public class CancelBookViewImpl implements CancelBookView {

    private final View rootView;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView cancelButton;
    private final TextView scanButton;
    private CancelBookListener listener;

    public CancelBookViewImpl(Context context, ViewGroup container) {
        // attachToRoot is false, so the component framework adds the root to the container through
        // getView rather than this constructor doing it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.ride_cancel_book_view, container, false);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);
        scanButton = (TextView) rootView.findViewById(R.id.btn_scan);
        this.rootView = rootView;
        // The view starts hidden, so the panel appears only once the presenter sees a cancelable
        // booking.
        rootView.setVisibility(View.GONE);
        bindClickListeners();
    }

    private void bindClickListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listener is read at click time, so replacing it with setListener takes effect
                // immediately, and a null listener makes the tap a no-op.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onScan();
                }
            }
        });
    }



    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }


    @Override
    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void setTitleAndContent(String title, String content) {
        // Both checks cover a layout that lacks these ids; setting text then does nothing rather
        // than throwing.
        if(titleView != null){
            titleView.setText(title);
        }

        if(contentView != null){
            contentView.setText(content);
        }
    }

    @Override
    public void setListener(CancelBookListener listener) {
        this.listener = listener;
    }
}
