/*
 * Base for the ride style card views. Each constructor inflates the subclass's layout into this
 * ConstraintLayout, hides it, and then lets the subclass look up its children in initViews.
 * Subclasses fill and reveal the card in bind, while hide and isShowing set and read that same
 * visibility. bindButton is the shared helper that styles a button from a theme style and sends
 * its clicks through the config listener, with an intercept step first.
 */
package com.didi.ride.component.styleview.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.ride.R;
import com.didi.ride.component.styleview.model.ButtonModel;
import com.didi.ride.component.styleview.model.EduDialogConfig;

public abstract class AbsRideStyleView extends ConstraintLayout {

    /**
     * Inflating with this as the attached root returns this view itself, so rootView is the whole
     * card and its visibility is the card's visibility.
     */
    protected View rootView;
    protected Context context;

    public AbsRideStyleView(Context context) {
        super(context);
        initView(context);
    }

    public AbsRideStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AbsRideStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Runs inside the super constructor, before any subclass field initializers, so a subclass
        // field given an initializer would overwrite what initViews stored in it.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), this);
        rootView.setVisibility(GONE);
        initViews();
    }

    abstract int getLayoutId();

    abstract void initViews();

    abstract void bind(EduDialogConfig config);

    public boolean isShowing() {
        return rootView.getVisibility() == VISIBLE;
    }

    public void hide() {
        rootView.setVisibility(GONE);
    }

    /**
     * Returns silently when the view or model is null. The index is handed back to the listener;
     * the subclasses pass 0 for the left button and 1 for the right.
     */
    protected void bindButton(final TextView view, final ButtonModel model,
                              final EmptyStyleActionListener listener, final int index) {
        if (view == null || model == null) {
            return;
        }
        view.setText(model.text);
        view.setEnabled(!model.clickable);
        int themeResId = model.highlight ?
                R.style.RideConfirmButton : R.style.RideWhiteConfirmButton;
        // Background and text color are read from the chosen style one attribute at a time. A
        // missing attribute keeps the button's current value, and each TypedArray is recycled
        // before the next one is obtained.
        int[] attr = {android.R.attr.background};
        TypedArray ta = context.obtainStyledAttributes(themeResId, attr);
        Drawable background = ta.getDrawable(0);
        if (background != null) {
            view.setBackground(background);
        }
        ta.recycle();
        attr = new int[]{android.R.attr.textColor};
        ta = context.obtainStyledAttributes(themeResId, attr);
        ColorStateList color = ta.getColorStateList(0);
        if (color != null) {
            view.setTextColor(color);
        }
        ta.recycle();

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the intercept flag stays false, so the subText swap and the
                // loading disable still happen. When interceptClick returns true, neither
                // onItemClick nor the button updates run.
                boolean isInterceptClick = false;
                if (listener != null) {
                    // intercept click event
                    isInterceptClick = listener.interceptClick(index);
                    // if not intercept click event, then carry on click callback
                    if (!isInterceptClick) {
                        listener.onItemClick(index);
                    }
                }
                if (!isInterceptClick) {
                    if (!TextUtils.isEmpty(model.subText)) {
                        view.setText(model.subText);
                    }
                    if (model.loading) {
                        view.setEnabled(false);
                    }
                }
            }
        });
    }
}
