/*
 * Shows either a clickable check label or a loading layout in the same frame. setCheck hides the
 * loading layout and shows the label, and startCheck does the reverse. A tap on the label is
 * forwarded to the CheckListener, if one is set.
 */
package com.quavinex.blackhorse.ui.widgets.lock;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;

public class CheckLoadingView extends FrameLayout {

    private TextView checkView;

    private View loadingLayout;

    private CheckListener checkListener;

    public CheckLoadingView(Context context) {
        this(context, null);
    }

    public CheckLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's views to this frame, so both lookups
        // below search this view's children.
        View contentView = LayoutInflater.from(context).inflate(R.layout.bh_check_loading_view, this);
        loadingLayout = contentView.findViewById(R.id.loading_layout);
        checkView = (TextView) contentView.findViewById(R.id.check);
        checkView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps made before setOnCheckListener is called, or after it is set to null, do
                // nothing.
                if (checkListener != null) {
                    checkListener.onCheck();
                }
            }
        });
    }

    public void setCheck(String checkTxt) {
        // INVISIBLE rather than GONE keeps the loading layout's space, so the label can take its
        // place without the frame changing size.
        loadingLayout.setVisibility(INVISIBLE);
        // Null or empty text keeps whatever the label showed before, so setCheck(null) just
        // switches back to the label.
        if (!TextUtils.isEmpty(checkTxt)) {
            checkView.setText(checkTxt);
        }
        checkView.setVisibility(VISIBLE);
    }

    /**
     * The other way round from setCheck: the loading shows while a new check runs.
     */
    public void startCheck() {
        checkView.setVisibility(INVISIBLE);
        loadingLayout.setVisibility(VISIBLE);
    }

    public void setOnCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface CheckListener {
        void onCheck();
    }
}
