/*
 * A vertical LinearLayout whose three-argument constructor is reached by every constructor. That
 * constructor calls initView, which builds the logo, title and subtitle views in that order. Each
 * setter stores its value in a protected field and applies it to the matching view, so the fields
 * mirror what was last set. Logo visibility is the exception: it is applied to the view but not
 * stored.
 */
package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The head of a login page: the logo, a title and a subtitle. It keeps what was set on it, so that
 * a subclass that builds other views in initView can show the same.
 */
public class LoginTopInfoView extends LinearLayout {

    protected ImageView imageView;
    protected TextView titleView;
    protected TextView subTitleView;
    protected int imageRes;
    protected String title;
    protected String subTitle;
    protected boolean titleShow = true;
    protected boolean subTitleShow = true;

    public LoginTopInfoView(Context context) {
        this(context, null);
    }

    public LoginTopInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginTopInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // initView runs while this base constructor is still executing. An override in a subclass
        // therefore sees none of the subclass's own field initializers yet. This class's fields,
        // such as titleShow, are already set by then.
        initView(context);
    }

    /** Builds the logo, title and subtitle views. */
    protected void initView(Context context) {
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        subTitleView = new TextView(context);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(subTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.START);
        // The logo starts gone; a page must call setLogoShow(true) to display it.
        setLogoShow(false);
    }

    public void setLogoImageId(int resId) {
        imageRes = resId;
        imageView.setImageResource(resId);
    }

    public void setLogoShow(boolean show) {
        imageView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        subTitleView.setText(subTitle);
    }

    public void setTitleShow(boolean show) {
        titleShow = show;
        titleView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setSubTitleShow(boolean show) {
        subTitleShow = show;
        subTitleView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The title's typeface style (Typeface.NORMAL, BOLD, ITALIC, BOLD_ITALIC) and size in sp. */
    public void setTitleStyle(Context context, int typefaceStyle, float textSizeSp) {
        // defaultFromStyle keeps the default font family. For example, Typeface.BOLD with 24 gives
        // the same look that initView sets.
        titleView.setTypeface(Typeface.defaultFromStyle(typefaceStyle));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    /** The same as setTitleStyle. */
    public void setStyle(Context context, int typefaceStyle, float textSizeSp) {
        setTitleStyle(context, typefaceStyle, textSizeSp);
    }

    public ImageView getLogoImage() {
        return imageView;
    }

    /**
     * Returns the title view, not the string kept in the title field. The same holds for
     * getSubTitle.
     */
    public TextView getTitle() {
        return titleView;
    }

    public TextView getSubTitle() {
        return subTitleView;
    }
}
