/*
 * Draws a rain overlay: a tinted background plus drops of three sizes that fall and respawn at the
 * top. startAnimator builds the data lazily on first use. Whichever of onSizeChanged and
 * startAnimator runs with both a size and drops present scatters every drop over the view. Each
 * draw paints every drop, advances it by elapsed time, respawns those past the bottom, and
 * invalidates to request the next frame while isRunning holds. stopAnimator clears isRunning to
 * end the loop, and disapperWithAnimator first fades the view out over 2 s.
 */
package com.didi.bike.components.weather.onecar.weight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.didi.onecar.utils.UIUtils;
import com.didi.ride.R;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RainingView extends BaseWeatherView {

    /**
     * Base fall speeds in pixels per second, derived from the screen height in initData. For
     * example, a 1920 px screen gives 1400 for large, 1100 for normal and 800 for small drops.
     */
    private int BASE_SPEED_TIME_LARGE;
    private int BASE_SPEED_TIME_NORMAL;
    private int BASE_SPEED_TIME_SMALL;

    private List<Raindrop> mRaindropList = new ArrayList<>();
    private Paint mPaint;

    // 雨滴图片
    private Bitmap mLargeRaindropBitmap;
    private Bitmap mNormalRaindropBitmap;
    private Bitmap mSmallRaindropBitmap;

    // 视图宽高
    private int mWidth;
    private int mHeight;

    private final int TOTAL_RAINDROP_COUNT = 75;
    /**
     * The float products are truncated: 75*0.1 gives 7, 75*0.35 gives 26 and 75*0.55 gives 41, so
     * 74 drops are built in all.
     */
    private final int LARGE_SIZE_COUNT = (int) ((float) TOTAL_RAINDROP_COUNT * 0.1f);
    private final int NORMAL_SIZE_COUNT = (int) ((float) TOTAL_RAINDROP_COUNT * 0.35f);
    private final int SMALL_SIZE_COUNT = (int) ((float) TOTAL_RAINDROP_COUNT * 0.55f);

    private Random random = new Random();

    private boolean isRunning = false;

    /**
     * Ensures initData builds the drops and decodes the bitmaps only once, even when startAnimator
     * is called again.
     */
    private boolean isInit = false;

    public RainingView(Context context) {
        super(context);
    }

    /**
     * Must run before a draw with isRunning true, because draw uses mPaint and all three bitmaps.
     */
    private void initData() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        BASE_SPEED_TIME_LARGE = (int) ((float) UIUtils.getScreenHeight(getContext()) * 0.7291667f);
        BASE_SPEED_TIME_NORMAL = (int) ((float) UIUtils.getScreenHeight(getContext()) * 0.5729167f);
        BASE_SPEED_TIME_SMALL = (int) ((float) UIUtils.getScreenHeight(getContext()) * (5f / 12f));

        buildRaindrop(LARGE_SIZE_COUNT, Raindrop.SIZE_LARGE);
        buildRaindrop(NORMAL_SIZE_COUNT, Raindrop.SIZE_NORMAL);
        buildRaindrop(SMALL_SIZE_COUNT, Raindrop.SIZE_SMALL);

        mLargeRaindropBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_raindrop_large);
        mNormalRaindropBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_raindrop_normal);
        mSmallRaindropBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_raindrop_small);
        isInit = true;
    }

    private void buildRaindrop(int count, int size) {
        for (int i = 0; i < count; i++) {
            Raindrop rd = new Raindrop(size);
            mRaindropList.add(rd);
        }
    }

    /**
     * With isDraw true the drop is scattered at a random height inside the view, which fills the
     * screen at start. With false it restarts at y 0 after falling out. In both cases x is random
     * across the width.
     */
    private void resetRaindropProp(boolean isDraw, Raindrop raindrop) {
        int x = (int) ((float) mWidth * random.nextFloat());
        int y = 0;
        if (isDraw) {
            y = (int) ((float) mHeight * random.nextFloat());
        }

        int baseSpeed;
        switch (raindrop.sizeType) {
            case Raindrop.SIZE_LARGE:
                baseSpeed = BASE_SPEED_TIME_LARGE;
                break;
            case Raindrop.SIZE_SMALL:
                baseSpeed = BASE_SPEED_TIME_SMALL;
                break;
            case Raindrop.SIZE_NORMAL:
            default:
                baseSpeed = BASE_SPEED_TIME_NORMAL;
                break;
        }
        // The speed is the base times a factor in [1, 2); for example, a small base of 800 gives
        // 800 up to just under 1600 px/s.
        float speed = baseSpeed * (random.nextFloat() + 1.0f);

        raindrop.resetPosition(x, y, speed);
    }

    private void resetRaindropProp() {
        // Skips until the view has a size and drops exist, because positions scale by width and
        // height.
        if (mWidth == 0 || mHeight == 0 || CollectionUtil.isEmpty(mRaindropList)) {
            return;
        }

        for (Raindrop raindrop : mRaindropList) {
            resetRaindropProp(true, raindrop);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // When not running, only the plain view is drawn and no further frame is requested.
        if (isRunning) {
            // 半透明背景色
            canvas.drawColor(0x3F507189);
            for (Raindrop rd : mRaindropList) {
                mPaint.setAlpha(rd.alpha);
                switch (rd.sizeType) {
                    case Raindrop.SIZE_LARGE:
                        canvas.drawBitmap(mLargeRaindropBitmap, rd.positionX, rd.positionY, mPaint);
                        break;
                    case Raindrop.SIZE_NORMAL:
                        canvas.drawBitmap(mNormalRaindropBitmap, rd.positionX, rd.positionY, mPaint);
                        break;
                    case Raindrop.SIZE_SMALL:
                    default:
                        canvas.drawBitmap(mSmallRaindropBitmap, rd.positionX, rd.positionY, mPaint);
                        break;
                }

                // The position advances after painting, so each frame shows the position computed
                // on the frame before.
                rd.updateProp();
                // Once a drop's top reaches the bottom edge, it restarts at the top with a new x
                // and speed.
                if (rd.positionY >= mHeight) {
                    resetRaindropProp(false, rd);
                }
            }
            // Requesting another frame from inside draw keeps the animation looping until
            // stopAnimator clears isRunning.
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // A resize re-scatters all drops, so none are left outside the new bounds.
        resetRaindropProp();
    }

    @Override
    public void startAnimator() {
        if (!isInit) {
            initData();
        }

        // Every start re-scatters the drops and restamps their reset times, so elapsed time counts
        // from now.
        resetRaindropProp();
        isRunning = true;
        invalidate();
    }

    @Override
    public void stopAnimator() {
        // The call to super notifies the animation listener before drawing stops.
        super.stopAnimator();
        isRunning = false;
    }

    @Override
    public void disapperWithAnimator() {
        // Fades the view's alpha to 0 over 2000 ms and then stops the drop loop. The view's alpha
        // stays at 0 afterwards unless something else resets it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(RainingView.this,
                "alpha", 0f);
        animator.setDuration(2000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                RainingView.this.stopAnimator();
            }
        });
        animator.start();
    }

    @Override
    public View getView() {
        return this;
    }

}
