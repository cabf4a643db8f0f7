/*
 * Inflates a three-option panel (capture, pick, cancel) into this FrameLayout and forwards each
 * tap to the SelectListener passed at construction. The view registers itself as the click
 * listener for all three children, and onClick routes each click by identity comparison to the
 * matching listener callback.
 */
package com.quavinex.blackhorse.ui.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quavinex.blackhorse.ui.R;

public class SelectPhotoBottomView extends FrameLayout implements View.OnClickListener {

    private View mCapture;
    private View mPick;
    private View mCancel;

    private SelectListener mListener;

    /**
     * The listener must be non-null, because onClick calls it without a check.
     */
    public SelectPhotoBottomView(Context context, SelectListener listener) {
        super(context);
        mListener = listener;
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout directly, so the returned root is this view
        // and the lookups below search its inflated children.
        View root = LayoutInflater.from(context).inflate(R.layout.bh_apply_spot_select_type, this);

        mCapture = root.findViewById(R.id.capture);
        mPick = root.findViewById(R.id.pick);
        mCancel = root.findViewById(R.id.cancel);

        mCapture.setOnClickListener(this);
        mPick.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Reference comparison is enough because only these three stored children register this
        // listener.
        if (v == mCapture) {
            mListener.onCapture();
        } else if (v == mPick) {
            mListener.onPick();
        } else if (v == mCancel) {
            mListener.onCancel();
        }
    }

    public interface SelectListener {
        public void onCapture();

        public void onPick();

        public void onCancel();
    }
}
