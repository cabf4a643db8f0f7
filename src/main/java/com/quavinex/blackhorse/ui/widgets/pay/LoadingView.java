/*
 * Spinner view that inflates a horizontal or a vertical layout, chosen by the isHorizontal XML
 * attribute, and runs a linear rotation animation on its icon. The animation is attached once
 * during construction. startAnimation and stopAnimation then restart or cancel that same instance.
 */
package com.quavinex.blackhorse.ui.widgets.pay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavinex.blackhorse.ui.R;

public class LoadingView extends LinearLayout {

    private ImageView icon;
    private Animation rotateAnimation;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, context);
    }

    private void initView(AttributeSet attrs, Context context) {
        setGravity(Gravity.CENTER);
        // The styled attributes are read and recycled before inflating, and the orientation is set
        // to match the chosen layout; without the attribute the view is vertical.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingView);
        boolean isHorizontal = typedArray.getBoolean(R.styleable.LoadingView_isHorizontal, false);
        typedArray.recycle();
        setOrientation(isHorizontal ? HORIZONTAL : VERTICAL);
        if (isHorizontal) {
            LayoutInflater.from(context).inflate(R.layout.bh_loading_view_horizontal, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.bh_loading_view, this, true);
        }
        icon = findViewById(R.id.icon);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bh_rotate);
        // A linear interpolator keeps the rotation speed constant, so repeated turns join without
        // slowing down at each end.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        icon.setAnimation(rotateAnimation);
    }

    public void startAnimation(){
        // Restarts only after the previous run has ended, so calling this while the icon is
        // rotating does not jump the rotation back to the start.
        if(rotateAnimation.hasEnded()){
            rotateAnimation.start();
        }
    }

    public void stopAnimation(){
        rotateAnimation.cancel();
    }
}
