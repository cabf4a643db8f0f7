/*
 * Animated rain overlay drawn as 74 bitmap drops over a tinted background. start lazily loads
 * bitmaps and drops once, scatters them over the view and begins a draw loop in which each frame
 * paints every drop, advances it, recycles drops that passed the bottom, and invalidates again.
 * stop ends the loop by clearing running, and fadeOut animates the view's alpha to zero over two
 * seconds before stopping. onSizeChanged rescatters drops whenever the view is resized.
 */
package com.didi.bike.components.weather.onecar.rain;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.quavinex.blackhorse.utils.ScreenUtils;
import com.didi.ride.R;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RainView extends BaseWeatherView {

    private Paint paint;

    // drop bitmap
    private Bitmap largeDrop, normalDrop, smallDrop;

    // 记录所有的雨滴实体
    private List<RainDrop> drops = new ArrayList<>();

    // width height of current view
    private int viewWidth, viewHeight;

    private final int speedBase = 75;
    /**
     * Base speeds in pixels per second, set from the screen height in initialize.
     */
    private int sizeLarge, sizeNormal, sizeSmall;

    // RainDrop three types count
    private final int countType1 = 7;
    private final int countType0 = 26;
    private final int countType2 = 41;

    private Random random = new Random();

    private boolean running = false;

    /**
     * Guards initialize so the bitmaps are decoded and drops added only on the first start.
     */
    private boolean bitmapsLoaded = false;

    public RainView(Context context) {
        super(context);
    }

    private void initialize() {
        paint = new Paint();
        paint.setAntiAlias(true);

        // For a 1920-pixel screen height, large comes to about 1400 and normal to about 1100.
        sizeLarge = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.7291667f);
        sizeNormal = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.5729167f);
        sizeSmall = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.41666666f);

        // Large, normal and small drops are added in that order, so small drops are drawn last and
        // appear on top.
        addDrops(countType1, 1);
        addDrops(countType0, 0);
        addDrops(countType2, 2);

        largeDrop = BitmapFactory.decodeResource(getResources(), R.drawable.weather_raindrop_large);
        normalDrop = BitmapFactory.decodeResource(getResources(), R.drawable.weather_raindrop_normal);
        smallDrop = BitmapFactory.decodeResource(getResources(), R.drawable.weather_raindrop_small);

        bitmapsLoaded = true;
    }

    /**
     * 加载RainDrop对象
     * @param count 数量
     * @param type 0-normal，1-large, 2-small
     */
    private void addDrops(int count, int type) {
        for (int i = 0; i < count; i++) {
            RainDrop drop = new RainDrop(type);
            drops.add(drop);
        }
    }

    private void resetDrop(boolean isInitAlpha, RainDrop drop) {
        int x = (int) (viewWidth * random.nextFloat());
        // true scatters a drop anywhere vertically, used when starting or resizing; false puts a
        // recycled drop back at the top edge.
        int y = isInitAlpha ? (int) (viewHeight * random.nextFloat()) : 0;
        float speed = 0;
        switch (drop.type) {
            case 0:// normal
            default:
                // Speed falls between one and two times the base for the type; with a normal base
                // of 1100 a drop crosses a 1100-pixel view in 0.5 to 1 second.
                speed = sizeNormal * (1 + random.nextFloat());
                break;
            case 1:// large
                speed = sizeLarge * (1 + random.nextFloat());
                break;
            case 2:// small
                speed = sizeSmall * (1 + random.nextFloat());
                break;
        }
        drop.reset(x, y, speed);
    }

    private void resetDrops() {
        // Skipped until the view has a size and initialize has filled drops; onSizeChanged repeats
        // the reset once layout gives real dimensions.
        if (viewWidth != 0 && viewHeight != 0 && !CollectionUtils.isEmpty(drops)) {
            for (RainDrop drop : drops) {
                resetDrop(true, drop);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!running) {
            return;
        }
        // 蒙版背景色：507189（alpha 0x3F）
        canvas.drawColor(0x3F507189);
        // Each drop is drawn at its last position and then advanced, so one that passes the bottom
        // is moved back to the top before it is drawn again.
        for (RainDrop drop : drops) {
            paint.setAlpha(drop.alpha);
            switch (drop.type) {
                case 0:// normal
                    canvas.drawBitmap(normalDrop, drop.x, drop.y, paint);
                    break;
                case 1:// large
                    canvas.drawBitmap(largeDrop, drop.x, drop.y, paint);
                    break;
                case 2:// small
                    canvas.drawBitmap(smallDrop, drop.x, drop.y, paint);
                    break;
                // Types outside 0 to 2 are drawn with the small bitmap.
                default:
                    canvas.drawBitmap(smallDrop, drop.x, drop.y, paint);
                    break;
            }
            drop.update();
            if (drop.y >= viewHeight) {
                resetDrop(false, drop);
            }
        }
        // Requests the next frame unconditionally while running; the early return above is what
        // ends the loop.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        resetDrops();
    }

    @Override
    public void start() {

        if (!bitmapsLoaded) {
            initialize();
        }

        resetDrops();
        running = true;
        invalidate();
    }

    @Override
    public void stop() {
        super.stop();
        running = false;
    }

    @Override
    public void fadeOut() {
        // Only the view's alpha is animated; running stays true until the animation end calls
        // stop, so drops keep falling while fading.
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(this, "alpha", 0f);
        fadeAnim.setDuration(2000L);
        fadeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                stop();
            }
        });
        fadeAnim.start();
    }

    @Override
    public View getView() {
        return this;
    }

}
