/*
 * A card showing a title, a description and a ring button for a bike. Tapping the button when a
 * listener is set switches it to a ringing label, disables the confirm area, calls the listener,
 * and posts a runnable that restores the label and area after 5000 ms. mRunnable is the shared
 * handle that start, stop and detach use to reach that pending restore. setData fills the two text
 * views at any time.
 */
package com.quavinex.blackhorse.ui.widgets.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.util.UiThreadHandler;
import com.quavinex.blackhorse.ui.R;
import com.didi.bike.utils.SpanUtil;

public class RingForBikeView extends LinearLayout {

    private TextView mTitle;
    private TextView mDesc;

    private TextView mConfirm;
    private View mConfirmArea;

    private OnClickListener mListener;

    /**
     * Set by startRingAnimation and cleared by stopRingAnimation, this is the handle used to
     * cancel the queued restore.
     */
    private Runnable mRunnable;

    public RingForBikeView(Context context) {
        this(context, null);
    }

    public RingForBikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingForBikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.bh_find_bike_view_background);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);

        LayoutInflater.from(context).inflate(R.layout.bh_ring_for_bike_view, this, true);

        mConfirm = (TextView) findViewById(R.id.confirm);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap neither animates nor notifies, and the ringing state is
                // applied before the listener is called.
                if (mListener != null) {
                    startRingAnimation();
                    mListener.onRingForBikeClick();
                }
            }
        });
        mConfirmArea = findViewById(R.id.confirm_area);

        mTitle = (TextView) findViewById(R.id.title);
        mDesc = (TextView) findViewById(R.id.desc);
    }

    private void startRingAnimation() {
        mRunnable = new Runnable() {
            @Override
            public void run() {
                stopRingAnimation();
            }
        };
        mConfirm.setText(SpanUtil.highlight(
            getResources().getString(R.string.bh_home_fragment_find_bike_ringing),
            getResources().getColor(R.color.bh_color_CCCCCC)));
        mConfirmArea.setEnabled(false);

        // The ringing label and disabled confirm area stay for 5000 ms before stopRingAnimation
        // restores them.
        UiThreadHandler.postDelayed(mRunnable, 5000);
    }

    private void stopRingAnimation() {
        if (mRunnable != null) {
            UiThreadHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
        mConfirm.setText(
            getResources().getString(R.string.bh_home_fragment_find_bike_ring));
        mConfirmArea.setEnabled(true);
    }

    public void setListener(OnClickListener listener) {
        this.mListener = listener;
    }

    public void setData(CharSequence title, CharSequence desc) {
        mTitle.setText(title);
        mDesc.setText(desc);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the queued restore so it does not run on a detached view, and the button keeps
        // whatever label it showed.
        UiThreadHandler.removeCallbacks(mRunnable);
    }

    public interface OnClickListener {
        void onRingForBikeClick();
    }
}
