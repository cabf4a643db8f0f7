/*
 * Inflates a cancel-booking panel, starts it hidden, and forwards taps on its scan and cancel
 * buttons to the listener set most recently. show and dismiss only toggle the root's visibility,
 * so the host must add getView() to its own hierarchy.
 */
package com.didi.ride.component.cancelbook.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.ride.R;

public class RideCancelBookView implements IRideCancelBookView {
    private final TextView mTvContent;
    private final TextView mTvTitle;
    private final TextView mBtnScan;
    private final TextView mBtnCancel;
    private final View mRootView;

    public RideCancelBookView(Context context, ViewGroup parent) {
        // attachToRoot is false, so the root is not added to parent here; parent only supplies the
        // layout parameters.
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_cancel_book_view,
            parent, false);
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        mTvContent = (TextView) mRootView.findViewById(R.id.tv_content);
        mBtnCancel = (TextView) mRootView.findViewById(R.id.btn_cancel);
        mBtnScan = (TextView) mRootView.findViewById(R.id.btn_scan);
        mRootView.setVisibility(View.GONE);
        addListener();
    }

    private RideCancelBookViewListener mListener;

    private void addListener() {
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before setRideCancelBookViewListener, or after it is given null, are
                // ignored.
                if (mListener != null) {
                    mListener.onClickCancel();
                }
            }
        });
        mBtnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickScan();
                }
            }
        });
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void show() {
        mRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        // GONE rather than INVISIBLE, so the hidden panel takes no layout space.
        mRootView.setVisibility(View.GONE);
    }

    @Override
    public void setContent(String title, String content) {
        // A layout lacking either text view just skips that text instead of throwing.
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
        if (mTvContent != null) {
            mTvContent.setText(content);
        }
    }

    @Override
    public void setRideCancelBookViewListener(
        IRideCancelBookView.RideCancelBookViewListener listener) {
        mListener = listener;
    }
}
