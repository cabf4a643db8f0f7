/*
 * Holds one falling raindrop: its size class, an alpha chosen at random when it is built, and a
 * position driven by wall-clock time rather than by frame count. resetPosition records a start
 * point, a speed and a timestamp. Each later updateProp sets positionY to the start Y plus the
 * elapsed seconds times the speed and leaves X unchanged. Drops therefore fall at the same pixel
 * rate whatever the frame rate.
 */
package com.didi.bike.components.weather.onecar.weight;

import java.util.Random;

public class Raindrop {

    public float initX;
    public float initY;
    public float positionX;
    public float positionY;

    // 大，普通，小 雨滴
    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_LARGE = 1;
    public static final int SIZE_SMALL = 2;

    private Random random = new Random();

    public int alpha;

    // 下落速度，和图片大小没有关系
    public float dropSpeed;

    public int sizeType;

    private long mResetTime;

    // 透明度更改时需要跟着修改透明度相关的常数值
    private final int ALPHA_10 = 25;
    /**
     * Percentages of 255 using integer division: 255*20/100 = 51, ALPHA_30 = 76 and ALPHA_60 =
     * 153.
     */
    private final int ALPHA_20 = 0xFF * 20 / 100;
    private final int ALPHA_30 = 0xFF * 30 / 100;
    private final int ALPHA_40 = 0xFF * 40 / 100;
    private final int ALPHA_50 = 0xFF * 50 / 100;
    private final int ALPHA_60 = 0xFF * 60 / 100;

    /**
     * Alpha depends on size. A normal drop gets ALPHA_60 three times in ten (nextInt returning 7
     * to 9) and ALPHA_40 otherwise. A large drop picks ALPHA_50 or ALPHA_30 evenly, and a small
     * drop always gets ALPHA_60. Unknown sizes fall into the normal branch.
     */
    public Raindrop(int size) {
        this.sizeType = size;
        switch (size) {
            case SIZE_NORMAL:
            default:
                if (random.nextInt(10) >= 7) {
                    alpha = ALPHA_60;
                } else {
                    alpha = ALPHA_40;
                }
                break;

            case SIZE_LARGE:
                if (random.nextBoolean()) {
                    alpha = ALPHA_50;
                } else {
                    alpha = ALPHA_30;
                }
                break;

            case SIZE_SMALL:
                alpha = ALPHA_60;
                break;
        }
    }

    /**
     * The speed is in pixels per second, and the timestamp taken here is the zero point for
     * updateProp.
     */
    public void resetPosition(int x, int y, float s) {
        this.mResetTime = System.currentTimeMillis();
        this.initX = x;
        this.initY = y;

        this.positionX = initX;
        this.positionY = initY;
        this.dropSpeed = s;
    }

    public void updateProp() {
        long offsetT = System.currentTimeMillis() - mResetTime;
        // For example, a speed of 800 px/s and 250 ms since the reset give offsetY 200, so a drop
        // reset at y 100 is drawn at 300.
        float offsetY = ((float) offsetT / 1000.0f) * dropSpeed;
        this.positionY = initY + offsetY;
    }
}
