/*
 * Builds a row of StepView children from a StepAdapter and keeps one of them active. setAdapter
 * must be called before populate, which adds one child per item and activates the initial step
 * through goToStep. nextStep then advances one child at a time. currentStep is the shared index
 * into the children, and each change to it is reported to the optional listener.
 */
package com.quavinex.blackhorse.ui.widgets.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class StepIndicator extends LinearLayout {
    private StepAdapter adapter;

    /**
     * Index of the active child. populate resets it to -1 so that the last-step guard in goToStep
     * cannot block the first activation.
     */
    private int currentStep;

    private OnStepChangeListener stepChangeListener;

    public StepIndicator(Context context) {
        this(context, null);
    }

    public StepIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
    }

    public void setAdapter(StepAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnStepChangeListener(OnStepChangeListener listener) {
        this.stepChangeListener = listener;
    }

    public void populate(int initStep) {
        int count = adapter.getCount();
        if (count <= 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            Object data = adapter.getItem(i);
            // getView must return a StepView, or this cast throws ClassCastException.
            StepView view = (StepView) adapter.getView(i, data);
            view.setState(i < initStep ? StepView.State.Done : StepView.State.InActive);
            addView(view);
        }

        currentStep = -1;
        goToStep(initStep);
    }

    public void goToStep(int stepIndex) {
        // Once the last child is active, every call returns here, whether it advances or jumps.
        if (currentStep >= adapter.getCount() - 1) {
            return;
        }

        // -1 means advance: with a count of 3 and currentStep 0, child 0 becomes Done, child 1
        // becomes Active and the listener receives 1.
        if (stepIndex == -1) {
            if (currentStep != -1) {
                // set current step done;
                StepView currentView = (StepView) getChildAt(currentStep);
                currentView.setState(StepView.State.Done);
            }
            currentStep += 1;
        } else {
            // A direct jump leaves the previously active child's state unchanged.
            currentStep = stepIndex;
        }

        StepView stepView = (StepView) getChildAt(currentStep);
        stepView.setState(StepView.State.Active);

        if (stepChangeListener != null) {
            stepChangeListener.onStepChanged(currentStep);
        }
    }

    public void nextStep() {
        goToStep(-1);
    }


    public interface OnStepChangeListener {
        void onStepChanged(int index);
    }
}
