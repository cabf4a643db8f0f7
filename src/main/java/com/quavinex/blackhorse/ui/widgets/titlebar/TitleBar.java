/*
 * A title bar with left, left-close, right and right-sub icons, a title and a right text,
 * configured first from XML attributes and then from code. initViews reads the TitleBar styleable
 * attributes and binds the child views. It then wires click handling to two listener fields that
 * may be set later, and applies the attributes through the public setters. setRightText and
 * setRightIcon(Bitmap) each hide the other's view, and the bar consumes every touch that reaches
 * it.
 */
package com.quavinex.blackhorse.ui.widgets.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;

public class TitleBar extends FrameLayout {

    private ImageView leftIcon;
    private ImageView leftIconDot;
    private ImageView rightIcon;
    private ImageView rightIconDot;
    private ImageView rightSubIcon;
    private TextView titleText;
    private TextView rightText;

    private ImageView leftCloseIcon;

    /**
     * Read at click time rather than at wiring time, so it may be set or replaced after
     * construction. While it is null, clicks on the left and right areas are ignored.
     */
    private TitleBarClickListener titleBarClickListener;

    private SubRightClickListener subRightClickListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.bh_title_bar, this, true);
        // Missing resource and title-color attributes default to 0, and every setter called below
        // treats 0 as "not set". titleBackground instead falls back to the bh_color_FFFFFF
        // resource.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar);
        int leftIconId = typedArray.getResourceId(R.styleable.TitleBar_leftIcon, 0);
        int rightIconId = typedArray.getResourceId(R.styleable.TitleBar_rightIcon, 0);
        int leftCloseIconId = typedArray.getResourceId(R.styleable.TitleBar_leftCloseIcon, 0);
        int subRightIconId = typedArray.getResourceId(R.styleable.TitleBar_rightSubIcon, 0);
        String title = typedArray.getString(R.styleable.TitleBar_title);
        int titleColor = typedArray.getColor(R.styleable.TitleBar_titleColor, 0);
        int titleBackground = typedArray.getColor(R.styleable.TitleBar_titleBackground,
                getResources().getColor(R.color.bh_color_FFFFFF));
        String rightText = typedArray.getString(R.styleable.TitleBar_rightText);
        // The TypedArray is recycled once all values have been read, and none of it is used
        // afterwards.
        typedArray.recycle();
        leftIcon = (ImageView) findViewById(R.id.left_icon);
        leftIconDot = (ImageView) findViewById(R.id.left_icon_dot);
        leftCloseIcon = (ImageView) findViewById(R.id.left_close);
        rightIcon = (ImageView) findViewById(R.id.right_icon);
        rightIconDot = (ImageView) findViewById(R.id.right_icon_dot);
        rightSubIcon = (ImageView) findViewById(R.id.right_sub_icon);
        titleText = (TextView) findViewById(R.id.title);
        this.rightText = (TextView) findViewById(R.id.right_text);
        // The left click target is the icon's parent container, not the icon itself, so taps
        // anywhere in that container reach onLeftClick.
        ViewGroup leftIconContainer = (ViewGroup) leftIcon.getParent();
        leftIconContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarClickListener != null) {
                    titleBarClickListener.onLeftClick();
                }
            }
        });
        // Without a sub icon attribute, the parent containers of both the right icon and the right
        // text forward taps to onRightClick. With one, only the right icon view itself does, and
        // the sub icon reports to subRightClickListener instead.
        if (subRightIconId == 0) {
            ViewGroup rightIconContainer = (ViewGroup) rightIcon.getParent();
            rightIconContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleBarClickListener != null) {
                        titleBarClickListener.onRightClick();
                    }
                }
            });
            ViewGroup rightTextContainer = (ViewGroup) this.rightText.getParent();
            rightTextContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleBarClickListener != null) {
                        titleBarClickListener.onRightClick();
                    }
                }
            });
        } else {
            rightIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleBarClickListener != null) {
                        titleBarClickListener.onRightClick();
                    }
                }
            });
            rightSubIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subRightClickListener != null) {
                        subRightClickListener.onSubRightClick();
                    }
                }
            });
        }
        // The sub icon listener is set here whichever branch ran above, so it always forwards to
        // subRightClickListener.
        rightSubIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subRightClickListener != null) {
                    subRightClickListener.onSubRightClick();
                }
            }
        });
        setLeftIcon(leftIconId);
        setLeftCloseIcon(leftCloseIconId);
        // Order matters here. setRightText hides the right icon when the text attribute is
        // non-empty, and setRightIcon then shows it again if an icon attribute is present. With
        // both attributes, both views end up visible.
        setRightText(rightText);
        setRightIcon(rightIconId);
        setSubRightIcon(subRightIconId);
        // titleColor is applied to the right text as well as the title. A non-zero value also
        // makes the right text visible even when it has no text.
        setRightTextColor(titleColor);
        setTitle(title);
        setTitleColor(titleColor);
        this.setBackgroundColor(titleBackground);
    }

    public void setLeftCloseIcon(int resIcon) {
        if (resIcon == 0) {
            return;
        }
        leftCloseIcon.setImageResource(resIcon);
    }

    public void setLeftCloseClickListener(OnClickListener listener) {
        leftCloseIcon.setOnClickListener(listener);
    }

    public void setLeftCloseVisibility(boolean visibility) {
        leftCloseIcon.setVisibility(visibility ? VISIBLE : GONE);
    }

    private void setRightTextColor(int color) {
        if (color == 0) {
            return;
        }
        rightText.setTextColor(color);
        rightText.setVisibility(VISIBLE);
    }

    private void setTitleColor(int color) {
        if (color == 0) {
            return;
        }
        titleText.setTextColor(color);
        titleText.setVisibility(VISIBLE);
    }

    /**
     * An empty or null title clears the text but leaves visibility and alpha unchanged. A
     * non-empty one is made visible and faded in from alpha 0 on every call, even if the text is
     * the same.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleText.setText("");
            return;
        }
        titleText.setText(title);
        titleText.setAlpha(0);
        titleText.setVisibility(View.VISIBLE);
        titleText.animate().alpha(1).start();
    }

    // 首页的Title需要加粗
    public void setHomeTitle(String title) {
        setTitle(title);
        // setTitle does not reset the bold typeface, so later titles stay bold.
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * resTitle must be a valid string resource, or getString throws Resources.NotFoundException.
     */
    public void setTitle(int resTitle) {
        String title = getResources().getString(resTitle);
        setTitle(title);
    }

    /**
     * The image is set as the title view's background, so any title text is drawn over it.
     */
    public void setTitleImage(int resImage) {
        titleText.setBackgroundResource(resImage);
        titleText.setVisibility(VISIBLE);
    }

    /**
     * 点击事件回调
     */
    public interface TitleBarClickListener {
        void onLeftClick();

        void onRightClick();
    }

    public void setOnTitleBarClickListener(TitleBarClickListener listener) {
        titleBarClickListener = listener;
    }

    public void setOnTitleBarSubRightClickListener(SubRightClickListener listener) {
        subRightClickListener = listener;
    }

    /**
     * 可设置右侧两个图片 点击回调
     */
    public interface SubRightClickListener {
        void onSubRightClick();
    }

    /**
     * A resource id of 0 is ignored, so these icon setters can only show an icon, never hide one.
     */
    public void setLeftIcon(int resIcon) {
        if (resIcon == 0) {
            return;
        }
        leftIcon.setImageResource(resIcon);
        leftIcon.setVisibility(VISIBLE);

    }

    public void setRightIcon(int resIcon) {
        if (resIcon == 0) {
            return;
        }
        rightIcon.setImageResource(resIcon);
        rightIcon.setVisibility(VISIBLE);
    }

    public void setSubRightIcon(int resIcon) {
        if (resIcon == 0) {
            return;
        }
        rightSubIcon.setImageResource(resIcon);
        rightSubIcon.setVisibility(VISIBLE);
    }

    /**
     * Unlike the resource-id overload, a bitmap also hides the right text. A null bitmap is
     * ignored.
     */
    public void setRightIcon(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        rightIcon.setImageBitmap(bitmap);
        rightIcon.setVisibility(VISIBLE);
        rightText.setVisibility(GONE);
    }

    public void setLeftIconDotVisible(boolean visible) {
        leftIconDot.setVisibility(visible ? VISIBLE : GONE);
    }

    public View getLeftView() {
        return leftIcon;
    }

    /**
     * 设置右侧文本显示文字
     */
    public void setRightText(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        rightText.setText(str);
        rightText.setVisibility(VISIBLE);
        rightIcon.setVisibility(GONE);
    }

    /**
     * The right sub icon and the icon dots are not affected.
     */
    public void hideRightContent() {
        rightText.setVisibility(GONE);
        rightIcon.setVisibility(GONE);
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }


    /**
     * Returning true consumes every touch that reaches the bar itself, so taps on its empty areas
     * are not passed up to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
