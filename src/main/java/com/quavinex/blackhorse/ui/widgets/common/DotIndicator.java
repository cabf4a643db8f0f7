/*
 * Draws a row of evenly spaced circles, one per page reported by an IndicatorInfoProvider, plus a
 * highlight circle that slides between them as the page position and fractional offset change.
 * setIndicatorInfoProvider binds the provider and gives it a back-reference to this view. A
 * ViewPager's scroll callbacks then flow through notifyPositionChange into onPositionChange, which
 * stores the position and offset and invalidates so dispatchDraw repaints. Dot spacing is computed
 * once from the width on the first draw that has more than one page. In full-page mode the whole
 * view fades out while the second-to-last page scrolls toward the last.
 */
package com.quavinex.blackhorse.ui.widgets.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quavinex.blackhorse.ui.R;

public class DotIndicator extends View {

    /**
     * Colour of the moving highlight circle, which is drawn over the empty dots.
     */
    private int mIndicatorDotColor;

    private int mEmptyDotColor;

    /**
     * Scroll fraction toward the next page, used to place the highlight between two dots.
     */
    private float mPositionOffset;

    private int mIndicatorPosition;

    private Paint mPaint;

    private IndicatorInfoProvider mInfoProvider;

    /**
     * Gap in pixels between neighbouring dots, chosen so the row spans the view's width.
     */
    private int mSpace;

    private int mDotSize;

    /**
     * When true, the view's alpha follows the scroll from the second-to-last page to the last one.
     */
    private boolean mIsFullPageModel;

    /**
     * Once set, later width changes do not recompute mSpace.
     */
    private boolean mInitialized = false;

    public DotIndicator(Context context) {
        this(context, null);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        // Values are read from the DotIndicator styleable using its own DotIndicator indices.
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.DotIndicator);
        mEmptyDotColor = array.getColor(R.styleable.DotIndicator_emptyDotColor, getResources().getColor(R.color.bh_color_E5E5E5));
        mIndicatorDotColor = array.getColor(R.styleable.DotIndicator_indicatorDotColor, getResources().getColor(R.color.bh_color_E4F312));
        mDotSize = array.getDimensionPixelSize(R.styleable.DotIndicator_dotSize, getResources().getDimensionPixelSize(R.dimen.bh_indicator_dot_size));
        array.recycle();

        mPaint = new Paint();
    }

    /**
     * Bind the provider before the pager scrolls, because its notifyPositionChange calls through
     * the back-reference set here.
     */
    public void setIndicatorInfoProvider(IndicatorInfoProvider provider, boolean isFullPage) {
        mInfoProvider = provider;
        provider.setIndicator(this);
        mIsFullPageModel = isFullPage;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if(mInfoProvider == null) {
            return;
        }

        int count = mInfoProvider.getCount();
        // With zero or one page nothing is drawn, which also keeps the division by count - 1 below
        // away from zero.
        if(count <= 1) {
            return;
        }
        if(!mInitialized) {
            int width = getWidth();
            if(count > 1) {
                // Example: width 100, dot size 10 and 4 pages give (100 - 40) / 3 = 20. Integer
                // division drops any remainder, so the last dot can end slightly short of the
                // right edge.
                mSpace = (width - mDotSize * count)/(count - 1);
            } else {
                mSpace = 0;
            }
            mInitialized = true;
        }
        int height = getHeight();
        int middleY = height/2;
        int radius = mDotSize/2;
        for(int i = 0; i < count; i++) {
            // With size 10 and space 20, the centres fall at 5, 35, 65 and 95.
            int middleX = (mSpace + mDotSize)*i + mDotSize/2;
            mPaint.setColor(mEmptyDotColor);
            canvas.drawCircle(middleX, middleY, radius, mPaint);
        }
        // Example: position 1 and offset 0.5 give 30 + 5 + 30 * 0.5 = 50, halfway between the dots
        // at 35 and 65.
        int centerX = (int)(mIndicatorPosition*(mDotSize + mSpace) + mDotSize/2 + ((float)(mSpace + mDotSize))
                * mPositionOffset);
        mPaint.setColor(mIndicatorDotColor);
        canvas.drawCircle(centerX, middleY, radius, mPaint);
        if(mIsFullPageModel && mIndicatorPosition == count - 2) {
            // Alpha goes from 1 at offset 0 to near 0 as the last page arrives, and returns to 1
            // when scrolled back to offset 0.
            setAlpha(1 - mPositionOffset);
        }
    }

    private long mLastUpdateTime;

    /**
     * Calls arriving within 25 ms of the last accepted one are dropped, which limits redraws
     * during a scroll.
     */
    protected void onPositionChange(int position, float positionOffset) {
        long time = System.currentTimeMillis();
        if(time - mLastUpdateTime > 25) {
            mIndicatorPosition = position;
            mPositionOffset = positionOffset;
            mLastUpdateTime = System.currentTimeMillis();
            invalidate();
        }
    }

    /**
     * Supplies the page count and forwards scroll updates to the bound indicator. Subclasses
     * implement only getCount.
     */
    public static abstract class IndicatorInfoProvider {
        private DotIndicator indicator;

        protected abstract int getCount();

        public void notifyPositionChange(int position, float positionOffset) {
            indicator.onPositionChange(position, positionOffset);
        }

        protected void setIndicator(DotIndicator indicator) {
            this.indicator = indicator;
        }

        /**
         * Only onPageScrolled is forwarded. Page selection and scroll-state changes are ignored.
         */
        public void setViewPager(ViewPager viewPager) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    notifyPositionChange(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }
}
