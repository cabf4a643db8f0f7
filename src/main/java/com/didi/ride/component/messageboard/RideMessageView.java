/*
 * Message-board row view that inflates a layout with an icon, message text, description, arrow,
 * close button and an extra image. It offers setters, plus getters for the two text views and that
 * image, so callers can style them directly. It also stores a cacheUrl string for callers, which
 * this class never reads. Row taps are routed through a NoDoubleClickListener wrapper.
 */
package com.didi.ride.component.messageboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.onecar.base.IView;
import com.quavinex.blackhorse.ui.base.NoDoubleClickListener;
import com.didi.ride.R;

public class RideMessageView implements IView {

    private ImageView mIcon;
    private TextView mText;
    private TextView mDescription;
    private View mArrow;
    private View mRoot;
    private ImageView mClose;
    /**
     * Only read and written through getCacheUrl and setCacheUrl; nothing in this view uses it.
     */
    private String cacheUrl;

    private ImageView mMessageIv;

    public RideMessageView(Context context, ViewGroup viewGroup) {
        mRoot = LayoutInflater.from(context).inflate(R.layout.ride_message_view, viewGroup, false);
        mIcon = mRoot.findViewById(R.id.icon);
        mText = mRoot.findViewById(R.id.message);
        mDescription = mRoot.findViewById(R.id.description);
        mArrow = mRoot.findViewById(R.id.arrow);
        mMessageIv = mRoot.findViewById(R.id.message_iv);
        mClose = mRoot.findViewById(R.id.close);
    }

    /**
     * When isClose is true, the close icon replaces the arrow. When it is false, the arrow is not
     * restored, so callers must use setArrowVisibility to bring it back. A null listener keeps
     * whatever close listener was set before.
     */
    public void setClose(boolean isClose, View.OnClickListener listener) {
        if (isClose) {
            mClose.setVisibility(View.VISIBLE);
            mArrow.setVisibility(View.GONE);
            if (listener != null) {
                mClose.setOnClickListener(listener);
            }
        } else {
            mClose.setVisibility(View.GONE);
        }
    }

    public void setIcon(int icon) {
        mIcon.setImageResource(icon);
    }

    /**
     * Takes a string resource id; the CharSequence overload below takes literal text.
     */
    public void setText(int text) {
        mText.setText(text);
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    public void setDescription(int description) {
        mDescription.setText(description);
    }

    public void setDescription(CharSequence description) {
        mDescription.setText(description);
    }

    public void setArrowVisibility(int visibility) {
        mArrow.setVisibility(visibility);
    }

    public ImageView getmMessageIv() {
        return mMessageIv;
    }

    /**
     * Replaces only the field: the new ImageView is not added to mRoot, which still holds the
     * inflated one.
     */
    public void setmMessageIv(ImageView mMessageIv) {
        this.mMessageIv = mMessageIv;
    }

    public TextView getTextView() {
        return mText;
    }

    public String getCacheUrl() {
        return cacheUrl;
    }

    public void setCacheUrl(String cacheUrl) {
        this.cacheUrl = cacheUrl;
    }

    public TextView getDescription() {
        return mDescription;
    }

    public void setOnClickListener(final View.OnClickListener clickListener) {
        // Taps reach clickListener through onNoDoubleClick. A null clickListener still installs
        // the wrapper, so the root becomes clickable but does nothing.
        View.OnClickListener listener = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        };
        mRoot.setOnClickListener(listener);
    }

    @Override
    public View getView() {
        return mRoot;
    }
}
