/*
 * Title row with a close image and a text label, each of which forwards its click to an optional
 * TitleActionListener. The listener is read at click time, so it can be set or replaced after
 * construction, and clicks with no listener are dropped. The setters null-check the child views,
 * and the resource overloads resolve the string from the context before delegating to the String
 * versions.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.didipay.R;

public class DidipayVerifyTitleView extends ConstraintLayout {

    private ImageView closeImage;
    private TextView gotoPwdText;
    /**
     * May stay null; both click handlers check it before calling it.
     */
    private TitleActionListener listener;

    public void setListener(TitleActionListener listener) {
        this.listener = listener;
    }

    public DidipayVerifyTitleView(Context context) {
        super(context);
        initViews();
    }

    public DidipayVerifyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DidipayVerifyTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.didipay_verify_title, this);

        closeImage = (ImageView) findViewById(R.id.didipay_close_image);
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCloseClick();
                }
            }
        });

        gotoPwdText = (TextView) findViewById(R.id.didipay_goto_pwd);
        gotoPwdText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onGotoPwdClick();
                }
            }
        });
    }

    public void setImage(Drawable drawable) {
        if (null != closeImage) {
            closeImage.setImageDrawable(drawable);
        }
    }

    public void setImage(int resId) {
        if (null != closeImage) {
            closeImage.setImageResource(resId);
        }
    }

    public void setText(String text) {
        if (null != gotoPwdText) {
            gotoPwdText.setText(text);
        }
    }

    /**
     * color is a color int passed to setTextColor, not a resource id.
     */
    public void setTextAndColor(String str, int color) {
        if (null != gotoPwdText) {
            gotoPwdText.setText(str);
            gotoPwdText.setTextColor(color);
        }
    }

    /**
     * Resolves the string resource and delegates to setText(String); when there is no context or
     * resources, nothing changes.
     */
    public void setText(int strId) {
        if (null != getContext()
                && null != getContext().getResources()) {
            setText(getContext().getResources().getString(strId));
        }
    }

    public void setTextAndColor(int strId, int color) {
        if (null != getContext() && null != getContext().getResources()) {
            setTextAndColor(getContext().getResources().getString(strId), color);
        }
    }

    /**
     * Implemented by the owner of the title; the close image and the text label each map to one
     * callback.
     */
    public interface TitleActionListener {

        void onCloseClick();

        void onGotoPwdClick();
    }
}
