// Replacement for the options of the bannerview indicator library (not served): the values an
// indicator drawer reads, under the library's short accessor names.
package com.zhpan.bannerview.manager;

public class IndicatorOptions {

    private int pageSize;
    private int normalColor;
    private int checkedColor;
    private float sliderGap;
    private float slideProgress;
    private int currentPosition;
    private int slideMode;
    private float normalSliderWidth;
    private float checkedSliderWidth;
    private float sliderHeight;

    /** The number of pages. */
    public int a() {
        return pageSize;
    }

    public int b() {
        return normalColor;
    }

    public int c() {
        return checkedColor;
    }

    /** The gap between two items. */
    public float d() {
        return sliderGap;
    }

    /** How far the current page has scrolled toward the next, 0 to 1. */
    public float e() {
        return slideProgress;
    }

    public int f() {
        return currentPosition;
    }

    /** How the slider moves between pages. */
    public int i() {
        return slideMode;
    }

    public float j() {
        return normalSliderWidth;
    }

    public float k() {
        return checkedSliderWidth;
    }

    public float l() {
        return sliderHeight;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
    }

    public void setSliderGap(float sliderGap) {
        this.sliderGap = sliderGap;
    }

    public void setSlideProgress(float slideProgress) {
        this.slideProgress = slideProgress;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setSlideMode(int slideMode) {
        this.slideMode = slideMode;
    }

    public void setSliderWidth(float normalSliderWidth, float checkedSliderWidth) {
        this.normalSliderWidth = normalSliderWidth;
        this.checkedSliderWidth = checkedSliderWidth;
    }

    public void setSliderHeight(float sliderHeight) {
        this.sliderHeight = sliderHeight;
    }
}
